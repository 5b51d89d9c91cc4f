/*
 * Shows the member's saved delivery addresses and lets them open the add-address screen. The first
 * list is not fetched here; it comes from a sticky EventAddressType, which the EventBus hands over
 * as soon as onCreate registers the activity. An empty list shows a toast and closes the screen.
 * After that, an EventBusType whose message is true fetches DPConfig.VipAddress again, and setData
 * replaces the adapter's rows from the reply's data array. The activity stays registered until
 * onDestroy.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPAddManageAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.EventAddressType;
import com.torrerel.object.EventBusType;
import com.torrerel.object.VIPAddressClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPAddManageActivity extends DPActivity {
    private static final String TAG = "VIPAddManageActivity";
    private ImageView imgBack;
    private LinearLayout newAddress;
    private DPListView mListView;
    private String addressid;
    private List<VIPAddressClass> mAddressList;
    private VIPAddManageAdapter mAdapter;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipadd_manage);
        imgBack = (ImageView)findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (DPListView)findViewById(R.id.listview_address);
        newAddress = (LinearLayout) findViewById(R.id.layout_insertadd);
        newAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPAddManageActivity.this,VIPNewAddActivity.class);
                intent.putExtra("isNew",true);
                startActivityForResult(intent,1);
            }
        });
        // Registration comes last so the list view and the click handlers already exist when the
        // sticky address event is delivered into onEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs only once a non-empty address list has arrived. The adapter shows that list at once and
     * gets the same finishiLoad(3) that setData uses when rows are found.
     */
    private void initView() {
        mAdapter = new VIPAddManageAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(mAddressList);
        mListView.finishiLoad(3);
    }

    /**
     * sticky = true means the most recently posted address event is delivered at registration,
     * even if it was posted before this activity existed.
     */
    @Subscribe(sticky = true)
    public void onEvent(EventAddressType event) {
        mAddressList = event.getAddressList();
        if (mAddressList.size()>0){
            initView();
        } else {
            Toast.makeText(VIPAddManageActivity.this, "请添加收货地址后重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe
    public void onEvent(EventBusType eventBusType){
        // Only a true message reloads the list; false is ignored.
        if (eventBusType.getEventMessage()){
            getData();
        }
    }

    private void getData(){
        ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        setData(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }
                } else {
                    mListView.finishiLoad(2);
                }
            }
        });
        clHttpGet.execute(DPConfig.VipAddress);
    }

    private void setData(JSONObject json) {
        // isReLogin checks the reply, and its success callback finishes every activity held by
        // ActivityCollector. The lines below parse the data after the call either way.
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        mAddressList = VIPAddressClass.convertJsonArray(json.optJSONArray("data"));
        // There are three outcomes: state "1" with no rows ends with code 5, any rows replace the
        // adapter data and end with code 3, and everything else ends with code 6.
        if (json.optString("state").equals("1") && mAddressList.size() == 0) {
            mListView.finishiLoad(5);
        } else if (mAddressList.size() > 0) {
            mAdapter.setData(mAddressList);
            mListView.finishiLoad(3);
        } else {
            mListView.finishiLoad(6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
