/*
 * Lets the user pick an address for the goods whose id arrives in the "goods_id" extra, or add a
 * new one. onCreate reads the id, wires the list and calls getData, which fetches the addresses
 * for that goods id and passes them to setData. Tapping the last row opens VIPNewAccActivity for a
 * result; tapping any other row calls setAddress, which sends the chosen address id and the goods
 * id to the server. A successful save here, or RESULT_OK returned from the new-address screen,
 * ends this activity with RESULT_OK for its caller.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPAccountAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.VIPAddressClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPSelectAccountActivity extends DPActivity{

    private String goods_id;
    private String addressid;
    private VIPAccountAdapter mAdapter;
    /**
     * Set by setData from each list response; row clicks index into it by position, so it is null
     * until the first response arrives.
     */
    private List<VIPAddressClass> mAddressList;
    private DPListView mListView;
    private ImageView imgBack;
    private LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipselect_account);
        // getExtras() must return a bundle here, so the starting intent has to carry extras that
        // include "goods_id".
        goods_id = getIntent().getExtras().getString("goods_id");
        imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (DPListView) findViewById(R.id.listview_address);
        mAdapter = new VIPAccountAdapter(getApplicationContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with getCount() of 4, position 3 opens the new-address screen and
                // positions 0 to 2 index mAddressList.
                if (position >= mAdapter.getCount() - 1) {
                    Intent intent = new Intent(VIPSelectAccountActivity.this, VIPNewAccActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goods_id);
                    intent.putExtras(bundle);
                    // Request code 1 is the code onActivityResult checks for.
                    startActivityForResult(intent, 1);
                } else {
                    addressid = mAddressList.get(position).id;
                    setAddress(addressid);
                }
            }
        });
        getData();
    }

    /*设置默认地址*/
    private void setAddress(String addressid) {
        // The loading overlay goes on the window's root view and is dismissed first in the
        // callback, whatever the response code.
        PublicMethods.showLoading((ViewGroup) getWindow().getDecorView().getRootView());
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                PublicMethods.dismissLoading((ViewGroup) getWindow().getDecorView().getRootView());
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        PublicMethods.isReLogin(VIPSelectAccountActivity.this, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        // Only state "1" closes the screen with RESULT_OK; any other state, a
                        // parse error or a non-200 code leaves the user on the list with no
                        // message.
                        if (json.optString("state").equals("1")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(DPConfig.VipDefAddress2 + "/" + addressid + "/" + goods_id);

    }

    private void getData() {
        PublicMethods.showLoading((ViewGroup) getWindow().getDecorView().getRootView());
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                PublicMethods.dismissLoading((ViewGroup) getWindow().getDecorView().getRootView());
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        PublicMethods.isReLogin(VIPSelectAccountActivity.this, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        setData(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error and a non-200 code both report status code 2 to the list.
                        mListView.finishiLoad(2);
                    }
                } else {
                    mListView.finishiLoad(2);
                }
            }
        }).execute(DPConfig.VipAddress2 + "/" + goods_id);
    }

    private void setData(JSONObject json) {
        mAddressList = VIPAddressClass.convertJsonArray(json.optJSONArray("data"));
        // State "1" with no addresses gives code 5. Any addresses are shown with code 3, whatever
        // the state. Otherwise code 6 is sent.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from request 1 passes RESULT_OK on and closes this screen; any
        // other result keeps the list open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
