/*
 * Registration screen that sends phone, password, nickname, verification code and invite code to
 * the server, then opens the main tabs on success. The verify-code button posts the phone number;
 * on success it starts PublicMethods.forTime on a new thread. A Handler redraws the countdown from
 * the shared PublicMethods.sendMessageSec, and it is published as PublicMethods.sendMessageHandler
 * only between onResume and onPause. Inputs are checked for length before any request, and each
 * button is disabled while its own request is in flight.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
    private EditText phoneNumber;
    private EditText password;
    private EditText nickname;
    private EditText verifyCode;
    private EditText inviteCode;
    private TextView getVerifyCode;
    private TextView register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置分辨率
        CVTD.setScreenRate(this, 750);
        setContentView(CVTD.resConvertView(this, R.layout.activity_register));

        {
            ImageView backImage = (ImageView) findViewById(R.id.backimage);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        phoneNumber = (EditText) findViewById(R.id.phonenumber);
        password = (EditText) findViewById(R.id.password);
        nickname = (EditText) findViewById(R.id.nickname);
        verifyCode = (EditText) findViewById(R.id.code);
        inviteCode =  (EditText) findViewById(R.id.invite_code);
        getVerifyCode = (TextView) findViewById(R.id.verifyCode);
        register = (TextView) findViewById(R.id.register);
        // Starts enabled; it is disabled only while a register request is pending.
        register.setEnabled(true);
        getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumberStr = phoneNumber.getText().toString();
                // Only the character count is checked, so any 10 to 15 characters pass, e.g. an
                // 11-digit number.
                if (phoneNumberStr.length() < 10 || phoneNumberStr.length() > 15) {
                    Toast.makeText(RegisterActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
                } else {
                    // Blocks repeat taps until the reply arrives. After it is re-enabled, the
                    // handler disables it again on each message while sendMessageSec is above
                    // zero.
                    getVerifyCode.setEnabled(false);
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("phone", phoneNumber.getText().toString());
                    ClHttpPost.httPost(DPConfig.YanZhengMa, map, new ClHttpTool.HttpAsynListener() {
                        @Override
                        public void httpGetFinish(ClHttpResult result) {
                            String resultStr = result.getResult();
                            try {
                                JSONObject resultObject = new JSONObject(resultStr);
                                // State "1" starts the countdown thread; any other state shows the
                                // server's "content", or a default message when that key is
                                // absent.
                                if ("1".equals(resultObject.optString("state"))) {
                                    new Thread(new PublicMethods.forTime()).start();
                                } else {
                                    Toast.makeText(RegisterActivity.this, resultObject.optString("content", "获取失败，请重试"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(RegisterActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                            }
                            getVerifyCode.setEnabled(true);
                        }
                    });
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumberStr = phoneNumber.getText().toString();
                String passwordStr = password.getText().toString();
                String nicknameStr = nickname.getText().toString();
                String inviteCodeStr = inviteCode.getText().toString();
                // Checks run in order and only the first failure is shown. The verification and
                // invite codes are not checked here.
                if (phoneNumberStr.length() < 10 || phoneNumberStr.length() > 15) {
                    Toast.makeText(RegisterActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
                } else if (passwordStr.length() < 6) {
                    Toast.makeText(RegisterActivity.this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
                } else if (nicknameStr.length() < 3) {
                    Toast.makeText(RegisterActivity.this, "昵称不能少于3个字符", Toast.LENGTH_SHORT).show();
                }
                else {
                    register.setEnabled(false);
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("phone", phoneNumberStr);
                    map.put("password", passwordStr);
                    map.put("username", nicknameStr);
                    map.put("verify", verifyCode.getText().toString());
                    // The invite code is sent under the key "istration_id". "system" is fixed at
                    // "2" and the device value comes from DPApplication.device.
                    map.put("istration_id", inviteCodeStr);
                    map.put("system","2");
                    map.put("device",DPApplication.device);
                    ClHttpPost.httPost(DPConfig.register, map, new ClHttpTool.HttpAsynListener() {

                        @Override
                        public void httpGetFinish(ClHttpResult result) {
                            if (result.getCode() != 500 && result.getCode() != 404 && result.getCode() != 503
                                    && result.getCode() == 504) {
                            }
                            // The body is parsed whatever the status code; a non-JSON body ends in
                            // the catch branch's toast.
                            String resultStr = result.getResult();
                            try {
                                JSONObject resultObject = new JSONObject(resultStr);
                                if ("1".equals(resultObject.optString("state"))) {
                                    Intent intent = new Intent( RegisterActivity.this, FragmentTabsPager.class);
                                    // Logged in: the main tabs start a new task, so the log-in screens close.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(RegisterActivity.this, resultObject.optString("content", "注册失败，请重试"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(RegisterActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                            }
                            // Runs on every path, including after finish() on success.
                            register.setEnabled(true);
                        }
                    });
                }
            }
        });
    }
    /**
     * Created with the activity on the main thread, so messages are handled there. For example,
     * sendMessageSec 42 shows "获取验证码(42)" and keeps the button off, while 0 restores the label and
     * enables it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PublicMethods.sendMessageSec > 0) {
                getVerifyCode.setText("获取验证码("+PublicMethods.sendMessageSec+")");
                getVerifyCode.setEnabled(false);
            } else {
                getVerifyCode.setText("获取验证码");
                getVerifyCode.setEnabled(true);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so ticks that arrive while paused never
        // touch this screen's views. The button is repainted at once on returning.
        PublicMethods.sendMessageHandler = handler;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unpublished so countdown ticks stop reaching this screen while it is paused.
        PublicMethods.sendMessageHandler = null;
        // Applies the cchart_end exit animation when the screen is left.
        overridePendingTransition(0, R.anim.cchart_end);
    }

}
