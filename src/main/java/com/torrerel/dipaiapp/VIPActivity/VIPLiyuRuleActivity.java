/*
 * Displays the VIP rules web page from DPConfig.VipLiyuRule with a back image that closes the
 * screen; onDestroy hides, empties and destroys the WebView before the activity itself is
 * destroyed.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

public class VIPLiyuRuleActivity extends DPActivity{
    private ImageView mImgBack;
    private DpWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipliyu_rule);

        mImgBack = (ImageView) findViewById(R.id.backimage);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPLiyuRuleActivity.this.finish();
            }
        });

        mWebView = (DpWebView) findViewById(R.id.webview);
        mWebView.loadUrl(DPConfig.VipLiyuRule);
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and its children removed before destroy() so it is torn down while
        // detached from view, ahead of super.onDestroy().
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
