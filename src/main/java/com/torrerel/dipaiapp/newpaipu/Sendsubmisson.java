/*
 * Shows the screen for choosing how to submit a hand record: with a link, without a link, or
 * through the computer-time option. The computer section is shown only when the private "is_v"
 * preferences hold "1" under "iscomputer". All three navigation taps share one timestamp, so only
 * the first tap within a second opens a screen, and each tap that gets through also closes this
 * one. The underlined contact text opens a plain dialog, and onResume and onPause report page
 * start and end to the analytics agent.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.dipaiapp.R;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.widget.DPActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class Sendsubmisson extends DPActivity {
	private TextView lianxime;//联系我们
	private ImageView sendmission_return;//返回
	private ImageView aboutlink;//有链接
	private ImageView no_links;//无链接
	/**
	 * Shared by all three navigation listeners; since it starts at 0, the first tap always passes,
	 * e.g. a tap at 5000 ms sets it to 5000 and a tap at 5800 ms (gap 800) is ignored.
	 */
	public long lastClicktime=0;//点击间隔
	private LinearLayout iscpmpare;//电脑开关
	private ImageView computer_spec;//电脑使用说明
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmission);
		initview();
		SharedPreferences is_v = getSharedPreferences("is_v",
				Context.MODE_PRIVATE);
		String string = is_v.getString("iscomputer", "");
		
		// Any other value, including a missing key that falls back to the default, hides the
		// computer section completely.
		if ("1".equals(string)) {
			iscpmpare.setVisibility(View.VISIBLE);
		}else{
			iscpmpare.setVisibility(View.GONE);
		}
		
		// Must run after initview, because the listeners are attached to views that initview binds
		// and would otherwise be null.
		initdata();
	}

	private void initdata() {
		// 字体格式
		lianxime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lianxime.getPaint().setAntiAlias(true);
		//返回
		sendmission_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//有链接
		aboutlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止双击
				if (NoDoubleClickUtils.isDoubleClick());
				long currenttime= Calendar.getInstance().getTimeInMillis();
				// The test is strict, so a second tap exactly 1000 ms later is still ignored.
				if(currenttime-lastClicktime>1000){
					lastClicktime=currenttime;
					Intent intent=new Intent(Sendsubmisson.this,HaveLink_two.class);
					startActivity(intent);
					// Closing this screen means pressing back on the next screen skips past it.
					finish();
				}
			}
		});
		//无链接
		no_links.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止双击
				if (NoDoubleClickUtils.isDoubleClick());
				long currenttime= Calendar.getInstance().getTimeInMillis();
				if(currenttime-lastClicktime>1000){
					lastClicktime=currenttime;
					Intent intent=new Intent(Sendsubmisson.this,NohaveLink.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		computer_spec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止双击
				if (NoDoubleClickUtils.isDoubleClick());
				long currenttime= Calendar.getInstance().getTimeInMillis();
				if(currenttime-lastClicktime>1000){
					lastClicktime=currenttime;
					Intent intent=new Intent(Sendsubmisson.this,Send_compter_time.class);
					startActivity(intent);
					finish();
					
				}
			}
		});
		
		//联系我们
		lianxime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons have empty listeners, so either one only closes the dialog.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						Sendsubmisson.this);
				builder.setTitle("联系我们");
				builder.setMessage("加底牌微信dipaiTV");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		
	}

	private void initview() {
		lianxime = (TextView) findViewById(R.id.lianxime);
		sendmission_return = (ImageView) findViewById(R.id.sendmission_return);
		aboutlink = (ImageView) findViewById(R.id.aboutlink);
		no_links = (ImageView) findViewById(R.id.no_links);
		iscpmpare = (LinearLayout) findViewById(R.id.iscpmpare);
		computer_spec = (ImageView) findViewById(R.id.computer_spec);
	}
	 /**友盟统计开始*/
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page before pausing the session, the reverse of the order used in onResume.
		MobclickAgent.onPageEnd("Sendsubmisson"); 
		MobclickAgent.onPause(this);
	}
	/**友盟统计
	 * 
	 * **/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Sendsubmisson"); 
		MobclickAgent.onResume(this);
	}
}
