/*
 * Shows a web page in a DpWebView whose URL and title come from JSON in the intent's "result"
 * extra. onCreate reads content.wapurl and content.title, and finishes immediately if that JSON
 * can't be parsed. JsInteraction exposes androidCallJS to page scripts; its payload is parsed with
 * fastjson into Web_view_bean, and a "share" type opens sharing with the bean's title, content,
 * link and image. onDestroy tears down the web view and clears the static instance.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.webview_bean.Web_view_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPH5Activity extends DPActivity {

	private ImageView mImgBack;
	private TextView txtTitle;
	
	private String weburl,title;
	private Web_view_bean mWeb_view_bean;
	private DpWebView mWebView;
	private String mPage;
	public static VIPH5Activity instance = null;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipplatform_h5);
		
		instance = this; 
		
		/** 解析传过来的数据 **/
		Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String page = null;
        JSONObject jsonObject = null;
		try {
        page = extras.getString("result");
		jsonObject = new JSONObject(page).getJSONObject("content");
		} catch (JSONException e1) {
			// Finishing here returns before any view is bound.
			finish();
			return;
		} 
		
		// optString yields an empty string when a key is absent.
		weburl = jsonObject.optString("wapurl");
		title = jsonObject.optString("title");
		
		mImgBack = (ImageView)findViewById(R.id.backimage);
		txtTitle = (TextView)findViewById(R.id.txt_title);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (DpWebView) findViewById(R.id.webview);
		mWebView.requestFocusFromTouch();

		// onResume also loads weburl and always follows onCreate, so the page is requested twice
		// on first start.
		mWebView.loadUrl(weburl);
		if(title != null){
			txtTitle.setText(title);
		}
	}

	//H5交互对象  
	public class JsInteraction {  
	    /** 
	     * 与js交互时用到的方法，在js里直接调用的 
	     */  
	    @JavascriptInterface
	    public void androidCallJS(String postData) {
	    	// Null payloads from the page are ignored.
	    	if(postData != null){
	    		processsetdata(postData);
	    	}
	    }  
	}

	private void processsetdata(String postData) {
		mWeb_view_bean = JSOmparse(postData);
		// Comparing from the literal tolerates a null type; any type other than "share" does
		// nothing.
		if("share".equals(mWeb_view_bean.getType())){
			PublicMethods.NormalShare(VIPH5Activity.this, mWeb_view_bean.getTitle(), mWeb_view_bean.getContent()
					, mWeb_view_bean.getUlr(), mWeb_view_bean.getImg());
		}
	}

	private Web_view_bean JSOmparse(String postData) {
		return JSON.parseObject(postData, Web_view_bean.class);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mWebView.loadUrl(weburl);
	}

	@Override
	protected void onDestroy() {
		// The web view is hidden, stripped of child views and destroyed before super.onDestroy.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	//监听返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history when possible. Because true is always returned,
		// every key is consumed, so the back key never closes the activity and mImgBack is the way
		// out.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
		}
		return true;
	}
	
	public void getData(String stringURL){
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				if(result.getCode() == 200){
					String strResult = result.getResult();
					try {
						JSONObject json = new JSONObject(strResult);
						String data = json.optString("data");
						// Only a 200 response with a non-empty data field is forwarded, and the
						// whole response string is passed, not just data.
						if(!data.equals("")){
							processdata(strResult);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).execute(stringURL);
	}

	private void processdata(String strResult) {
	}

}
