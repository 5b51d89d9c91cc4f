/*
 * Lists the user's delivery addresses and sets the default one. onResume loads the list each time,
 * and setData swaps in the parsed list and ends the load state. A row tap sends its id to the
 * default-address request, which closes the screen only on state "1". mAddressList is the list the
 * adapter shows, so row positions, the manage event and the tap handler all refer to the same
 * entries.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPAddressAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.EventAddressType;
import com.torrerel.object.VIPAddressClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a delivery address. Picking one makes it the default on the server and
 * returns RESULT_OK; the order screens then read the default address again. From here the user can
 * also add an address or open the manage screen with the current list.
 */
public class VIPSelectAddressActivity extends DPActivity {

    private VIPAddressAdapter mAdapter;
    /**
     * Starts empty, so a tap or the manage button before the first load sees no addresses rather
     * than null.
     */
    private List<VIPAddressClass> mAddressList = new ArrayList<>();
    private DPListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipselect_address);
        ImageView imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIPAddManageActivity takes its first list from this sticky event.
                EventBus.getDefault().postSticky(new EventAddressType(mAddressList));
                // The event is posted before the start, so it is already waiting when the manage
                // screen registers.
                startActivity(new Intent(VIPSelectAddressActivity.this, VIPAddManageActivity.class));
            }
        });
        findViewById(R.id.layout_insertadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPSelectAddressActivity.this, VIPNewAddActivity.class);
                // Opens the form in adding mode; the reload in onResume picks up the new address
                // when this screen comes back to the front.
                intent.putExtra("isNew", true);
                startActivity(intent);
            }
        });

        mListView = (DPListView) findViewById(R.id.listview_address);
        mAdapter = new VIPAddressAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the address rows; a footer the list may add lies past them.
                if (position < mAddressList.size()) {
                    // The id is sent, not the position, so the server sets the row the user saw.
                    setAddress(mAddressList.get(position).id);
                }
            }
        });
    }

    /**
     * Reloads on every resume, so an address added or changed in the screens opened from here
     * shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /*设置默认地址*/
    private void setAddress(String addressid) {
        // The overlay is removed in the callback before the code check, so it clears on every
        // reply, failed ones included.
        PublicMethods.showLoading((ViewGroup) getWindow().getDecorView().getRootView());
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                PublicMethods.dismissLoading((ViewGroup) getWindow().getDecorView().getRootView());
                if (result.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        PublicMethods.isReLogin(VIPSelectAddressActivity.this, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        // Any other state leaves the screen open with no message, so the user can
                        // pick again.
                        if (json.optString("state").equals("1")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(DPConfig.VipDefAddress + "/" + addressid);
    }

    /**
     * Non-200 replies and unparsable bodies both end the list load with the same state 2, leaving
     * the adapter's previous data in place.
     */
    private void getData() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    try {
                        setData(new JSONObject(result.getResult()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }
                } else {
                    mListView.finishiLoad(2);
                }
            }
        }).execute(DPConfig.VipAddress);
    }

    private void setData(JSONObject json) {
        // The relogin check runs on every reply before the list is read, whatever its state.
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        // A new list object replaces the field and is handed to the adapter, so taps index the
        // same list that is drawn.
        mAddressList = VIPAddressClass.convertJsonArray(json.optJSONArray("data"));
        mAdapter.setData(mAddressList);
        // Load-end states as on the account picker: 5 for no address, 3 for a list, 6 otherwise.
        if (json.optString("state").equals("1") && mAddressList.size() == 0) {
            mListView.finishiLoad(5);
        } else if (mAddressList.size() > 0) {
            // A non-empty list ends with 3 whatever the state; for example, state "0" with two
            // rows still shows them.
            mListView.finishiLoad(3);
        } else {
            // Reached only when the list is empty and the state is not "1".
            mListView.finishiLoad(6);
        }
    }
}
