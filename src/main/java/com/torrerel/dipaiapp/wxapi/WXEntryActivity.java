/*
 * Receives WeChat SDK callbacks by passing each incoming intent to the application's shared API
 * object with itself as handler. onResp first dismisses the static progress dialog. Any response
 * that is not an auth response, or any non-OK error code, just closes the activity. On success the
 * response state picks the flow. The login state calls the login endpoint, caches the user fields,
 * registers the push alias and opens the main tabs in a fresh task. The bind state calls the bind
 * endpoint, runs the re-login check, marks binding as "3" and opens the main tabs. Any other state
 * closes the activity.
 */
package com.torrerel.dipaiapp.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGetJson;
import com.torrerel.dipaihttp.ClHttpTool;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.weixin.callback.WXCallbackActivity;

import org.json.JSONException;
import org.json.JSONObject;

//微信登陆的页面
public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {
	public static boolean hasSendInfoMation = false;
	/**
	 * Static, so it is shared across instances; it is set to null after each dismiss so it is
	 * never dismissed twice.
	 */
	public static ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		DPApplication.wxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see the newest callback, not the
		// one that started the activity.
		setIntent(intent);
		DPApplication.wxapi.handleIntent(intent, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	// 收到微信回调
	@Override
	public void onReq(BaseReq arg0) {
		// Only responses are handled, so incoming requests just close the screen.
		this.finish();
	}
	// 收到微信响应的回调
	@Override
	public void onResp(BaseResp baseResp) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		SendAuth.Resp req = null;//接受值的bean类
		try {
			// Non-auth responses fail this cast with ClassCastException, which the catch turns
			// into finish.
			req = (SendAuth.Resp) baseResp;
			
		} catch (Exception e) {
			this.finish();
			return;
		}
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.d("onResp: ", DPConfig.WXLongin+"?code=" + req.code+"&system=2&device="+DPApplication.device);
			if (req.state.equals(DPConfig.WXLoginstate)) {
				ClHttpGetJson.httpGet(DPConfig.WXLongin+"?code=" + req.code+"&system=2&device="+DPApplication.device, new ClHttpTool.HttpJsonListener() {
					@Override
					public void httpGetFinish(JSONObject result) {
						try {
							// Fields are cached only when state is "1". If a key is missing,
							// getString throws and the remaining puts are skipped.
							if (result.optString("state").equals("1")) {
								DPCache.putPrivateData("userid", result.getString("userid"));
								DPCache.putPrivateData("username", result.getString("username"));
								DPCache.putPrivateData("face", result.getString("face"));
								DPCache.putPrivateData("sum_integral", result.getString("sum_integral"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whatever the state was, so the app still moves to the main tabs
						// after a failed login response.
						PublicMethods.addAlias();
						//进入主页面
						Intent intent = new Intent(WXEntryActivity.this, FragmentTabsPager.class);
						// Logged in: the main tabs start a new task, so the log-in screens close.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						WXEntryActivity.this.setResult(RESULT_OK);
						WXEntryActivity.this.finish();
					}

					@Override
					public void httpGetFaid(int ErrorCode, String ErrorInfo) {
						WXEntryActivity.this.finish();
					}
				});
				//如果是绑定，进行绑定操作
			} else if (req.state.equals(DPConfig.WXBindstate)) {
				ClHttpGetJson.httpGet(DPConfig.WXBind+"?code=" + req.code+"&system=2&device="+DPApplication.device, new ClHttpTool.HttpJsonListener() {
					@Override
					public void httpGetFinish(JSONObject result) {
						//根据返回的值判断是否为异地登陆
						PublicMethods.isReLogin(WXEntryActivity.this, result, new PublicMethods.IsLoginListener() {
							@Override
							public void success() {
								ActivityCollector.finishAll();
							}

							@Override
							public void failed() {
							}
						});
						Log.d("httpGetFinish: ", String.valueOf(result));
						// This value is written whatever the server returned.
						DPCache.putPrivateData("binding", "3");
						//绑定成功后进入主页面
						Intent intent = new Intent(WXEntryActivity.this, FragmentTabsPager.class);
						// Unlike the login path, no task flags are set here, so the existing back
						// stack stays.
						startActivity(intent);
						WXEntryActivity.this.finish();
					}

					@Override
					public void httpGetFaid(int ErrorCode, String ErrorInfo) {
						WXEntryActivity.this.finish();
					}
				});
			} else {
				this.finish();
			}
			break;
		// Cancelled, denied or other failed authorizations simply close the activity.
		default:
			this.finish();
		}
	}
}
