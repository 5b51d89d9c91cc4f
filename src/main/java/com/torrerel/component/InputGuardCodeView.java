/*
 * Lets the user request an SMS code for the number in PublicMethods.lastphoneNumber and then
 * submit the typed code to the server for checking. Start must run before the get-code button is
 * used, because it copies that number into phoneNumber, which the request sends. While its window
 * is visible the view publishes its handler through the static PublicMethods.sendMessageHandler,
 * and that handler redraws the get-code button from the shared PublicMethods.sendMessageSec
 * counter. A successful check passes the next-button click on to the listener given by
 * setNextClickListener.
 */
package com.torrerel.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class InputGuardCodeView extends RelativeLayout {
	EditText verifyCode;
	TextView noticeText;
	TextView getCodeButton;
	TextView nextButton;
	View.OnClickListener nextButtonListener;
	String phoneNumber;

	public InputGuardCodeView(Context context) {
		this(context, null);
	}

	public InputGuardCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.group_account_input_guardcode, this, true);
		CVTD.ViewToDesignerPX(this);
		verifyCode = (EditText) findViewById(R.id.code);
		noticeText = (TextView) findViewById(R.id.textView4);
		getCodeButton = (TextView) findViewById(R.id.verifyCode);
		nextButton = (TextView) findViewById(R.id.gonext);
		// handler is already non-null here, because field initializers run right after super() and
		// before this constructor body.
		PublicMethods.sendMessageHandler = handler;
		m_init();
	}
	
	/**
     * Attaches the countdown handler while visible and detaches it otherwise.
     * @param visibility the new visibility
     */
    @Override protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
        	// With more than one second left, the label is left as it is so the running countdown
        	// keeps showing. Otherwise the button goes back to its enabled idle label.
        	if(PublicMethods.sendMessageSec > 1)
        	{
        	}else
        	{
        		getCodeButton.setText("获取短信验证码");
    			getCodeButton.setEnabled(true);
        	}

        	PublicMethods.sendMessageHandler = handler;
        	Log.d("dpLog", "sendMessageHandler link");
        }else
        {
        	// Clearing the shared static reference while hidden unlinks this view from countdown
        	// updates until it becomes visible again and relinks.
        	PublicMethods.sendMessageHandler = null;
        	Log.d("dpLog", "sendMessageHandler detach");
        }
    }
	
	private void m_init(){

		verifyCode.addTextChangedListener(new TextWatcher() {
			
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
				// An empty field shows the hint again, and any typed text clears it.
				if (s.toString().length() != 0) {
					verifyCode.setHint(null);
				} else {
					verifyCode.setHint("请输入手机号");
				}

				// Next is enabled only from four characters. For example, "123" leaves it disabled
				// and "1234" enables it.
				nextButton.setEnabled(isEnableToNect());
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The button is disabled and loading is shown before the request, so repeated taps
				// cannot send twice. makeSureCode undoes both on each path below.
				nextButton.setEnabled(false);
				PublicMethods.showLoading(InputGuardCodeView.this);
				
				if (!PublicMethods.isNetworkConnected(getContext())) {
					PublicMethods.noNetworkDialog(getContext());
					makeSureCode(false,v);
				} else {
					Map<String, String> map = new LinkedHashMap<String, String>();
					// The typed code goes under the key "verify". A state of "1" in the reply
					// means accepted. Any other state shows the server's content text, or a
					// default message when there is none.
					map.put("verify", verifyCode.getText().toString());
					ClHttpPost.httPost(DPConfig.MakesureMessageCode, map,
							new ClHttpTool.HttpAsynListener() {
								@Override
								public void httpGetFinish(ClHttpResult hresult) {
									String resultStr = hresult.getResult();
									try {
										JSONObject resultObject = new JSONObject(resultStr);
										if ("1".equals(resultObject.optString("state"))) {
											makeSureCode(true,v);
										} else {
											Toast.makeText(getContext(), resultObject.optString("content", "短信验证码未通过"), Toast.LENGTH_SHORT).show();
											makeSureCode(false,v);
										}
									} catch (JSONException e) {
										Toast.makeText(getContext(), "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
										makeSureCode(false,v);
									}
								}
							});
				}
			}
		});
		
		getCodeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the offline path the button is re-enabled and loading is dismissed here
				// directly, because no reply will arrive to do it.
				getCodeButton.setEnabled(false);
				PublicMethods.showLoading(InputGuardCodeView.this);
				if (!PublicMethods.isNetworkConnected(getContext())) {
					PublicMethods.noNetworkDialog(getContext());
					getCodeButton.setEnabled(true);
					PublicMethods.dismissLoading(InputGuardCodeView.this);
				} else {
					Map<String, String> map = new LinkedHashMap<String, String>();
					// phoneNumber is still null until Start has run.
					map.put("phone", phoneNumber);
					ClHttpPost.httPost(DPConfig.YanZhengMa, map,
							new ClHttpTool.HttpAsynListener() {
								@Override
								public void httpGetFinish(ClHttpResult hresult) {
									// Loading is dismissed first on every parsed or unparsed
									// reply. On state "1" the button stays disabled and a
									// PublicMethods.forTime thread is started, and from then on
									// the handler below drives the label from sendMessageSec.
									PublicMethods.dismissLoading(InputGuardCodeView.this);
									String resultStr = hresult.getResult();
									try {
										JSONObject resultObject = new JSONObject(resultStr);
										if ("1".equals(resultObject.optString("state"))) {
											new Thread(new PublicMethods.forTime()).start();
										} else {
											Toast.makeText(getContext(), resultObject.optString("content", "获取失败，请重试"), Toast.LENGTH_SHORT).show();
											getCodeButton.setEnabled(true);
										}
									} catch (JSONException e) {
										Toast.makeText(getContext(), "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
										getCodeButton.setEnabled(true);
									}
								}
							});
				}

			}
		});
	}
	/**
	 * Calls the listener only when the check succeeded and a listener is set. In both cases it
	 * dismisses loading and re-enables next, so after success the button is live again once the
	 * listener returns.
	 */
	private void makeSureCode(boolean isSuccess,final View v){
		if(nextButtonListener != null&&isSuccess)
		{
			nextButtonListener.onClick(v);
		}
		PublicMethods.dismissLoading(InputGuardCodeView.this);
		nextButton.setEnabled(true);
	}
	/**
	 * Created without a Looper argument, so it binds to the looper of the constructing thread, the
	 * UI thread for a view. The message content is ignored and each message redraws from
	 * sendMessageSec: 30 shows the retry label with (30) and disabled, while 0 or below shows the
	 * get-code label enabled.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message toMessage) {
            super.handleMessage(toMessage);
            if(PublicMethods.sendMessageSec > 0)
			{
            	getCodeButton.setText("重新获取("+PublicMethods.sendMessageSec+")");
            	getCodeButton.setEnabled(false);
			}else
			{
				getCodeButton.setText("获取短信验证码");
            	getCodeButton.setEnabled(true);
			}
        }
    };
    /**
     * Copies lastphoneNumber into both the notice text and phoneNumber, so it must be called
     * before the user taps get-code.
     */
    public void Start() {
		
    	noticeText.setText("验证码已发送至"+PublicMethods.lastphoneNumber+"的手机上，请及时查收");
    	phoneNumber = PublicMethods.lastphoneNumber;
	}
    private boolean isEnableToNect() {
		return verifyCode.length() >= 4;
	}

	public void setNextClickListener(View.OnClickListener listener){
		nextButtonListener = listener;
	}
	
}
