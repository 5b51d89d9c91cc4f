/*
 * Logs a user in with phone number and password. Tapping the login text posts the two fields plus
 * a system marker and an optional device id to DPConfig.LoginByPhoneNumber while a progress dialog
 * is shown. A reply whose "state" is the string "1" has its "data" fields cached through DPCache;
 * the screen then registers the push alias, opens FragmentTabsPager, returns RESULT_OK and
 * finishes. Other replies show the server's message or a generic failure toast, and a separate
 * link opens FindPasswordActivity.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends Activity {

    private EditText phoneNumber;
    private EditText password;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CVTD.setScreenRate(this, 750);
        mView = CVTD.resConvertView(this, R.layout.activity_login_phone);
        setContentView(mView);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneActivity.this.finish();
            }
        });
        phoneNumber = (EditText) findViewById(R.id.phonenumber);
        password = (EditText) findViewById(R.id.password);

        SpannableString ss = new SpannableString("密码");
        password.setHint(ss);

        SpannableString ss2 = new SpannableString("手机号");
        phoneNumber.setHint(ss2);

        TextView loginText = (TextView)findViewById(R.id.login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkedHashMap keeps the form fields in insertion order. "device" is only sent
                // when DPApplication.device is already known.
                Map<String, String> values = new LinkedHashMap<String, String>();
                values.put("phone",phoneNumber.getText().toString());
                values.put("password",password.getText().toString());
                values.put("system","2");
                if(DPApplication.device!=null)values.put("device", DPApplication.device);
                // Modal dialog shown for the duration of the request. It is dismissed in the
                // callback whatever the reply was.
                final ProgressDialog progressDialog = ProgressDialog.show(LoginPhoneActivity.this, "提示",
                        "正在登录，请稍候");
                ClHttpPost.httPost(DPConfig.LoginByPhoneNumber, values,
                        new ClHttpTool.HttpAsynListener() {
                            @Override
                            public void httpGetFinish(ClHttpResult result) {
                                if(result.getCode() == 500){

                                }else if(result.getCode() == 404){

                                }else if(result.getCode() == 503){

                                }else if(result.getCode() == 504){

                                }
                                // Dismissed and the keyboard hidden for every reply before
                                // parsing, so a failed request never leaves the dialog up.
                                progressDialog.dismiss();
                                hideIM(mView);
                                String s=result.getResult();
                                try {
                                    JSONObject js=new JSONObject(s);
                                    // js.opt returns the raw value, so only a string "1" matches.
                                    // A numeric 1 in the JSON would be an Integer and fall into
                                    // the failure branch.
                                    if ("1".equals(js.opt("state"))) {
                                        JSONObject temp=js.optJSONObject("data");
                                        if(temp!=null){
                                            // getString throws on a missing key. Keys stored
                                            // before it stay cached, and control skips to the
                                            // generic failure toast at the end.
                                            DPCache.putPrivateData("row", temp.getString("row"));
                                            DPCache.putPrivateData("follow", temp.getString("follow"));//关注
                                            DPCache.putPrivateData("userid", temp.getString("userid"));
                                            DPCache.putPrivateData("username", temp.getString("username"));
                                            DPCache.putPrivateData("face", temp.getString("face"));
                                            DPCache.putPrivateData("sum_integral", temp.getString("sum_integral"));
                                        }
                                        // Called only after the user fields are cached, on the
                                        // success path.
                                        PublicMethods.addAlias();
                                        Intent intent = new Intent(LoginPhoneActivity.this, FragmentTabsPager.class);
                                        startActivity(intent);
                                        Toast.makeText(LoginPhoneActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        // Lets a caller that started this screen for a result see
                                        // the login as successful.
                                        setResult(RESULT_OK);
                                        finish();
                                        // Success and the failure branch both return. Only the
                                        // JSON-error path reaches the generic toast below.
                                        return;
                                    } else {
                                        // Shows the server's "content" message, or "登录失败" when the
                                        // reply has none.
                                        Toast.makeText(LoginPhoneActivity.this, js.optString("content","登录失败"), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(LoginPhoneActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

                            }
                        });

            }
        });
        View zhaohui=findViewById(R.id.textzhaohui);
        zhaohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FindPasswordActivity.class);
                startActivity(intent);
            }
        });
	}


    @Override
    protected void onPause() {
        super.onPause();
        // Applies the cchart_end animation as the exit transition whenever the screen is paused,
        // with no enter animation.
        overridePendingTransition(0, R.anim.cchart_end);
    }

    /**
     * Hides the soft keyboard using mView's window token, and only when the input method manager
     * reports itself active.
     */
    private void hideIM(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
