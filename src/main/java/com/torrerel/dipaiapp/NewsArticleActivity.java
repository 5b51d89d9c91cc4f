/*
 * Shows one article in a web view, built from a JSON string passed in the intent extra result,
 * with a back button, a comment count badge and collect, comment, share and question-editing
 * actions. onCreate reads type and the content fields, configures each button and loads the
 * article's wap URL with the app version appended. A long press on an image in the web view comes
 * back through DpWebView's callback. A background task then downloads the image and tries to
 * decode a QR code, and on success the handler shows a bottom dialog that can open the decoded
 * text with a view intent. onDestroy releases the web view and dialog and clears the static
 * instance reference.
 */
package com.torrerel.dipaiapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DecodeImage;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.AddCollectionButton;
import com.torrerel.image.ImageGetFromHttp;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;
import com.google.zxing.Result;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsArticleActivity extends DPActivity implements DpWebView.onLongClickCallBack {

    private String type;
    private String id;
    private String title;
    private String description;
    private String commentNumber;
    private String picname;
    private String wapurl;
    private String url;
    /**
     * Written by decodeImage on the worker thread and read in onPostExecute on the main thread;
     * true when the last long-pressed image held a decodable QR code.
     */
    private boolean isQR;
    private Dialog mCameraDialog;
    /**
     * Decoded QR result whose text goBroswer opens; each long press overwrites it.
     */
    private Result resultEWM;
    private JSONObject result;
    private AddCollectionButton favoritebutton;
    boolean needOpenNewActitvity = true;
    private File file;
    private DpWebView webView;
    private TextView redPoint;
    private boolean isCollected = false;
    /**
     * Points to the most recently created article screen. It is set in onCreate and cleared in
     * onDestroy when it still points to this screen.
     */
    public static NewsArticleActivity instance = null;
    private RelativeLayout layoutEdit;
    ImageView sharebutton;
    RelativeLayout pageLayout;
    /**
     * Toasts report share success, failure or cancellation with the platform name, and a failure
     * also logs the throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(NewsArticleActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsArticleActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsArticleActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showDialog();

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsarticle);
        // Set before the JSON parsing can finish the screen early, so the identity check in
        // onDestroy still clears it in that case.
        instance = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Throws if the intent carries no extras; the result extra must be a JSON object with a
        // type string and a content object.
        String page = this.getIntent().getExtras().getString("result");

        JSONObject content = null;
        try {
            JSONObject resultJson = new JSONObject(page);
            type = resultJson.optString("type");
            content = resultJson.getJSONObject("content");
        } catch (JSONException e) {
            finish();
            return;
        }
        id = content.optString("id");
        title = content.optString("title");
        description = content.optString("description");
        commentNumber = content.optString("commentNumber");
        picname = content.optString("picname");
        wapurl = content.optString("wapurl");
        // Only the exact string "1" marks the article as collected; any other value or a missing
        // field counts as not collected.
        isCollected = "1".equals(content.optString("is_collection"));

        webView = (DpWebView) findViewById(R.id.webview);
        redPoint = (TextView) findViewById(R.id.commentNumber);
        layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
        FrameLayout commentbutton = (FrameLayout) findViewById(R.id.commentbutton);
        favoritebutton = (AddCollectionButton) findViewById(R.id.favoritebutton);
        sharebutton = (ImageView) findViewById(R.id.sharebutton);
        // The collect button gets the article id, type and the collection flag from the intent, so
        // it reflects that state as of when the screen opened.
        favoritebutton.setState(id, type, isCollected);

        // Registers this screen to receive image long-press URLs through onLongClick.
        webView.setCallBack(this);

        layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEditActivity();
            }
        });

        commentbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        sharebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PublicMethods.NormalShare(NewsArticleActivity.this, title, description, wapurl, picname);
            }
        });

        PublicMethods.SetCommentNumber(commentNumber, redPoint);
        // The version string resource is appended as a ver query parameter, so the loaded page
        // always receives the app version alongside the article's wap URL.
        webView.loadUrl(wapurl + "?ver=" + DPApplication.mContext.getResources().getString(R.string.version));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Umeng share SDK can complete share flows that return through an
        // activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //权重控制键盘在底端布局
    private void controlKeyboardLayout() {
        final View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();

            public void onGlobalLayout() {
                Activity context = NewsArticleActivity.this;
                context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = context.getWindow().getDecorView().getRootView().getHeight();
                // The gap between the full root height and the bottom of the visible frame is the
                // height taken by the keyboard; for example a 1920 px root with the visible frame
                // ending at 1200 gives 720 px of bottom padding, and 0 once the keyboard closes.
                int heightDifference = screenHeight - r.bottom;
                View sview = GetmScrollView();
                sview.setPadding(sview.getPaddingLeft(), sview.getPaddingTop(), sview.getPaddingRight(), heightDifference);
            }
        });
    }

    /**
     * Opens the question editor with from set to "3" and this article's id and type as newsid and
     * newstype.
     */
    private void goEditActivity() {
        Intent intent = new Intent(NewsArticleActivity.this, EditQandAActivity.class);
        intent.putExtra("from", "3");
        intent.putExtra("newsid", id);
        intent.putExtra("newstype", type);
        startActivity(intent);
    }


    @Override
    public void onLongClick(String imgUrl) {
        // The pressed image URL is stored and handed to a background task, because decoding first
        // downloads the bitmap and that can't run on the main thread.
        this.url = imgUrl;
        MyAsyncTask task = new MyAsyncTask();
        task.execute(url);

    }

    public class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            // The download and decode run here; the outcome goes into the isQR and resultEWM
            // fields, and the task's own result is always null.
            decodeImage(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isQR) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Stores and returns true when the downloaded bitmap yields a QR result and false otherwise;
     * its caller reads the field, not the return value.
     */
    private boolean decodeImage(String sUrl) {
        Bitmap bitmap = ImageGetFromHttp.downloadBitmap(sUrl);
        resultEWM = DecodeImage.handleQRCodeFormBitmap(bitmap);
        if (resultEWM == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;
    }

    private void showDialog() {
        mCameraDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popwindows_ewm, null);
        // Scales the inflated view's sizes to the design pixel grid before it is measured below.
        CVTD.ViewToDesignerPX(root);
        View.OnClickListener txtlistener = new View.OnClickListener() {
            public void onClick(View v) {
                goBroswer();
                mCameraDialog.dismiss();
            }
        };
        TextView txtView1 = (TextView) root.findViewById(R.id.textview1);
        TextView txtCancle = (TextView) root.findViewById(R.id.txt_copy);
        txtView1.setOnClickListener(txtlistener);
        txtCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // X坐标
        lp.y = 0; // y坐标
        // Full screen width with zero offsets and bottom gravity, so the sheet spans the bottom
        // edge of the screen.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;

        // Measuring with unspecified specs gives the content's natural height, which becomes the
        // window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown only while the screen is not finishing, since showing a window for
        // an activity being torn down throws.
        if (!(NewsArticleActivity.this.isFinishing())) {
            mCameraDialog.show();
        }

    }

    private void goBroswer() {
        // The decoded QR text is parsed as a URI and opened with a view intent; if no app handles
        // it, the failure is only logged.
        Uri uri = Uri.parse(resultEWM.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("qr", "no activity for: " + uri);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden, emptied of child views and destroyed before super.onDestroy so
        // its resources go with the screen.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
        if (mCameraDialog != null) {
            mCameraDialog.cancel();
        }
        // The static reference is cleared only if it still points here, so a newer article screen
        // that replaced it keeps its own reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();

    }


}
