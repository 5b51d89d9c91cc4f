/*
 * Shows a list of platforms fetched from DPConfig.VipOrderList. onCreate sets the screen rate and
 * inflates the layout through CVTD, then getData requests the list. setData converts the "data"
 * array with PlatformClass.convertJsonArray and attaches a new SelPlatformAdapter when the array
 * has entries. onPause swaps in the cchart_end exit animation.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.adapter.SelPlatformAdapter;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.PlatformClass;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlatformActivity extends Activity {

    private DPListView mListView;
    private ImageView back;
    private SelPlatformAdapter mAdapter;

    private List<PlatformClass> mPlatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CVTD.setScreenRate(this, 750);
        setContentView(CVTD.resConvertView(this, R.layout.activity_select_platform));
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (DPListView) findViewById(R.id.listview);
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, R.anim.cchart_end);
    }

    /**
     * A non-200 code or a body that is not JSON ends loading with finishiLoad(2).
     */
    private void getData() {
        ClHttpGet httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String str = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        setData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }
                } else {
                    mListView.finishiLoad(2);
                }
            }
        });
        httpGet.execute(DPConfig.VipOrderList);
    }


    /**
     * The outcome is chosen in three cases. A "1" state with no entries calls finishiLoad(5). Any
     * entries replace the adapter and call finishiLoad(3), whatever the state. An empty result
     * with another state calls finishiLoad(2).
     */
    private void setData(JSONObject jsonObject) {
        mPlatList = PlatformClass.convertJsonArray(jsonObject.optJSONArray("data"));
        if (jsonObject.optString("state").equals("1") && mPlatList.size() == 0) {
            mListView.finishiLoad(5);
        } else if (mPlatList.size() > 0) {
            mAdapter = new SelPlatformAdapter(this, mPlatList);
            mListView.setAdapter(mAdapter);
            mListView.finishiLoad(3);
        } else {
            mListView.finishiLoad(2);
        }
    }
}
