package com.torrerel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.DPApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片文件缓存
 * Each image URL is kept as one file in getDirectory(), named by convertUrlToFileName. A size
 * {width, height} bounds decoding: the bitmap is sampled down by powers of two until it fits in
 * it; a null size, or a zero in it, decodes at full size.
 */
public class ImageFileCache {

    private static final String CACHDIR = "ImgCach";
    private static final String WHOLESALE_CONV = ".cach";

    private static ImageFileCache instance;

    public ImageFileCache() {
    }

    public static synchronized ImageFileCache getInstance() {
        if (instance == null) {
            instance = new ImageFileCache();
        }
        return instance;
    }

    /**
     * 从缓存中获取图片; null when the URL has no cached file or it cannot be decoded.
     */
    public Bitmap getImage(final String url, int[] size) {
        return getImagePath(getDirectory() + "/" + convertUrlToFileName(url), size);
    }

    /**
     * Decodes a local image file; null when it is missing or cannot be decoded.
     */
    public Bitmap getImagePath(String path, int width, int height) {
        int[] size = {width, height};
        return getImagePath(path, size);
    }

    public Bitmap getImagePath(String path, int[] size) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size != null && size.length > 1 && size[0] > 0 && size[1] > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / sample > size[0] || options.outHeight / sample > size[1]) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 将图片存入文件缓存. Images with transparency are kept as PNG, others as JPEG. Returns the
     * file, or null when the bitmap is null or writing fails.
     */
    public static File saveBitmap(Bitmap bm, String url) {
        if (bm == null) {
            return null;
        }
        File dir = new File(getDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, convertUrlToFileName(url));
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bm.compress(bm.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (IOException e) {
            Log.w(DPConfig.debug, "image cache write failed: " + file, e);
            return null;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Whether the URL's image is in the file cache.
     */
    public static boolean isFileExists(String url) {
        return new File(getDirectory() + "/" + convertUrlToFileName(url)).exists();
    }

    /**
     * 将url转成文件名: the MD5 of the URL with the cache suffix.
     */
    public static String convertUrlToFileName(String url) {
        return PublicMethods.stringToMD5(url) + WHOLESALE_CONV;
    }

    /**
     * 获得缓存目录, without a trailing separator: the app's external files folder "ImgCach", or
     * the internal files folder when shared storage is unavailable.
     */
    public static String getDirectory() {
        return PublicMethods.getStorageFile(DPApplication.mContext, CACHDIR).getPath();
    }
}
