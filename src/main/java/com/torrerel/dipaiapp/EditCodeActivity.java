/*
 * Lets the user type a code and submit it to the server. A TextWatcher enables the OK button only
 * while the field holds text and attaches the click handler to it, so an empty field cannot be
 * submitted. postCode sends the text in a form map and shows a progress dialog. The callback
 * parses the JSON reply: state "1" shows a toast and closes the screen, and state "0" shows the
 * server's message. A click listener on the field toggles focus between it and the outer layout,
 * hiding the keyboard when focus leaves.
 */
package com.torrerel.dipaiapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCodeActivity extends DPActivity implements View.OnClickListener {
    private EditText mEditText;
    private TextView txtOk;
    private ImageView back;
    private String code;
    private LinearLayout homeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_code);

        homeLayout = (LinearLayout) findViewById(R.id.layout_home);
        mEditText = (EditText) findViewById(R.id.edit_code);
        txtOk = (TextView) findViewById(R.id.txt_ok);
        back = (ImageView) findViewById(R.id.img_vipback);
        back.setOnClickListener(this);

        mEditText.setClickable(true);
        // Clicks on the field go to focusListener, so tapping an already focused field dismisses
        // the keyboard instead of placing the cursor.
        mEditText.setOnClickListener(focusListener);
        TextChange textChange = new TextChange();
        mEditText.addTextChangedListener(textChange);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_vipback: {
                finish();
                break;
            }
            case R.id.txt_ok: {
                postCode();
                break;
            }
        }
    }

    //事件监听
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // This check runs after every edit. Clearing the field greys out and disables the
            // button again, while any text, even a single space, enables it.
            if (mEditText.length() < 1) {
                txtOk.setBackgroundResource(R.drawable.corners_40px_d7d7d7);
                txtOk.setEnabled(false);
            } else {
                txtOk.setBackgroundResource(R.drawable.corners_12px_e40000);
                txtOk.setEnabled(true);
                // The OK listener is set here rather than in onCreate, so the button has no
                // handler until the first non-empty edit. Setting it again on later edits just
                // replaces it.
                txtOk.setOnClickListener(EditCodeActivity.this);
            }
        }
    }

    View.OnClickListener focusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.hasFocus()) {
                // Moving focus to homeLayout makes the field lose focus, and the keyboard is then
                // hidden through the field's window token.
                homeLayout.requestFocus();//homeLayout 和 mEditText对换焦点
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                v.requestFocus();//获取焦点
                v.setFocusable(true);//设置可以获取焦点
                v.setFocusableInTouchMode(true);//设置触摸模式可以获取焦点
            }
        }
    };

    private void postCode() {
        code = mEditText.getText().toString();
        txtOk.setEnabled(false);
        // The dialog is cancelled first thing in the callback, whatever the reply.
        final ProgressDialog progressDialog=ProgressDialog.show(this, "提示", "正在提交，请稍候");

        Map<String, String> map = new LinkedHashMap<String, String>();
        // The typed code goes to the server under the key "token". The LinkedHashMap keeps the
        // fields in insertion order.
        map.put("token", code);
        ClHttpPost.httPost(DPConfig.EditCode, map, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult httpResult) {

                progressDialog.cancel();

                String strResult = httpResult.getResult();

                JSONObject json=null;
                try {
                    // A reply that is not a JSON object shows a data-error toast and returns here,
                    // leaving the screen open.
                    json = new JSONObject(strResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditCodeActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                // optString yields an empty string for a missing state. A reply without a state,
                // or with any value other than "1" or "0", therefore shows nothing.
                if (json.optString("state").equals("1")) {
                    Toast.makeText(EditCodeActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                  finish();
                }
                else if(json.optString("state").equals("0")){
                    // On state "0" the server's content text is shown and the screen stays open,
                    // so the user can edit the code and submit again.
                    Toast.makeText(EditCodeActivity.this,json.optString("content"),Toast.LENGTH_SHORT).show();
                }

            }
        });

        txtOk.setEnabled(true);
    }


}
