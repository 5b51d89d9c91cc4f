/*
 * Edits or creates a delivery address through one form. onCreate reads the mode and wires the
 * fields. In edit mode it also registers with EventBus, so onEvent fills the form and keeps the
 * address in mAddress. save trims and checks the four fields in order, then posts them; whether
 * mAddress is set, not the mode flag, picks the endpoint and adds the id. The reply handler ends
 * the loading state and runs the relogin check, and on state "1" it reports the change and closes.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.EventBusType;
import com.torrerel.object.VIPAddressClass;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a delivery address (VipNewAddress), or with the extra "isNew" false edits the one that
 * VIPAddManageAdapter posts as a sticky event (VipUpdateAddress). On success it posts
 * EventBusType(true), which reloads the manage list, and closes with RESULT_OK.
 */
public class VIPNewAddActivity extends DPActivity {
    private EditText editName, editMobile, editDistrict, editAddress;
    private TextView txtSave;
    /**
     * Read from the "isNew" extra; it only picks the title and whether onCreate registers for the
     * sticky address.
     */
    private boolean isNew;
    /**
     * The address being edited; null when adding.
     */
    private VIPAddressClass mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipnew_add);
        // A missing extra counts as adding, so a plain start without extras opens the empty form.
        isNew = getIntent().getBooleanExtra("isNew", true);

        ImageView imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(isNew ? "新增收货地址" : "编辑收货地址");
        editName = (EditText) findViewById(R.id.edit_name);
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        editDistrict = (EditText) findViewById(R.id.edit_district);
        editAddress = (EditText) findViewById(R.id.edit_address);
        txtSave = (TextView) findViewById(R.id.txt_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The sticky address is delivered during register, after the fields exist.
        if (!isNew) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * sticky = true lets this subscriber receive an address that was posted before this screen
     * existed.
     */
    @Subscribe(sticky = true)
    public void onEvent(VIPAddressClass address) {
        // Removed once received, so a later edit screen that registers does not receive this same
        // address again.
        EventBus.getDefault().removeStickyEvent(address);
        mAddress = address;
        editName.setText(address.name);
        editMobile.setText(address.mobile);
        editDistrict.setText(address.district);
        editAddress.setText(address.address);
    }

    /**
     * Checks run top to bottom, and the first empty or bad field shows its toast and sends
     * nothing. For example, a name of only spaces trims to "" and stops at the name check, even if
     * the phone number is also bad.
     */
    private void save() {
        String name = editName.getText().toString().trim();
        String mobile = editMobile.getText().toString().trim();
        String district = editDistrict.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() == 0) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (!PublicMethods.isMobileNO(mobile)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else if (district.length() == 0) {
            Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
        } else if (address.length() == 0) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled until the answer arrives, so one tap sends one request.
            txtSave.setEnabled(false);
            PublicMethods.showLoading((ViewGroup) getWindow().getDecorView().getRootView());
            // LinkedHashMap keeps insertion order, so the id, when present, is sent before the
            // four fields.
            Map<String, String> map = new LinkedHashMap<>();
            if (mAddress != null) {
                map.put("id", mAddress.id);
            }
            map.put("name", name);
            map.put("mobile", mobile);
            map.put("district", district);
            map.put("address", address);
            // With "isNew" false but no sticky address received, mAddress is still null, so the
            // form goes to VipNewAddress without an id.
            ClHttpPost.httPost(mAddress != null ? DPConfig.VipUpdateAddress : DPConfig.VipNewAddress, map,
                    new ClHttpTool.HttpAsynListener() {
                        @Override
                        public void httpGetFinish(ClHttpResult result) {
                            // Loading is ended and the button re-enabled before parsing, so any
                            // reply, even an unreadable one, lets the user try again.
                            PublicMethods.dismissLoading((ViewGroup) getWindow().getDecorView().getRootView());
                            txtSave.setEnabled(true);
                            try {
                                // The HTTP code is not checked; a body that is not JSON throws
                                // here and ends in the retry toast below.
                                JSONObject json = new JSONObject(result.getResult());
                                PublicMethods.isReLogin(VIPNewAddActivity.this, json, new PublicMethods.IsLoginListener() {
                                    @Override
                                    public void success() {
                                        // Closes every activity ActivityCollector holds when
                                        // isReLogin reports success.
                                        ActivityCollector.finishAll();
                                    }

                                    @Override
                                    public void failed() {

                                    }
                                });
                                // Only a state of "1" counts as saved; a missing state reads as an
                                // empty string and falls through to the error toast.
                                if ("1".equals(json.optString("state"))) {
                                    Toast.makeText(VIPNewAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new EventBusType(true));
                                    // The result is set before finish, so the opener's
                                    // onActivityResult sees RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // Shows the server's content text when it is present, and
                                    // otherwise the fixed failure message.
                                    Toast.makeText(VIPNewAddActivity.this, json.optString("content", "保存失败"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(VIPNewAddActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only edit mode registers, so this check keeps add mode from unregistering a subscriber
        // EventBus never knew.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
