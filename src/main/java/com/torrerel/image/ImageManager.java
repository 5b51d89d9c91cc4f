/*
 * Loads images into ImageViews from a memory cache, then a file cache, then an HTTP download. One
 * eagerly created instance owns both caches and a thread pool. Callers tag the view with the
 * verified URL; BitmapPro then either shows a bitmap from memory at once or starts an ImageAsync
 * task on the pool. The task shows a placeholder, fills the caches in the background, and applies
 * the bitmap only if the view's tag still equals the path it loaded, so a view reused for another
 * URL is not overwritten. The static myimages flag records whether the latest BitmapPro call was
 * served from memory.
 */
package com.torrerel.image;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.widget.CircleImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片缓存管理
 */
public class ImageManager {
    // 软引用集合
    public List<SoftReference<Bitmap>> listToSave = new ArrayList<SoftReference<Bitmap>>();
    public ImageMemoryCache ImageMemoryCache_2;// 内存缓存
    public ImageFileCache ImageFileCache_2;// 文件缓存
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same caches and pool.
     */
    private static ImageManager instance = new ImageManager();// 图片缓存管理器
    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones; every ImageAsync
     * task from this class runs here.
     */
    public ExecutorService ImageDataPoll;

    /**
     * Shared across all calls and threads: it is set true when BitmapPro finds the bitmap in
     * memory and false when it starts a background load; getimg reads it back.
     */
    public static boolean myimages=false;

    // 构造方法
    private ImageManager() {
        ImageMemoryCache_2 = new ImageMemoryCache();
        ImageFileCache_2 = new ImageFileCache();
        ImageDataPoll = Executors.newCachedThreadPool();
    }

    public static ImageManager getInstance() {
        return instance;
    }

    /**
     * The tag has to be set before loading, because ImageAsync applies its result only when the
     * view's tag equals the verified URL it fetched.
     */
    public static void setImage(ImageView image, String sbs) {
        image.setTag(verifyUrl(sbs));
        getInstance().BitmapPro(image, sbs);
    }

    /**
     * The listener sizes the view itself, so the view must carry LinearLayout.LayoutParams or the
     * cast fails. The maximum GL texture size is passed as the decode size.
     */
    public static void setImage(final ImageView image, String sbs, final int resizeWidth) {
        image.setTag(verifyUrl(sbs));
        getInstance().BitmapPro(image, sbs, true, isNeedCloseHardwareAcceleration(), new ImageFinishListener() {

            @Override
            public void Prepare(Bitmap bitmap, ImageView view) {
                float bheight = bitmap.getHeight();
                float bwidth = bitmap.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // A bitmap narrower than resizeWidth takes its height from CVTD.getSize of its own
                // height. A wider one keeps its aspect ratio: a 400x200 bitmap with resizeWidth
                // 300 gets 200/400 times CVTD.getSize(300).
                if (resizeWidth > bwidth) {
                    params.height = (int) (CVTD.getSize((int) bheight));
                } else {
                    params.height = (int) ((bheight / bwidth * CVTD.getSize(resizeWidth)));
                }
                view.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE from the current GL context and returns it as both width and
     * height, e.g. {4096, 4096} for a reported limit of 4096.
     */
    public static int[] isNeedCloseHardwareAcceleration() {
        final int GL_MAX_TEXTURE_SIZE = 0x0D33;
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxSize, 0);
        int[] returnsize = {maxSize[0], maxSize[0]};
        return returnsize;
    }

    public void BitmapPro(ImageView imageview, String sbs) {
       BitmapPro(imageview, sbs, true, null, null);
    }

    /**
     * A non-null msize is handed to the file cache as the size to read the image back at. A
     * listener replaces both the default display and the fade.
     */
    public void BitmapPro(ImageView imageview, String sbs, boolean animation,
                          int[] msize, ImageFinishListener mImageFinishListener) {

        sbs = verifyUrl(sbs);
        // A memory hit is shown at once on the calling thread, with no placeholder and no fade.
        Bitmap bitmap = ImageMemoryCache_2.getBitmapFromCache(sbs);
        if (bitmap == null) {
            myimages=false;
            final ImageAsync imageAsync = new ImageAsync(imageview, animation, msize, mImageFinishListener);
            imageAsync.executeOnExecutor(ImageDataPoll, sbs);
        } else {
           {

               myimages = true;
            if (mImageFinishListener != null) {
                mImageFinishListener.Prepare(bitmap, imageview);
            } else {
                imageview.setImageBitmap(bitmap);
            }
            }

        }
    }
    public static boolean getimg(){
        return  myimages;
    }

    public void BitmapProScale(ImageView imageview, String sbs) {
        BitmapPro(imageview, sbs, false, null, null);
    }

    public void BitmapPro(ImageView imageview, String sbs,
                          ImageFinishListener mImageFinishListener) {
        BitmapPro(imageview, sbs, true, null, mImageFinishListener);
    }

    /**
     * Unlike BitmapPro, the path skips verifyUrl and is used unchanged both as the key and as the
     * value compared with the view's tag. The task reads it from the file cache only and never
     * downloads.
     */
    public void BitmapPath(final ImageView imageview, final String sbs,
                           int width, int height) {
        Bitmap bitmap = ImageMemoryCache_2.getBitmapFromCache(sbs);
        if (bitmap == null) {
            final int[] size = {width, height};
            final ImageAsync imageAsync = new ImageAsync(sbs, imageview, true, size, null);
            imageAsync.executeOnExecutor(ImageDataPoll, sbs);
        } else {
            imageview.setImageBitmap(bitmap);
        }
    }

    public File addFileImage(String imgs, Bitmap bm) {
        return ImageFileCache_2.saveBitmap(bm, imgs);

    }

    /**
     * Reads the file cache synchronously on the calling thread; it uses no memory cache and no
     * download.
     */
    public Bitmap GetBitmapPath(final String sbs,
                                int width, int height) {
        final int[] size = {width, height};
        return ImageFileCache_2.getImagePath(sbs, size);
    }

    /**
     * A null URL becomes an empty string. Anything not starting with "http" is treated as relative
     * and prefixed with DPConfig.host, so "/img/a.png" becomes DPConfig.host + "/img/a.png".
     */
    public static String verifyUrl(String url) {
        if (url == null) {
            url = "";
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            url = DPConfig.host + url;
        }
        return url;
    }

    /**
     * One task per load. It keeps the view's scale type and background from before its placeholder
     * setup, so onPostExecute can restore them.
     */
    private class ImageAsync extends AsyncTask<String, Void, Bitmap> {
        ImageFinishListener mListener;
        private ImageView.ScaleType mScaleType;
        private Drawable background;
        private Drawable mDrawable;
        ImageView mview;
        int[] msize = null;
        boolean showanimation;
        /**
         * The key the result is stored under and compared with the view's tag. The path
         * constructor sets it; otherwise doInBackground takes it from the task parameter.
         */
        String mpath = null;

        public ImageAsync(ImageView imageview, boolean animation, int[] size,
                          ImageFinishListener mImageFinishListener) {
            this.mListener = mImageFinishListener;
            this.mview = imageview;
            this.showanimation = animation;
            this.msize = size;
        }

        public ImageAsync(String path, ImageView imageview, boolean animation, int[] size,
                          ImageFinishListener mImageFinishListener) {
            this.mListener = mImageFinishListener;
            this.mview = imageview;
            this.showanimation = animation;
            this.msize = size;
            this.mpath = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Circle and photo views keep their current image while loading. Other views get a
            // placeholder and CENTER_CROP, and their scale type and background are saved first.
            if ((!(mview instanceof com.torrerel.widget.CircleImageView)) &&
                    (!(mview instanceof PhotoView))) {
                mScaleType = mview.getScaleType();
                background = mview.getBackground();
                mDrawable = DPApplication.mContext.getResources().getDrawable(R.drawable.morenbeijing);
                if (Build.VERSION.SDK_INT >= 16)
                    mview.setImageResource(R.drawable.confirmorder_morentu);
                else
                    mview.setBackgroundDrawable(mDrawable);
                mview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            // On this path the result is whatever getImagePath returns; nothing is downloaded or
            // added to the memory cache.
            if (mpath != null) {
                bitmap = ImageFileCache_2.getImagePath(mpath, msize);
            } else {
                String sbs = params[0];
                mpath = sbs;
                bitmap = ImageFileCache_2.getImage(sbs, msize);
                if (bitmap == null) {
                    bitmap = ImageGetFromHttp.downloadBitmap(sbs);
                    if (bitmap != null) {
                        if (msize == null) {
                            ImageFileCache_2.saveBitmap(bitmap, sbs);
                            ImageMemoryCache_2.addBitmapToCache(sbs, bitmap);
                        } else {
                            ImageFileCache_2.saveBitmap(bitmap, sbs);
                            // With a requested size, the saved file is read back at that size only
                            // when external storage may be written. Otherwise the full downloaded
                            // bitmap goes to memory.
                            if (ContextCompat.checkSelfPermission(DPApplication.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                bitmap = ImageFileCache_2.getImage(sbs, msize);
                            }
                            ImageMemoryCache_2.addBitmapToCache(sbs, bitmap);
                        }
                    }
                } else {
                    // A file-cache hit is added to the memory cache whether or not a size was
                    // given.
                    if (msize == null) {
                        ImageMemoryCache_2.addBitmapToCache(sbs, bitmap);
                    } else {
                        ImageMemoryCache_2.addBitmapToCache(sbs, bitmap);
                    }
                }
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread. A null result is only logged, so the placeholder stays.
            if (bitmap == null) {
                Log.e(DPConfig.debug, "bitmap for added is null");
            } else {
                // A missing or different tag means the view was rebound to another image after
                // this task started, so the result is not applied to it.
                if (mview.getTag() != null && mview.getTag().equals(mpath)) {
                    if (mListener != null) {
                        mListener.Prepare(bitmap, mview);
                    } else {
                        if ((!(mview instanceof com.torrerel.widget.CircleImageView)) &&
                                (!(mview instanceof PhotoView))) {
                            // Restores the background and scale type saved in onPreExecute, which
                            // undoes the placeholder setup.
                            if (Build.VERSION.SDK_INT >= 16)
                                mview.setBackground(background);
                            else
                                mview.setBackgroundDrawable(background);
                            mview.setScaleType(mScaleType);
                        }
                        if (showanimation) {
                            // 在此处给imageView加载出来的动画效果
                            Drawable orgbitmapdr;
                            // Circle and photo views fade from their current image, or from white
                            // if they have none; other views fade from white.
                            if ((mview instanceof com.torrerel.widget.CircleImageView)
                                    || (mview instanceof PhotoView)) {
                                orgbitmapdr = mview.getDrawable();
                                if (orgbitmapdr == null) {
                                    orgbitmapdr = new ColorDrawable(Color.WHITE);
                                }
                            } else {
                                orgbitmapdr = new ColorDrawable(Color.WHITE);
                            }

                            Drawable endbitmapdr = new BitmapDrawable(bitmap);
                            Drawable[] allbitmapdr = new Drawable[]{
                                    orgbitmapdr, endbitmapdr};

                            // 成一个应用层图片
                            TransitionDrawable mTransDraw = new TransitionDrawable(
                                    allbitmapdr);
                            // 赋给应用层
                            mview.setImageDrawable(mTransDraw);
                            /**
                             * 第一个参数是 设置变化持续的时间
                             */
                            mTransDraw.startTransition(200);
                        } else {
                            mview.setImageBitmap(bitmap);
                        }
                    }
                } else if (mview.getTag() == null
                        || ImageMemoryCache_2.getBitmapFromCache(mview.getTag().toString()) == null) {
                    // When the tag is missing or nothing is in memory for it, circle and photo
                    // views fall back to their default images; other views are left as they are.
                    if (mview instanceof CircleImageView) {
                        mview.setImageResource(R.drawable.morentouxiang);
                    } else if (mview instanceof PhotoView) {
                        mview.setImageResource(R.drawable.beijing);
                    }
                }
            }
        }
    }

    /**
     * Takes over displaying the bitmap. It is called on the calling thread for a memory hit in
     * BitmapPro, or on the UI thread from onPostExecute when the tag still matches.
     */
    public interface ImageFinishListener {
        public void Prepare(Bitmap bitmap, ImageView imageview);
    }

}
