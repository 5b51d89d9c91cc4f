/*
 * Shows a one-time guide overlay chosen by the "from" extra and records in DPCache that it has
 * been seen. For "1" it places an info image, lower when isLive is set, and shows the red bag
 * layout, whose image opens RegisterPlatfActivity. For "2" it positions the register panel from
 * the "top" extra and shows it, and tapping the panel opens VIPPlatformActivity. Either close
 * button only finishes the activity.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformActivity;

/**
 * 新手引导页
 */
public class GuideActivity extends Activity{
	
	private RelativeLayout guide,guide2;
	private RelativeLayout guide2Parent;
	private ImageView imageClose,imageInfo,imageRedbag,imageClose2,imageInfo2;
	private int left,top;
	private String from;
	/**
	 * These static flags are set in onCreate and readable from other classes. isCreate becomes
	 * true on creation and is never reset here.
	 */
	public static boolean isLive;
	public static boolean isCreate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreate = true;
		// Missing numeric and boolean extras read as 0 and false. A missing "from" stays null, and
		// the equals check below then throws.
		left = this.getIntent().getIntExtra("left", 0);
		top = this.getIntent().getIntExtra("top", 0);
		from = this.getIntent().getStringExtra("from");
		isLive = this.getIntent().getBooleanExtra("isLive", false);
		
		CVTD.setScreenRate(this, 750);
		setContentView(CVTD.resConvertView(this, R.layout.activity_guide));
		guide = (RelativeLayout) findViewById(R.id.layout_redbag);
		guide2 = (RelativeLayout) findViewById(R.id.register_platform);
		guide2Parent = (RelativeLayout) findViewById(R.id.layout_service);
		imageClose = (ImageView) findViewById(R.id.image_close);
		imageInfo = (ImageView) findViewById(R.id.image_info);
		imageInfo2 = (ImageView) findViewById(R.id.image_info2);
		imageRedbag = (ImageView) findViewById(R.id.image_redbag);
		imageClose2 = (ImageView) findViewById(R.id.image_close2);
		
		imageClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		imageClose2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		imageRedbag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goRegisterDetail();
			}
		});	
		
		guide2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goRegister();
			}
		});
		
		// The seen flag is stored as soon as the guide opens, before any tap. A "from" other than
		// "1" or "2" shows neither layout.
		if (from.equals("1")) {
			DPCache.putPrivateData("isFirst1", "no");
			RelativeLayout.LayoutParams redgabLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The margin is a CVTD-scaled offset plus the status bar height, with a larger offset
			// when isLive is set.
			redgabLP.topMargin = isLive ? CVTD.getSize(497)+PublicMethods.getStatusHeight(this):CVTD.getSize(373)+PublicMethods.getStatusHeight(this);
			redgabLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageInfo2.setLayoutParams(redgabLP);
			guide.setVisibility(View.VISIBLE);
		}else if (from.equals("2")) {
			DPCache.putPrivateData("isFirst2", "no");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width = CVTD.getSize(406);
			lp.height = CVTD.getSize(254);
			lp.leftMargin = CVTD.getSize(170);
			setGuideView3(left, top);
			imageInfo.setImageResource(R.drawable.zhucebiaoyu);
			lp.topMargin = CVTD.getSize(526);
			imageInfo.setLayoutParams(lp);
		}
	}
	
	private void goRegister() {
		// Finishing first takes the guide off the back stack, so leaving the next screen does not
		// return to it.
		this.finish();
		Intent intent = new Intent(this, VIPPlatformActivity.class);
        startActivity(intent);
	}
	
	private void goRegisterDetail(){
		this.finish();
		Intent intent = new Intent(this, RegisterPlatfActivity.class);
        startActivity(intent);
	}
	
	
	// 绑定页面引导说明
		public void setGuideView3(int left,int top) {
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			lp2.leftMargin = CVTD.getSize(11);
			// With top 300, a status bar of 50 and getSize(18) giving 18, the margin is 300 - 18 -
			// 50 = 232.
			lp2.topMargin = top - CVTD.getSize(18)-PublicMethods.getStatusHeight(this);
			guide2.setLayoutParams(lp2);
			guide2Parent.setVisibility(View.VISIBLE);
		}

}
