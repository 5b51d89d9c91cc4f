/*
 * Shows a list of VIP platforms fetched from the server and lets the user leave or open the
 * more-accounts screen. onCreate wires the views and adapter, registers with EventBus, then calls
 * getData. The asynchronous GET callback in getData parses the body and hands it to setData, which
 * runs the relogin check and then fills the adapter and reports a load status code to the list. A
 * non-200 response or a body that fails to parse shows a toast and closes the activity. When
 * started with the isFinish extra set to true, the activity also closes itself on an EventBus
 * event whose message is true, and it unregisters in onDestroy.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPULoginAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.EventBusType;
import com.torrerel.object.VIPLevelClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPPlatformActivity extends DPActivity implements View.OnClickListener{

    private ImageView back;
    private TextView txtMoreAccounts;

    private DPListView2 mListView;
    private VIPULoginAdapter mAdapter;
    private Context mContext;
    private List<VIPLevelClass.Platform> platList = new ArrayList<>();
    /**
     * Read from the "isFinish" intent extra, defaulting to false; only when it is true does
     * onEvent close this screen.
     */
    public boolean isFinish = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipplatform);
        // Registration here is paired with the unregister in onDestroy, so events can arrive for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        mContext = this;
        back = (ImageView) findViewById(R.id.img_vip_back);
        txtMoreAccounts = (TextView) findViewById(R.id.txt_more_account);
        mListView = (DPListView2) findViewById(R.id.platform_add);
        back.setOnClickListener(this);
        txtMoreAccounts.setOnClickListener(this);
        mAdapter = new VIPULoginAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The fetch starts only after mAdapter is attached to the list, because the callback's
        // setData writes rows into that adapter.
        getData();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.img_vip_back :
                finish();
                break;
            case R.id.txt_more_account:
                Intent intent = new Intent(mContext, VIPMoreAccountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Receives EventBusType posts, such as the one VIPPlatformH5Activity sends from onPause when
     * its web view reports success.
     */
    @Subscribe
    public void onEvent(EventBusType event){
        // Both conditions must hold: with isFinish false the event is ignored even when its
        // message is true.
        if (isFinish && event.getEventMessage()){
            finish();
        }
    }

    private void getData() {
        String url = DPConfig.VipPlatform;
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // Any response code other than 200 is treated as a failure and closes the screen
                // after the toast.
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strResult);
                        setData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                        // A body that is not a JSON object also closes the screen instead of
                        // leaving an empty list behind.
                        finish();
                    }
                } else {
                    Toast.makeText(mContext, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).execute(url);
    }

    private void setData(JSONObject jsonObject) {
        // The relogin check runs first; its success callback finishes every activity tracked by
        // ActivityCollector, yet setData still goes on to parse the list below.
        PublicMethods.isReLogin(VIPPlatformActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });

        // optJSONArray yields null when "data" is missing or is not an array; convertJsonArray
        // receives that value as is.
        List<VIPLevelClass.Platform> platformList = VIPLevelClass.Platform.convertJsonArray(jsonObject.optJSONArray("data"));
        // Only state "1" touches the list; any other state shows a request-failed toast and leaves
        // the list as it was.
        if (jsonObject.optString("state").equals("1")) {
            if (platformList.size() > 0) {
                platList.clear();
                // A non-empty result replaces the adapter's rows and sends status code 3 to the
                // list, while an empty result sends code 5 and leaves the rows unchanged.
                mAdapter.setData(platformList);
                mListView.finishiLoad(3);
            } else if (platformList.size() == 0) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(2);
            }
        } else {
            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
