/*
 * Lets the user submit an account name for a VIP goods item. onCreate reads goods_id from the
 * launching intent, and a text watcher enables the apply button only while the field is non-empty.
 * A tap posts openid and goods_id to DPConfig.AddAccount. A reply with state "1" returns result -1
 * to the caller and closes the screen; any other reply shows the server's msg in a toast.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPNewAccActivity extends DPActivity {
    EditText accountText;
    TextView apply;
    String goods_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipnew_acc);
        // getExtras() must be non-null here, so the activity has to be started with a goods_id
        // extra.
        goods_id = getIntent().getExtras().getString("goods_id");
        accountText = (EditText)findViewById(R.id.editText);
        apply = (TextView)findViewById(R.id.apply);
        ImageView back = (ImageView)findViewById(R.id.backimage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables apply and restores the hint; any character enables apply and
                // clears the hint.
                if(s.toString().length()!=0){
                    apply.setEnabled(true);
                    accountText.setHint(null);
                }else{
                    apply.setEnabled(false);
                    accountText.setHint("请输入账号名称");
                }

            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling apply before sending blocks a second submit until the reply callback
                // re-enables it.
                apply.setEnabled(false);
                PublicMethods.showLoading((ViewGroup) getWindow().getDecorView().getRootView());
                // The no-network dialog is shown, but the request below is still sent.
                if (!PublicMethods.isNetworkConnected(VIPNewAccActivity.this)) {
                    PublicMethods.noNetworkDialog(VIPNewAccActivity.this);
                }
                // LinkedHashMap keeps the parameters in insertion order: openid, then goods_id.
                Map<String,String> map = new LinkedHashMap<>();
                map.put("openid",accountText.getText().toString());
                map.put("goods_id",goods_id);
                ClHttpPost.httPost(DPConfig.AddAccount, map, new ClHttpTool.HttpAsynListener() {
                    @Override
                    public void httpGetFinish(ClHttpResult result) {
                        // Loading and the button are reset on every reply before parsing, so they
                        // recover whether the add succeeds, fails or returns bad JSON.
                        PublicMethods.dismissLoading((ViewGroup) getWindow().getDecorView().getRootView());
                        apply.setEnabled(true);
                        String resultStr = result.getResult();
                        try {
                            JSONObject resultObject  = new JSONObject(resultStr);
                            if("1".equals(resultObject.optString("state"))){
                                // -1 equals Activity.RESULT_OK, the code a caller using
                                // startActivityForResult receives on success.
                                setResult(-1);
                                finish();
                            }else{
                                // optString falls back to the default failure text when the reply
                                // has no msg field.
                                Toast.makeText(VIPNewAccActivity.this, resultObject.optString("msg","添加账号失败"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON gets a generic retry message instead
                            // of the server's msg.
                            Toast.makeText(VIPNewAccActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }
}
