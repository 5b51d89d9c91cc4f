/*
 * Shows one chart image whose URL comes in with the launching intent, and lets the user delete it
 * on the server or share it. Sharing takes two threads: a click starts a worker that downloads the
 * bitmap and writes it into the app's pictures folder, then posts the File to mHandler, which
 * opens the share board on the main thread. Deletion asks for confirmation, sends a GET with the
 * chart id, and setData reads the JSON reply. On success it closes this screen and asks the list
 * screen named by the "fromwhere" extra to reload. onActivityResult hands results back to the
 * share library so its callbacks can fire.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToImage;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageGetFromHttp;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.DPActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CChartShowActivity extends DPActivity {
    private ImageView imgBack;
    private ImageView imgShow;
    private ImageView imgShare;
    private ImageView imgDelete;
    private Bundle bundle;
    /**
     * Image URL from the intent. It is used for display, download, the saved file name and the
     * shared link.
     */
    private String path;
    /**
     * Chart id taken from the intent and appended to the delete URL.
     */
    private String lastId = "";
    private ImageView imgReturn;
    /**
     * Only "fromselector" and "fromcchart" trigger a list reload after deletion; any other value
     * reloads nothing.
     */
    private String deletefrom;
    private String text1;
    CChartSelectorActivity cChartSelectorActivity;
    CardChartActivity cardChartActivity;


    /**
     * The what code the share worker thread puts on its message; handleMessage ignores every other
     * code.
     */
    public static final int SUCCESS_GET = 0;
    /**
     * A Handler built with no Looper binds to the thread that creates it, which here is the main
     * thread, so handleMessage may touch views and open the share board.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A screen already left opens no share board.
            if (msg.what == SUCCESS_GET && !isFinishing()) {
                File image = (File) msg.obj;
                convertUrlToFileName(path);

                // A null File means the download or the save failed; a null imgurl makes
                // NormalShareImage fall back to the bundled sharelogo drawable.
                String imgurl = image == null ? null : image.getPath();
                NormalShareImage(CChartShowActivity.this, text1, path, imgurl, umShareListener);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cchart_show);
        bundle = getIntent().getExtras();
        // Keys read from the extras are "id", "path" and "fromwhere"; text1 is always empty and is
        // passed on as the share title.
        lastId = bundle.getString("id");
        path = bundle.getString("path");
        deletefrom = bundle.getString("fromwhere");
        text1 = "";

        imgReturn = (ImageView) findViewById(R.id.txt_cardchart_back);
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShow = (ImageView) findViewById(R.id.img_cchart_show);
        // The URL is stored both as the plain tag and under R.id.imageurl, so the shared click
        // listener can get it from the clicked view.
        imgShow.setTag(path);
        ImageManager.setImage(imgShow, path);
        imgShow.setTag(R.id.imageurl, path);
        imgShow.setOnClickListener(OnClickToImage.getInstance());
        imgDelete = (ImageView) findViewById(R.id.img_cchart_delete);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CChartShowActivity.this).setMessage("确认删除此牌谱?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion runs only from the positive button; the negative button
                                // just closes the dialog.
                                deleteImage();
                            }
                        }).setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        imgShare = (ImageView) findViewById(R.id.img_cchart_share);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // With no URL the click does nothing, so no thread starts.
                if (path != null) {
            /* 保存操作太耗时，放在子线程中进行 */
                    new Thread() {

                        @Override
                        public void run() {
                            // The name is the last URL segment, so sharing the same image twice
                            // overwrites the same local file.
                            String name = convertUrlToFileName(path);
                            Bitmap result = getImageInputStream(path);
                            // savaImage returns null for a failed download, and that null goes on
                            // to the handler as the message object.
                            File image = savaImage(result, name);
                            Message m = new Message();
                            m.what = CChartShowActivity.SUCCESS_GET;
                            m.obj = image;
                            // Hands the result back to the main thread, because the share board
                            // must not be opened from this worker.
                            mHandler.sendMessage(m);
                        }
                    }.start();
                }
            }
        });
    }

    /* 根据url获得bitmap对象 */
    public Bitmap getImageInputStream(String urlstr) {
        // Connecting is limited to 6000 ms; any failure returns null.
        return ImageGetFromHttp.downloadBitmap(urlstr, 6000);
    }

    // 保存图片
    public File savaImage(Bitmap bitmap, String name) {
        // A failed download leaves bitmap null; no folder or file is created in that case.
        if (bitmap == null) {
            return null;
        }
        File file = null;
        OutputStream outStream = null;
        String filename = getSDPath();//获取路径
        File path = new File(filename);
        if (!path.exists()) {
            path.mkdirs();
        }
        // If the file already exists, createNewFile returns false and FileOutputStream truncates
        // it, so the old image is replaced.
        file = new File(filename + "/" + name);
        try {
            file.createNewFile();
            outStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } finally {
                // The stream is closed even when flush throws; the IOException is still caught
                // below and turns into null.
                outStream.close();
            }
        } catch (FileNotFoundException e) {
            // Any write error yields null, which makes the share fall back to the default logo.
            Log.w("CChartPreviewActivity", "FileNotFoundException");
            return null;
        } catch (IOException e) {
            Log.w("CChartPreviewActivity", "IOException");
            return null;
        }
        return file;
    }

    // 从url中取文件名
    private String convertUrlToFileName(String urlStr) {
        // Java's split drops trailing empty strings. For example, "a/b/c.png" gives "c.png",
        // "a/b/" gives "b", and a query stays attached: "x/a.png?v=2" gives "a.png?v=2".
        String[] strs = urlStr.split("/");
        return strs[strs.length - 1];
    }

    private String getSDPath() {
        // The app-specific external pictures folder is null when external storage is unavailable;
        // the internal files folder is the fallback.
        File filedir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (filedir == null) {
            filedir = DPApplication.mContext.getFilesDir();
        }
        if (filedir == null) {
            // An empty result makes savaImage build "/" + name, a path at the file-system root.
            return "";
        } else {
            return filedir.toString();
        }
    }

    private void deleteImage() {
        // For example, id "42" gives DeleteChart + "/42".
        String url = DPConfig.DeleteChart + "/" + lastId;

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            public void httpGetFinish(ClHttpResult result) {

                // Non-200 replies and unparsable bodies are dropped, so the screen stays open with
                // no message.
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        setData(resultObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).execute(url);

    }

    public void setData(JSONObject jsonObject) {
        // The reply is passed to the re-login check before its state is read; on success that
        // check's callback closes all activities through ActivityCollector.
        PublicMethods.isReLogin(this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        // optString returns "" when "state" is missing, so a reply without it counts as a failure.
        if (jsonObject.optString("state").equals("1")) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();


            // finish() only marks this screen to close, so the following calls still run and
            // reload the originating list through its static instance.
            finish();
            if (deletefrom.equals("fromselector")) {
                CChartSelectorActivity.instance.getData(true);

            }
            if (deletefrom.equals("fromcchart")) {
                CardChartActivity.instance.getData(true);
            }

        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            // A failed delete also closes the screen after the toast.
            finish();
        }
    }

    /**
     * Receives share progress for every platform and shows one toast per stage: start, success,
     * error, cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Toast.makeText(CChartShowActivity.this, "分享开始,请稍后!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(CChartShowActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(CChartShowActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(CChartShowActivity.this, "分享取消!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens a board with five platforms. Each tap builds a new ShareAction for the chosen platform
     * and reports to umShareListener_; title is not read here.
     */
    public void NormalShareImage(final Activity context,
                                 String title, String url, String imageurl,
                                 UMShareListener umShareListener_) {
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};

        UMImage localImage = null;
        if (imageurl != null) {
            // Decodes the file saved by savaImage, so the share carries a local copy rather than
            // the remote URL.
            localImage = new UMImage(context,
                    BitmapFactory.decodeFile(imageurl));
        } else {
            localImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.sharelogo));
        }
        final UMImage finalLocalImage = localImage;

        String urltemp = url;
        // Marks the link as shared: "x?id=3" becomes "x?id=3&isshare=1", and "x" becomes
        // "x?isshare=1".
        if (urltemp.contains("?")) {
            urltemp += "&isshare=1";
        } else {
            urltemp += "?isshare=1";
        }
        final String finalUrl1 = urltemp;

        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在分享中...");
        new ShareAction(context).setDisplayList(displaylist)
                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform,
                                        SHARE_MEDIA share_media_) {
                        // QZONE and SINA are sent a single-space text along with the media; QQ,
                        // WEIXIN and WEIXIN_CIRCLE get the image alone.
                        if (share_media_ == SHARE_MEDIA.QZONE) {
                            new ShareAction(context)
                                    .setPlatform(share_media_)
                                    .setCallback(umShareListener_)
                                    .withText(" ")
                                    .withMedia(finalLocalImage)
                                    .share();
                        }
                        if (share_media_ == SHARE_MEDIA.QQ) {
                            new ShareAction(context)
                                    .setPlatform(share_media_)
                                    .setCallback(umShareListener_)
                                    .withMedia(finalLocalImage)
                                    .share();

                        }
                        if (share_media_ == SHARE_MEDIA.WEIXIN) {
                            new ShareAction(context)
                                    .setPlatform(share_media_)
                                    .setCallback(umShareListener_)
                                    .withMedia(finalLocalImage)
                                    .share();
                        }
                        if (share_media_ == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            new ShareAction(context)
                                    .setPlatform(share_media_)
                                    .setCallback(umShareListener_)
                                    .withMedia(finalLocalImage)
                                    .share();
                        }
                        if (share_media_ == SHARE_MEDIA.SINA) {
                            // For SINA the image is built from the marked URL instead of the local
                            // bitmap.
                            UMImage imagesina = new UMImage(context, finalUrl1);
                            new ShareAction(context)
                                    .setPlatform(share_media_)
                                    .setCallback(umShareListener_)
                                    .withText(" ")
                                    .withMedia(imagesina)
                                    .share();
                        }

                    }
                }).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library receives the result when the user returns from the other app; without
        // this its listener callbacks do not arrive.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
