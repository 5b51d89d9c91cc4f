/*
 * Shows a full-screen ad image read from the local image cache, using a file name derived from the
 * cached ad picture name, with a three-second countdown. When the countdown ends, or the user taps
 * the countdown text, it opens the main tab screen and closes. Tapping the image opens the tab
 * screen and then either LoadingActivity with the cached ad link or that link in a browser. One
 * handler drives the countdown, and startA clears that handler so the timer cannot open the tab
 * screen a second time. The extras this screen was launched with are passed on to the tab screen.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.image.ImageFileCache;

public class ADActivity extends Activity{
	
	private Bundle bundle;
	private ImageView imgAD;
	private TextView txtTime;
	/**
	 * Seconds left on the countdown. Each tick takes one off, so with 3 the ticks land near 1s, 2s
	 * and 3s, and the third tick reaches 0 and calls startA.
	 */
	private int time = 3;
	private Handler handler = new Handler();
	private String fileName =null,savaName =null,picname =null,url=null,isOpenBroswer=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicMethods.setTransparent(getWindow());
		CVTD.setScreenRate(this, 750);
		setContentView(CVTD.resConvertView(this, R.layout.activity_ad));

		// Kept so startA can pass the launch extras on to the tab screen.
		bundle = getIntent().getExtras();
		
		picname = DPCache.getPrivateData(DPConfig.AD_PICNAME);
		fileName = ImageFileCache.convertUrlToFileName(picname);
		url = DPCache.getPrivateData(DPConfig.AD_URL);
		isOpenBroswer = DPCache.getPrivateData(DPConfig.AD_IS_OPENBROSWER);
		
		txtTime = (TextView)findViewById(R.id.time);
		imgAD = (ImageView)findViewById(R.id.image_ad);
		txtTime.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				startA();
			}			
		});
		
		imgAD.setImageBitmap( ImageFileCache.getInstance().getImagePath(ImageFileCache.getDirectory()+"/"+fileName,750,1146));
		imgAD.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A cached flag of "0" opens the in-app loading screen with the link. Any other
				// value opens the tab screen and then sends the link to the browser.
				if(isOpenBroswer.equals("0")){
					startL();
				}else{
					startA();
					PublicMethods.openBroswer(ADActivity.this, url);
				}
			}});
		// The first tick runs one second after creation, and each later tick is scheduled by the
		// runnable itself.
		handler.postDelayed(runnable, 1000);
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	/**
	 * Countdown tick. At zero it returns without posting itself again, so the chain stops after
	 * startA.
	 */
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			time--; 
			if(time==0) 
			{ 
				startA();
				return;
			} 
			handler.postDelayed(this, 1000);
		}		
	}; 
	

	private void startA() {
		// Removes every pending tick. Without this, a tap before the countdown ends would be
		// followed by a later tick reaching zero and opening the tab screen again.
		handler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(this,FragmentTabsPager.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish(); 
	}
	
	
	private void startL(){
		// Opens the tab screen and finishes first, then starts LoadingActivity with the ad URL
		// under "linkurl". Both screens are started from this one action.
		startA();
		Intent intent = new Intent(this,LoadingActivity.class);
		Bundle bundle = new Bundle();   
		bundle.putString("linkurl", url);   
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
		finish();
	}

	
}
