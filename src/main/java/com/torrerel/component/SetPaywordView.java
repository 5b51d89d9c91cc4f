/*
 * Collects a payment password, lets the user toggle whether it is visible, and posts it to
 * DPConfig.SendPaywordCode under the key "pwd". The finish button is enabled from six characters.
 * Tapping it disables the button and shows loading until finishSetPayword runs, which forwards the
 * click to the listener from setNextClickListener only when the server replies with state "1".
 */
package com.torrerel.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPaywordView extends RelativeLayout{
	EditText password;
	TextView finishButton;
	ImageView showPassword;
	/**
	 * Tracks which input type showPasswordChange last set. It starts false, so the first tap
	 * switches to the visible-password type.
	 */
	boolean isShowPassword = false;
	View.OnClickListener nextButtonListener;

	public SetPaywordView(Context context) {
		this(context,null);
	}

	public SetPaywordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.group_account_setpayword,this,true);
		CVTD.ViewToDesignerPX(this);
		password = (EditText) findViewById(R.id.password);
		finishButton = (TextView) findViewById(R.id.finish);
		showPassword = (ImageView) findViewById(R.id.imageView7);

		m_init();
	}
	
	private void m_init()
	{
		showPassword.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showPasswordChange();
					}
				});

		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Five characters leave finish disabled, and six or more enable it.
				finishButton.setEnabled(isEnableToFinish());
			}
		});

		finishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				finishButton.setEnabled(false);
				PublicMethods.showLoading(SetPaywordView.this);

				// The offline path goes through finishSetPayword(false) and returns, so no request
				// is sent.
				if (!PublicMethods.isNetworkConnected(getContext())) {
					PublicMethods.noNetworkDialog(getContext());
					finishSetPayword(false,v);
					return;
				}

				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("pwd", password.getText().toString());

				ClHttpPost.httPost(DPConfig.SendPaywordCode, map,
						new ClHttpTool.HttpAsynListener() {
							@Override
							public void httpGetFinish(ClHttpResult hresult) {
								String resultStr = hresult.getResult();
								try {
									JSONObject resultObject = new JSONObject(resultStr);
									// A state of "1" means success. Any other state shows the
									// server's content text or a default message, and an
									// unparsable body shows a generic toast.
									if ("1".equals(resultObject.optString("state"))) {
										finishSetPayword(true,v);
									} else {
										Toast.makeText(getContext(), resultObject.optString("content", "设置支付密码失败"), Toast.LENGTH_SHORT).show();
										finishSetPayword(false,v);
									}
								} catch (JSONException e) {
									Toast.makeText(getContext(), "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
									finishSetPayword(false,v);
								}
							}
						});
			}
		});
	}

	private boolean isEnableToFinish() {
		return password.length() >= 6;
	}

	private void showPasswordChange()
	{
		// Changing the input type can move the cursor, so the caret position is saved here and
		// restored after the switch.
		int pos = password.getSelectionStart();
		if(isShowPassword)
		{
			password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPassword.setImageResource(R.drawable.background_click);
		}else
		{
			password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPassword.setImageResource(R.drawable.eye_show);
		}
		// Flipped only after the new type is applied, so the branch above reads the old state.
		isShowPassword = !isShowPassword;
		password.setSelection(pos);
	}
	/**
	 * Calls the listener only on success when one is set. It always dismisses loading and
	 * re-enables finish, so a failed attempt can be retried.
	 */
	private void finishSetPayword(boolean isSuccess,final View v){
		if(nextButtonListener != null&&isSuccess)
		{
			nextButtonListener.onClick(v);
		}
		PublicMethods.dismissLoading(SetPaywordView.this);
		finishButton.setEnabled(true);
	}

	public void setNextClickListener(View.OnClickListener listener){
		nextButtonListener = listener;
	}
}
