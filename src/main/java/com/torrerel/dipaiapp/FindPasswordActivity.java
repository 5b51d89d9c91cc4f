/*
 * Runs a password reset in two stages within one activity. The first layout asks for a phone
 * number and requests a code; the server's reply is stored in PublicMethods.lastVerifyCode, and
 * the phone number in lastphoneNumber. The bind button compares a double MD5 of the typed code
 * against that stored value and, on a match, swaps in the new-password layout. That layout posts
 * the password, phone number and plain code to DPConfig.SetUserInfo. The resend countdown lives in
 * PublicMethods: this activity registers its handler as sendMessageHandler in onResume and clears
 * it in onPause. Each message makes setGetText redraw the button from sendMessageSec.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpPostJson;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 忘记密码
 */
	public class FindPasswordActivity extends DPActivity {
private EditText phoneNumber,verifyCode,password,password2;
private TextView getVerifyCode,bind;
private String vcode;
/**
 * Created while the activity is being constructed on the main thread, so every message, whatever
 * its content, runs setGetText on the UI thread.
 */
Handler handler = new Handler(){
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		setGetText();
		
	};
};
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	   
			setContentView(R.layout.activity_find_password);
			ImageView backImage = (ImageView) findViewById(R.id.backimage);
			backImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();				
				}
			});
			
			phoneNumber = (EditText) findViewById(R.id.phonenumber);
			verifyCode = (EditText) findViewById(R.id.code);
			getVerifyCode = (TextView) findViewById(R.id.verifyCode);
			bind = (TextView)findViewById(R.id.bind);
			bind.setEnabled(true);
			getVerifyCode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String phoneNumberStr =phoneNumber.getText().toString();
					// The length bound is inclusive: an 11-digit number is accepted, while 9
					// digits shows a toast and sends nothing.
					if(phoneNumberStr.length() >= 10 && phoneNumberStr.length() <= 15){
						// Disabled at once to block repeated requests; it is enabled again by the
						// failure callback or by setGetText once the countdown reaches zero.
						getVerifyCode.setEnabled(false);
						Map<String, String> map = new LinkedHashMap<String, String>();
						map.put("phone", phoneNumber.getText().toString());
						ClHttpPostJson.httPost(DPConfig.YanZhengMa, map,
								new ClHttpTool.HttpJsonListener() {

									@Override
									public void httpGetFinish(JSONObject passJson) {
										// The phone number is the one captured at click time, so
										// editing the field afterwards does not change which
										// number the reset is sent for.
										PublicMethods.lastVerifyCode = passJson.optString("data");
										PublicMethods.lastphoneNumber = phoneNumberStr;
										// Runs PublicMethods.forTime on a new thread; the label
										// shown by setGetText follows
										// PublicMethods.sendMessageSec.
										new Thread(new PublicMethods.forTime()).start();
									}

									@Override
									public void httpGetFaid(int ErrorCode, String ErrorInfo) {
										getVerifyCode.setEnabled(true);
									}
									
								});
					}else{
						Toast.makeText(FindPasswordActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
					}
				}
			});
		bind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Guards the case where no code has been stored yet; the static field is
					// shared with every other user of PublicMethods.
					if(PublicMethods.lastVerifyCode == null){
						Toast.makeText(FindPasswordActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
						return;
					}
					vcode = verifyCode.getText().toString();
					// The typed code is hashed twice with stringToMD5 before comparison, and a
					// stored value of one character or fewer is always rejected.
					String vMD5=PublicMethods.stringToMD5(PublicMethods.stringToMD5(vcode));
					if(PublicMethods.lastVerifyCode.length() <= 1 || !vMD5.equals(PublicMethods.lastVerifyCode)){
						Toast.makeText(FindPasswordActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					setInputNewPassWord();
				}
			});
	        
	    }

	    private void setInputNewPassWord(){
	    	// Replacing the content view creates new views, so the back button must be found and
	    	// bound again for the second stage.
	    	setContentView(R.layout.activity_reset_pw);
			ImageView backImage = (ImageView) findViewById(R.id.backimage);
	    	backImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FindPasswordActivity.this.finish();
					
				}
			});
	    	
			password = (EditText) findViewById(R.id.password);
			password2 = (EditText) findViewById(R.id.password2);
		    TextView apply = (TextView)findViewById(R.id.apply);
		    apply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {		
					final String str1 = password.getText().toString();
					String str2 = password2.getText().toString();
					if(!str1.equals(str2)){
						Toast.makeText(FindPasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
						return;
					}
					if(PublicMethods.lastphoneNumber == null){
						Toast.makeText(FindPasswordActivity.this, "验证码已失效，请重新获取", Toast.LENGTH_SHORT).show();
						return;
					}
					Map<String, String> map = new LinkedHashMap<String, String>();
					map.put("password", str1);
					map.put("phone", PublicMethods.lastphoneNumber);
					// vcode holds the code as typed, not its hash, and it is set only by the bind
					// handler before this form appears.
					map.put("verify", vcode);
					ClHttpPost.httPost(DPConfig.SetUserInfo, map, new ClHttpTool.HttpAsynListener() {

						@Override
						public void httpGetFinish(ClHttpResult passJson) {

							if (passJson.getCode() != 200) {
								Toast.makeText(FindPasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
							} else {
								String strResult = passJson.getResult();
								try {
									JSONObject result = new JSONObject(strResult);
									PublicMethods.isReLogin(FindPasswordActivity.this, result, new PublicMethods.IsLoginListener() {
										
										@Override
										public void success() {
											// A successful re-login check closes every activity
											// held by ActivityCollector.
											ActivityCollector.finishAll();
										}
										
										@Override
										public void failed() {
											
										}
									});
									// opt returns the raw value, so only the string "1" counts as
									// success; a numeric 1 would not match equals.
									if("1".equals(result.opt("state"))){
										Toast.makeText(FindPasswordActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
										FindPasswordActivity.this.finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					});
								
				}
			});
	    }
		/**
		 * Shows the remaining seconds and keeps the button disabled while sendMessageSec is above
		 * zero, otherwise restores the plain label. The null check covers messages that arrive
		 * before onCreate has found the view.
		 */
		private synchronized void setGetText() {
		
			if(getVerifyCode!=null){
				if(PublicMethods.sendMessageSec>0){
					getVerifyCode.setText("获取验证码("+PublicMethods.sendMessageSec+")");
					getVerifyCode.setEnabled(false);
				}else{
					getVerifyCode.setText("获取验证码");
					getVerifyCode.setEnabled(true);
				}
			}

		}
		
		@Override
		public void onResume() {
			super.onResume();
			// The immediate message brings the label up to date with any countdown progress made
			// while the activity was paused.
			PublicMethods.sendMessageHandler = handler;
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onPause() {
			super.onPause();
			// Clearing the shared handler means PublicMethods no longer points at this activity's
			// handler while it is in the background.
			PublicMethods.sendMessageHandler = null;
			
		}
	}
