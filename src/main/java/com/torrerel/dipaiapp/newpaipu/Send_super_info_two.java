/*
 * Shows the web page whose address arrives in the "h5" Intent extra. It reuses the sendmission_v
 * layout, hiding its two content sections and showing its WebView. loadPage enables JavaScript,
 * file access and built-in zoom before loading. It also installs a plain WebViewClient, so links
 * open inside this WebView rather than in an external browser.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torrerel.dipaiapp.R;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPActivity;

public class Send_super_info_two extends DPActivity {
	

	private LinearLayout istougao;
	private LinearLayout ismydesc;
	private WebView mywebview;
	private String h5url;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmission_v);
		Set_xiaomi_util.processMIUI(this, true);
		h5url=getIntent().getStringExtra("h5");

		istougao=(LinearLayout) findViewById(R.id.istougao);
		ismydesc=(LinearLayout) findViewById(R.id.ismydesc);
		mywebview=(WebView) findViewById(R.id.mywebview);
		
		ismydesc.setVisibility(View.GONE);
		istougao.setVisibility(View.GONE);
		mywebview.setVisibility(View.VISIBLE);
		loadPage();
		

	}
	  private void loadPage(){
		    WebSettings settings=mywebview.getSettings();
		    settings.setJavaScriptEnabled(true);
		    settings.setAllowFileAccess(true);
		    settings.setBuiltInZoomControls(true);
		    mywebview.loadUrl(h5url);
		    mywebview.setWebViewClient(new WebViewClient());
		  }

}
