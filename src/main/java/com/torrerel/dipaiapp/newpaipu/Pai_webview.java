/*
 * Displays one hand record's web page at the address passed by its opener. A back button closes
 * the screen, and the web view is torn down on destroy.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

/**
 * Shows a hand record's page on its platform; the hand-record lists pass its address in the extra
 * "url".
 */
public class Pai_webview extends DPActivity {
	private DpWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pai_webview);

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (DpWebView) findViewById(R.id.webview);
		// Enters touch mode and gives the web view focus, so the page can take keyboard input.
		mWebView.requestFocusFromTouch();
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
