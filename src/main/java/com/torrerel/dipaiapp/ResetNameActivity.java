/*
 * Lets the user change their nickname. The field is prefilled with the cached "username", and a
 * text watcher enables the apply button once the text differs from that cached value. A click
 * validates the name through checkNikeName and then posts it to DPConfig.SetUserInfo. The
 * rejection reason travels through the msg field, so checkNikeName must run before the toast that
 * reads it. On a reply the new name is written back to DPCache and RESULT_OK is returned to the
 * caller; on an HTTP failure the button is re-enabled for another try.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPostJson;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResetNameActivity extends DPActivity {

    private EditText nickname;
    private TextView mApplyText;
    /**
     * Set by checkNikeName only when it rejects a name, and read by the click handler's toast
     * right after that call.
     */
    private String msg = null;
    /**
     * Kept in a field so the asynchronous reply handler caches the value that was actually sent,
     * not whatever the text field holds when the reply arrives.
     */
    private String mNewName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_nickname);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nickname = (EditText)findViewById(R.id.nickname);
        nickname.setText(DPCache.getPrivateData("username"));
        nickname.requestFocus();
        nickname.setFocusable(true);
        nickname.setFocusableInTouchMode(true);
        // Keeps the soft keyboard up as the screen opens, so editing starts at once on the focused
        // nickname field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        nickname.addTextChangedListener(new MyNameWatcher());

        mApplyText = (TextView)findViewById(R.id.apply);
        mApplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMethods.hideIM(nickname);
                // Disabled before validation and the request so a second tap cannot send a
                // duplicate post; the rejected and failed paths both re-enable it.
                mApplyText.setEnabled(false);
                mNewName = nickname.getText().toString();
                if (!checkNikeName(mNewName)){
                    Toast.makeText(ResetNameActivity.this,msg + ",请重新输入",Toast.LENGTH_SHORT).show();
                    mApplyText.setEnabled(true);
                    return;
                }
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("username", mNewName);
                ClHttpPostJson.httPost(DPConfig.SetUserInfo, map, new ClHttpTool.HttpJsonListener() {
                    @Override
                    public void httpGetFinish(JSONObject result) {
                        // When PublicMethods.isReLogin calls success, every activity tracked by
                        // ActivityCollector is finished. The toast, cache write and result below
                        // run after this call returns, whichever callback it used.
                        PublicMethods.isReLogin(ResetNameActivity.this, result, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        Toast.makeText(ResetNameActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        // Uses mNewName, captured at click time, so the cache matches what the
                        // server received.
                        DPCache.putPrivateData("username",mNewName);
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void httpGetFaid(int ErrorCode, String ErrorInfo) {
                        Toast.makeText(ResetNameActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        mApplyText.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Returns true only for a non-null name with no whitespace and more than three characters. For
     * example, "ab c" fails on the space, "abc" fails because its length is 3, and "abcd" passes.
     * Each failure stores its reason in msg.
     */
    private boolean checkNikeName(String newName){
        boolean isOk = false;
        if (newName !=null){
            // find() with \s+ matches whitespace anywhere in the name, including leading or
            // trailing spaces.
            Pattern pattern = Pattern.compile("\\s+");
            Matcher matcher = pattern.matcher(newName);
            if (matcher.find()){
                msg = "昵称包含空格";
            }else if (newName.length() <= 3){
                msg = "昵称需大于三个字";
            }else {
                isOk = true;
            }
        }else {
            msg = "昵称需大于三个字且不能有空格";
        }

        return isOk;
    }

    class MyNameWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the button only for non-empty text that differs from the cached name. No
            // branch here disables it, so clearing the field later leaves an earlier enable in
            // place.
            if (nickname.getText().toString().length() > 0 && !nickname.getText().toString().equals
                    (DPCache.getPrivateData("username"))){
                mApplyText.setBackground(getResources().getDrawable(R.drawable.login_button_enable));
                mApplyText.setEnabled(true);
            }
        }
    }
}
