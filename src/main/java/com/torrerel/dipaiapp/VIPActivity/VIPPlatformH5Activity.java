/*
 * Displays a web page in a DpWebView, taking the URL and an optional title from the "weburl" and
 * "title" intent extras, with a back image that closes the screen. Each time the activity pauses
 * while the web view's isSuccess flag is true, it posts an EventBusType carrying that flag, which
 * a subscriber such as VIPPlatformActivity uses to close itself. onDestroy hides, empties and
 * destroys the web view before the superclass teardown runs.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPCache;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.object.EventBusType;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

import org.greenrobot.eventbus.EventBus;

public class VIPPlatformH5Activity extends DPActivity{
    private static final String TAG = "VIPPlatformH5Activity";
    private ImageView mImgBack;
    private DpWebView mWebView;
    private String weburl;
    private String title;
    private String weburlid;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipplatform_h5);

        Intent intent = getIntent();
        // With a null intent both extras stay null: the title text keeps whatever the layout sets,
        // and loadUrl is called with null.
        if(intent != null){
            weburl = intent.getStringExtra("weburl");
            title = intent.getStringExtra("title");
        }

        mImgBack = (ImageView)findViewById(R.id.backimage);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (DpWebView)findViewById(R.id.webview);
        mWebView.requestFocusFromTouch();
        if (title != null){
            txtTitle.setText(title);
        }
        mWebView.loadUrl(weburl);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and its children removed before destroy() so that nothing of it is
        // still drawn or held when it is torn down.
        if(mWebView != null){
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a true isSuccess is posted, so subscribers that test the message never receive a
        // false event from this screen.
        if(mWebView.isSuccess){
            EventBus.getDefault().post(new EventBusType(mWebView.isSuccess));
        }
    }

    /**
     * Builds weburlid: when the URL starts with "http", each "http" in it is replaced by "https";
     * otherwise the URL is kept. The userid from DPCache and the app's version string are then
     * appended as query parameters.
     */
    private void changeHttpToS(String weburl){
        if(weburl.startsWith("http")){
            weburlid = weburl.replace("http","https")+"?userid="+ DPCache.getPrivateData("userid")+"&ver="+ DPApplication.mContext.getResources().getString(R.string.version);
        }else{
            weburlid = weburl+"?userid="+ DPCache.getPrivateData("userid")+"&ver="+ DPApplication.mContext.getResources().getString(R.string.version);
        }
    }
}
