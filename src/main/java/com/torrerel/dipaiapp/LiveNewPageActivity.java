/*
 * Shows a web page in a DpWebView under a title bar, with the URL and title taken from intent
 * extras and a back image that finishes the activity. In onDestroy the web view is hidden, emptied
 * and destroyed before the activity's own teardown runs.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

/**
 * 直播落地页面
 */
public class LiveNewPageActivity extends DPActivity {

	private ImageView mImgBack;
	private DpWebView mWebView;
	private TextView txtTitle;
	
	private String weburl,title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_new_page);
		Intent intent = this.getIntent();
		if (intent!=null) {
			weburl = intent.getStringExtra("weburl");
			title = intent.getStringExtra("title");
		}
		
		mImgBack = (ImageView) findViewById(R.id.backimage);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mWebView = (DpWebView) findViewById(R.id.webview);
		mWebView.requestFocusFromTouch();
		
		// Without a "title" extra, the text from the layout stays.
		if (title!=null) {
			txtTitle.setText(title);
		}
		mWebView.loadUrl(weburl);
	}
	
	@Override
	protected void onDestroy() {
		// The web view is torn down before super.onDestroy runs.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}

}
