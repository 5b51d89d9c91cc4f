/*
 * Shows the user's current points, passed in as the "now" extra, above a paged list of points
 * transactions, with links to the shop, order list and points-rules screens. The list's load-more
 * callback calls getData(false), which requests the page named by the token kept from the previous
 * response; onCreate calls startLoad once that callback is registered. setData runs the relogin
 * check, converts the "data" array, stores the server's "page" value for the next request, and
 * either appends rows to the inner adapter or passes a status code to the list. The inner
 * VIPPointDtlAdapter holds the rows and renders spending entries and earning entries with opposite
 * signs.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.VIPPointsDtlClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPPointsDtlActivity extends DPActivity implements View.OnClickListener {
    private static final String TAG = "VIPPointsDtlActivity";
    private DPListView mListView;
    private VIPPointDtlAdapter mAdapter;
    private LinearLayout layoutShop, layoutMyOrder, layoutGetPoints;
    private TextView txtPoints;
    private ImageView imgBack;
    /**
     * Page token for the next request. It starts empty and is replaced by each response's "page"
     * value, so the first load-more request ends in a bare slash.
     */
    private String page = "";
    /**
     * Points total from the "now" extra; it is shown as given and is never refreshed from the
     * server on this screen.
     */
    private String strPoints = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vippoints_dtl);
        strPoints = getIntent().getStringExtra("now");
        layoutShop = (LinearLayout) findViewById(R.id.shop);
        layoutMyOrder = (LinearLayout) findViewById(R.id.myorder);
        layoutGetPoints = (LinearLayout) findViewById(R.id.getpoints);
        imgBack = (ImageView) findViewById(R.id.img_vip_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtPoints = (TextView) findViewById(R.id.txt_point_now);
        txtPoints.setText(strPoints);
        mListView = (DPListView) findViewById(R.id.listview_point_dtl);
        mAdapter = new VIPPointDtlAdapter(this);
        mListView.setAdapter(mAdapter);
        // Every load-more passes refresh false, so pages are appended to the rows already shown.
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        mListView.startLoad();
        layoutShop.setOnClickListener(this);
        layoutMyOrder.setOnClickListener(this);
        layoutGetPoints.setOnClickListener(this);
    }

    /**
     * With refresh true, the page segment is dropped and the base URL is requested, and setData
     * then clears the adapter before adding rows. Example: with page "3", a load-more requests
     * VipPointsDtl + "/3".
     */
    private void getData(final boolean refresh) {
        String url = DPConfig.VipPointsDtl + "/" + page;
        if (refresh) {
            url = DPConfig.VipPointsDtl;
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        setData(json, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error only reports status code 2 to the list, whereas a non-200
                        // response shows a toast and closes the screen.
                        mListView.finishiLoad(2);
                    }
                } else {
                    Toast.makeText(VIPPointsDtlActivity.this, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).execute(url);
    }

    private void setData(JSONObject jsonObject, boolean refresh) {
        PublicMethods.isReLogin(VIPPointsDtlActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        String data = jsonObject.optString("data");
        if (data == null) {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        List<VIPPointsDtlClass> pointsDtlList = VIPPointsDtlClass.convertJsonArray(jsonObject.optJSONArray("data"));

        // optString returns an empty string for a missing key, so a response without "page" resets
        // the token to empty.
        String lastPage = jsonObject.optString("page");
        if (lastPage.equals("")) {
            page = "";
        } else {
            page = lastPage;
        }

        // Branch order: state "1" with no rows gives code 5 when page is "10" and code 4
        // otherwise. Any rows are added and code 3 is sent, whatever the state. No rows with any
        // other state gives code 6 when page is "10" and code 2 otherwise.
        if (jsonObject.optString("state").equals("1") && pointsDtlList.size() == 0) {
            if (page != null && page.equals("10")) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(4);
            }

        } else if (pointsDtlList.size() > 0) {
            mAdapter.setData(pointsDtlList, refresh);
            mListView.finishiLoad(3);
        } else {
            if (page != null && page.equals("10")) {
                mListView.finishiLoad(6);
            } else {
                mListView.finishiLoad(2);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop:
                Intent shopIntent = new Intent(this, VIPShopActivity.class);
                startActivity(shopIntent);
                break;
            case R.id.myorder:
                Intent orderIntent = new Intent(this, MyOrderActivity.class);
                startActivity(orderIntent);
                break;
            case R.id.getpoints:
                Intent pointsIntent = new Intent(this, VIPLiyuRuleActivity.class);
                startActivity(pointsIntent);
                break;
        }
    }


    /**
     * Keeps its rows in its own list, which setData fills; getItemId returns 0 for every position,
     * so ids do not tell rows apart.
     */
    public class VIPPointDtlAdapter extends BaseAdapter {
        private Context mContext;
        public List<VIPPointsDtlClass> pointsDtlList = new ArrayList<VIPPointsDtlClass>();

        public VIPPointDtlAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return pointsDtlList.size();
        }

        @Override
        public Object getItem(int position) {
            return pointsDtlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated only when none is recycled; the holder stored as the tag lets
            // reused rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_recycle_poinsdtl);
                holder.txtType = (TextView) convertView.findViewById(R.id.txt_vippoint_from);
                holder.txtBalance = (TextView) convertView.findViewById(R.id.txt_vippoint_balance);
                holder.txtPoints = (TextView) convertView.findViewById(R.id.txt_vippoint_num);
                holder.txtTime = (TextView) convertView.findViewById(R.id.txt_vippoint_time);
                holder.txtContent = (TextView) convertView.findViewById(R.id.txt_vippoint_expound);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Entries whose type is exactly the mall-spending label get a minus sign and a
            // spending-details prefix. Every other type is shown as earned, with a plus sign and a
            // points-source prefix.
            if (pointsDtlList.get(position).type.equals("商城支出")) {
                holder.txtPoints.setText("-" + pointsDtlList.get(position).points);
                holder.txtContent.setText("支出详情：" + pointsDtlList.get(position).content);
            } else {
                holder.txtPoints.setText("+" + pointsDtlList.get(position).points);
                holder.txtContent.setText("积分来源：" + pointsDtlList.get(position).content);
            }
            holder.txtType.setText(pointsDtlList.get(position).type);
            holder.txtBalance.setText("余额：" + pointsDtlList.get(position).balance);
            holder.txtTime.setText(pointsDtlList.get(position).time);
            return convertView;
        }

        /**
         * With refresh true the existing rows are cleared first; otherwise the new page is
         * appended. Either way the view is told to redraw once all items are added.
         */
        public synchronized void setData(List<VIPPointsDtlClass> list, boolean refresh) {
            if (refresh) {
                pointsDtlList.clear();
            }
            for (VIPPointsDtlClass item : list) {
                pointsDtlList.add(item);
            }
            this.notifyDataSetChanged();
        }

        class ViewHolder {
            TextView txtType;
            TextView txtTime;
            TextView txtBalance;
            TextView txtPoints;
            TextView txtContent;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
