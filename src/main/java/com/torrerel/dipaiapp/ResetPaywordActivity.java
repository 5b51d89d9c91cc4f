/*
 * Resets the secret that is posted to DPConfig.ResetPayword, using the layout
 * activity_reset_payword. It has the same two-field structure as ResetPasswordActivity. onCreate
 * finds the views and m_init attaches the watchers and click handlers. Each watcher toggles its
 * field's clear icon and hint and re-checks isEnableToApply. Apply sends used_pwd and new_pwd and
 * interprets the JSON "state". applyPayword is the single exit that removes the loading overlay,
 * re-enables the button and, on success, finishes the activity after 1500 ms.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ResetPaywordActivity extends DPActivity {

    ImageView clearOldPayword,clearNewPayword,showOldPayword,showNewPayword;
    EditText oldPayword,newPayword;
    TextView applyButton;
    RelativeLayout mainLayout;

    /**
     * Tracks whether the old field is unmasked. It starts false, which matches a masked field, and
     * is inverted on each tap of its eye icon.
     */
    boolean isShowOldPassword = false;
    boolean isShowNewPassword = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_payword);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearOldPayword = (ImageView) findViewById(R.id.imageView5);
        clearNewPayword = (ImageView) findViewById(R.id.imageView6);
        showOldPayword = (ImageView) findViewById(R.id.showOldPayword);
        showNewPayword = (ImageView) findViewById(R.id.showNewPayword);
        oldPayword = (EditText)findViewById(R.id.editText);
        newPayword = (EditText)findViewById(R.id.editText2);
        applyButton = (TextView)findViewById(R.id.apply);
        mainLayout = (RelativeLayout)findViewById(R.id.mainlayout);
        // Runs only after every view field above is assigned, since the listeners it installs
        // dereference them.
        m_init();
    }
    private void m_init(){
        oldPayword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the clear icon appears and the hint is dropped. Once the
                // field is empty, the icon is hidden and the hint is restored.
                if(s.toString().length()!=0){
                    clearOldPayword.setVisibility(View.VISIBLE);
                    oldPayword.setHint(null);
                }else {
                    clearOldPayword.setVisibility(View.INVISIBLE);
                    oldPayword.setHint("请输入6～16位数字或字母");
                }
                // Recomputed after each edit, so apply is enabled only while both fields meet the
                // minimum length.
                applyButton.setEnabled(isEnableToApply());
            }
        });

        newPayword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()!=0){
                    clearNewPayword.setVisibility(View.VISIBLE);
                    newPayword.setHint(null);
                }else{
                    clearNewPayword.setVisibility(View.INVISIBLE);
                    newPayword.setHint("请输入6～16位数字或字母");
                }
                applyButton.setEnabled(isEnableToApply());
            }
        });

        clearOldPayword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing to null triggers this field's watcher, which then hides the icon,
                // restores the hint and disables apply.
                oldPayword.setText(null);
            }
        });

        clearNewPayword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPayword.setText(null);
            }
        });

        showOldPayword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position is saved first because setInputType moves the cursor, and it
                // is put back after the type changes.
                int pos = oldPayword.getSelectionStart();
                // A true flag means the field is currently unmasked, so this branch masks it and
                // the icon switches back.
                if (isShowOldPassword){
                    oldPayword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showOldPayword.setImageResource(R.drawable.background_click);
                }else {
                    oldPayword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showOldPayword.setImageResource(R.drawable.eye_show);
                }
                isShowOldPassword = !isShowOldPassword;
                oldPayword.setSelection(pos);
            }
        });
        showNewPayword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = newPayword.getSelectionStart();
                if (isShowNewPassword){
                    newPayword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showNewPayword.setImageResource(R.drawable.background_click);
                }else {
                    newPayword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showNewPayword.setImageResource(R.drawable.eye_show);
                }
                isShowNewPassword = !isShowNewPassword;
                newPayword.setSelection(pos);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling the button and showing the overlay happen first, so each branch below
                // ends in applyPayword to reverse them.
                applyButton.setEnabled(false);
                PublicMethods.showLoading(mainLayout);
                if (!PublicMethods.isNetworkConnected(ResetPaywordActivity.this)){
                    PublicMethods.noNetworkDialog(ResetPaywordActivity.this);
                    // No request is made when offline; the dialog is shown and applyPayword(false,
                    // v) restores the button and overlay.
                    applyPayword(false, v);
                    return;
                }
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("used_pwd",oldPayword.getText().toString());
                map.put("new_pwd", newPayword.getText().toString());
                ClHttpPost.httPost(DPConfig.ResetPayword, map, new ClHttpTool.HttpAsynListener() {
                    @Override
                    public void httpGetFinish(ClHttpResult result) {
                        String resultStr = result.getResult();
                        try {
                            JSONObject resultObject = new JSONObject(resultStr);
                            // Success requires state to be exactly "1". Any other value, or a
                            // missing key that optString turns into "", shows the server's
                            // "content" or the default failure text.
                            if("1".equals(resultObject.optString("state"))){
                                applyPayword(true, v);
                            }else {
                                Toast.makeText(ResetPaywordActivity.this,resultObject.optString("content","设置支付密码失败"),Toast.LENGTH_SHORT).show();
                                applyPayword(false, v);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ResetPaywordActivity.this,"返回数据有误，请重试",Toast.LENGTH_SHORT).show();
                            applyPayword(false, v);
                        }

                    }
                });
            }
        });
    }

    /**
     * Always clears the loading overlay and re-enables apply. Only when isSuccess is true does it
     * toast and schedule finish() 1500 ms later, so the message is visible before the screen
     * closes.
     */
    private void applyPayword(boolean isSuccess, View v) {
        PublicMethods.dismissLoading(mainLayout);
        applyButton.setEnabled(true);
        if (isSuccess){
            Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1500);
        }
    }

    private  boolean isEnableToApply() {
        // Length check only at the low end: each field needs 6 or more characters. For example, 6
        // and 5 characters give false.
        return oldPayword.length()>=6 && newPayword.length()>=6;
    }
}
