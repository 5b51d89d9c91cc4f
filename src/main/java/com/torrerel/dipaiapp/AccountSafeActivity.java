/*
 * Gives access to changing the login password and to setting or managing the payment password. On
 * creation it asks the server whether a payment password exists. Until that reply arrives, tapping
 * the payment row only shows a wait message. The reply sets hasPayword and the row's hint text. A
 * successful return from SetPayWordActivity (request code 1) marks the password as set without
 * asking the server again.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSafeActivity extends DPActivity {

	/**
	 * Chooses between the manage screen (true) and the set-password screen (false) once finished
	 * is true.
	 */
	boolean hasPayword = false;
	/**
	 * Turns true after the status reply is handled, whatever its content, and from then on taps
	 * are routed.
	 */
	boolean finished = false;
	
	TextView paywordNotice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		paywordNotice = (TextView) findViewById(R.id.textView2);
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login_password).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),ResetPasswordActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.pay_password).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!finished) {
					Toast.makeText(AccountSafeActivity.this, "正在请求数据，请等待", Toast.LENGTH_SHORT).show();
				}else if (hasPayword) {
					Intent intent = new Intent(v.getContext(),PaywordActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(v.getContext(), SetPayWordActivity.class);
					intent.putExtra("name", "设置支付密码");
					startActivityForResult(intent, 1);
				}
				
			}
		});

		ClHttpGet.httpGet(DPConfig.GetPaywordStatus,
				new ClHttpTool.HttpAsynListener() {
					@Override
					public void httpGetFinish(ClHttpResult httpResult) {
						String result = httpResult.getResult();
						try {
							JSONObject json = new JSONObject(result);
							String state = json.optString("state");
							if ("1".equals(state)) {
								String status = json.optString("data");
								if ("1".equals(status)) {
									hasPayword = true;
									paywordNotice.setText("修改、找回密码");
								}else {
									paywordNotice.setText("去设置");
								}
							}
						} catch (JSONException e) {
						}
						// Set even when parsing fails or state is not "1", so the row then opens
						// SetPayWordActivity as if no payment password existed.
						finished = true;
					}

				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //根据上面发送过去的请求吗来区别
		if (resultCode==RESULT_OK && requestCode == 1) {
			// Marks the password as set so the next tap opens PaywordActivity.
			hasPayword = true;
			paywordNotice.setText("修改");
		}
	}
}
