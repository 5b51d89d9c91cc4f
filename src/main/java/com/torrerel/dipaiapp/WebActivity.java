/*
 * Opens the "wapurl" of a JSON page in a DpWebView; the page comes from the launching intent's
 * "result" extra, and the back image finishes the activity.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends DPActivity {
	private DpWebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The extras must hold "result". If it is not a JSON object containing a "content" object,
		// the stack trace is printed and the activity finishes before the web view is touched.
		String page = this.getIntent().getExtras().getString("result");

		JSONObject contentObject;
		try {
			JSONObject object = new JSONObject(page);
			contentObject = object.getJSONObject("content");
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
			return;
		}
		// optString supplies wapurl even when the field is absent, so loadUrl is always called
		// once parsing succeeds.
		String wapUrl = contentObject.optString("wapurl");
		
		webView = (DpWebView) findViewById(R.id.webview);
		webView.loadUrl(wapUrl);
	}
}
