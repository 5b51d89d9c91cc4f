/*
 * Binds a phone number to the account through two POST requests: one asks for a verification code,
 * the other sends the number with the typed code. Before sending, both check only that the number
 * is 10 to 15 characters long. Each disables its button while its request is out and enables it
 * again when the callback runs. A successful code request starts PublicMethods.forTime on a new
 * thread. The countdown reaches this screen through the static PublicMethods.sendMessageHandler,
 * which onResume sets and onPause clears. A successful bind stores "3" under "binding" in DPCache,
 * sets RESULT_OK and closes the screen.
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
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberBindActivity extends DPActivity {

    private EditText phoneNumber;
    private EditText verifyCode;
    private TextView getVerifyCode;
    private TextView bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenumberbind);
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
        bind = (TextView) findViewById(R.id.bind);

        bind.setEnabled(true);
        getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumberStr = phoneNumber.getText().toString();
                // Only the length is checked, inclusive at both ends: 11 characters pass, 9 or 16
                // fail, and letters are not rejected.
                if (phoneNumberStr.length() < 10 || phoneNumberStr.length() > 15) {
                    Toast.makeText(PhoneNumberBindActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
                } else {
                    // The callback enables the button again whatever the outcome. The handler
                    // disables it again whenever it sees a count above zero.
                    getVerifyCode.setEnabled(false);
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("phone", phoneNumber.getText().toString());
                    ClHttpPost.httPost(DPConfig.YanZhengMa, map, new ClHttpTool.HttpAsynListener() {
                        @Override
                        public void httpGetFinish(ClHttpResult clHttpResult) {
                            String resultStr = clHttpResult.getResult();
                            try {
                                JSONObject resultObject = new JSONObject(resultStr);
                                PublicMethods.isReLogin(PhoneNumberBindActivity.this, resultObject, new PublicMethods.IsLoginListener() {
                                    @Override
                                    public void success() {
                                        ActivityCollector.finishAll();
                                    }

                                    @Override
                                    public void failed() {

                                    }
                                });
                                // State "1" is the only success value. Anything else shows the
                                // server's "content", or a fallback message when that key is
                                // absent.
                                if ("1".equals(resultObject.optString("state"))) {
                                    new Thread(new PublicMethods.forTime()).start();
                                } else {
                                    Toast.makeText(PhoneNumberBindActivity.this, resultObject.optString("content", "获取失败，请重试"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Any body that does not parse as a JSON object ends up here,
                                // whatever the status code.
                                Toast.makeText(PhoneNumberBindActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                            }
                            getVerifyCode.setEnabled(true);
                        }
                    });

                }
            }
        });

        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before validation so repeated taps cannot send twice.
                // Every path below enables it again.
                bind.setEnabled(false);
                String phoneNumberStr = phoneNumber.getText().toString();
                if (phoneNumberStr.length() < 10 || phoneNumberStr.length() > 15) {
                    Toast.makeText(PhoneNumberBindActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
                    bind.setEnabled(true);
                } else {
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("phone", phoneNumberStr);
                    map.put("verify", verifyCode.getText().toString());
                    ClHttpPost.httPost(DPConfig.PhoneNumberBind, map, new ClHttpTool.HttpAsynListener() {
                        @Override
                        public void httpGetFinish(ClHttpResult clHttpResult) {
                            String resultStr = clHttpResult.getResult();
                            try {
                                JSONObject resultObject = new JSONObject(resultStr);
                                if ("1".equals(resultObject.optString("state"))) {
                                    setResult(RESULT_OK);
                                    Toast.makeText(PhoneNumberBindActivity.this, resultObject.optString("content", "绑定成功"), Toast.LENGTH_SHORT).show();
                                    // The value is stored before finish(), so anything that reads
                                    // "binding" from DPCache after this screen closes sees "3".
                                    DPCache.putPrivateData("binding", "3");
                                    finish();
                                } else {
                                    Toast.makeText(PhoneNumberBindActivity.this, resultObject.optString("content", "绑定失败，请重试"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PhoneNumberBindActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                            }
                            // This also runs after finish() on success, where it only touches the
                            // closing screen's button.
                            bind.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    // Shows the resend countdown on the verification code button
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // this method runs where the views may be changed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the static PublicMethods.sendMessageSec counter. At 42, the label shows 42 in
            // parentheses and the button stays disabled. At 0, the plain label returns and the
            // button is enabled.
            if (PublicMethods.sendMessageSec > 0) {
                getVerifyCode.setText("获取验证码(" + PublicMethods.sendMessageSec + ")");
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
        // Storing the handler in the static field lets PublicMethods post countdown updates here.
        // The empty message redraws the label at once from the current count, so a countdown still
        // running on resume shows immediately.
        PublicMethods.sendMessageHandler = handler;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the static reference so PublicMethods holds no handler of this activity while it
        // is paused. The next onResume registers it again.
        PublicMethods.sendMessageHandler = null;
    }
}
