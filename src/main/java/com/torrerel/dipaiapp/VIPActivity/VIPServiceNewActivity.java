/*
 * Shows one further VIP service page in a web view, at the address given by the opener. The back
 * image closes the screen, and the web view is released on destroy.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DpWebView;
import com.torrerel.widget.DPActivity;

/**
 * A further VIP service page, opened by a page's "open_newpage" with its address in the extra
 * "newurl".
 */
public class VIPServiceNewActivity extends DPActivity {
    private DpWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipservice_new);

        ImageView imgBack = (ImageView) findViewById(R.id.backimage);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (DpWebView) findViewById(R.id.webview);
        // getStringExtra returns null when the extra is absent, so the opener must always set
        // "newurl".
        mWebView.loadUrl(getIntent().getStringExtra("newurl"));
    }

    @Override
    protected void onDestroy() {
        // No static handle is set here, so teardown only releases the web view.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
