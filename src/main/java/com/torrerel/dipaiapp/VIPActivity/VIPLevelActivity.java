/*
 * Shows the user's VIP level screen from three GET requests started in onCreate: the all-benefits
 * list (used only to count levels), the user's level record (rank, points, threshold and held
 * benefits), and the level-detail texts shown in the popup dialog. The level reply and the
 * all-benefits reply can arrive in either order, so the two callbacks share benefitsLoaded and
 * pendingLevelJson. setData fills the status text, progress ring and benefit grid, and
 * setLevelData stores strings for showDialog. Taps open the benefit list, points detail, rules
 * page or a single benefit's page, and the back image closes the screen.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPBenefitsClass;
import com.torrerel.object.VIPLevelClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.CircleProgressBar;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.VIPDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's VIP level, progress toward the next level and a grid of held benefits. Three
 * requests fill the fields; the level reply is applied only after the all-benefits reply.
 */
public class VIPLevelActivity extends DPActivity {
    private GridView mRecyclerView;
    private LinearLayout layoutVisiable, layoutMore;
    private MyRecycleAdapter mAdapter;
    private CircleProgressBar mProgressBar;
    private TextView txtState, txtPointsDetail, txtTerms;
    private ImageView imgDetails, imgBack;
    /**
     * totalLevel comes from the all-benefits reply and stays 0 until that reply parses;
     * totalpoints and maxlevel come from the level reply.
     */
    private int totalpoints, maxlevel, totalLevel;
    private String points, rolename, mContent1, mContent2, mContent3, date;
    /**
     * benefitsLoaded and pendingLevelJson are the handshake between the two callbacks: whichever
     * reply finishes second triggers setData.
     */
    private boolean benefitsLoaded;
    private JSONObject pendingLevelJson;
    /**
     * Holds the same list given to the adapter, so a grid click can look up a benefit's wapurl by
     * position.
     */
    private List<VIPBenefitsClass> mVipBenefitsList = new ArrayList<VIPBenefitsClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viplevel);

        Intent intent = getIntent();
        // The "now" extra is not parsed here; it is only forwarded unchanged to the points detail
        // screen.
        points = intent.getStringExtra("now");

        // The requests start before the views below are looked up, and their callbacks later write
        // into those views.
        getData();
        layoutVisiable = (LinearLayout) findViewById(R.id.layout_visiable);
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        mProgressBar = (CircleProgressBar) findViewById(R.id.progressBar_viplevel);
        txtState = (TextView) findViewById(R.id.txt_vipstate);
        txtPointsDetail = (TextView) findViewById(R.id.txt_point_details);
        imgDetails = (ImageView) findViewById(R.id.img_vipdetails);
        txtTerms = (TextView) findViewById(R.id.txt_terms);
        imgBack = (ImageView) findViewById(R.id.img_vip_back);

        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPLevelActivity.this, VIPBenefitActivity.class);
                startActivity(intent);
            }
        });

        txtPointsDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPLevelActivity.this, VIPPointsDtlActivity.class);
                intent.putExtra("now", points);
                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPLevelActivity.this.finish();
            }
        });

        imgDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPLevelActivity.this, VIPLiyuRuleActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView = (GridView) findViewById(R.id.recycleview_liyu);
        mAdapter = new MyRecycleAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VIPLevelActivity.this, VIPBenDtlActivity.class);
                // The position indexes mVipBenefitsList, which setData points at the same list the
                // adapter received, so rows and URLs line up.
                intent.putExtra("wapurl", mVipBenefitsList.get(position).wapurl);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts the three requests; only the level request closes the activity on an HTTP error.
     */
    private void getData(){
        // 得到所有权益资料
        new ClHttpGet(new ClHttpTool.HttpAsynListener(){

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode() == 200){
                    String strResult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        JSONObject allBenefitsJson = jsonObject.optJSONObject("data");
                        // totalLevel is updated only when the reply has state "1"; otherwise it
                        // keeps its previous value.
                        if (jsonObject.optString("state").equals("1")) {
                            // The highest level is the entry count of "data" minus one, so six
                            // entries give totalLevel 5. The level response waits for this one
                            // before setData runs.
                            totalLevel = allBenefitsJson.length() - 1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Set even on a non-200 code or a JSON error, so a waiting level reply is still
                // applied, then compared against whatever totalLevel holds (0 if never set).
                benefitsLoaded = true;
                // A level reply that arrived first was parked here and is applied now.
                if(pendingLevelJson != null){
                    setData(pendingLevelJson);
                }
            }
        }).execute(DPConfig.VipAllBenefits);

        // 获取已有权益
        String url = DPConfig.VipLevel;
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode() == 200){
                    String strResult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        // If the all-benefits reply has not finished yet, the reply is saved and
                        // applied by that callback instead.
                        if(benefitsLoaded){
                            setData(jsonObject);
                        }else{
                            pendingLevelJson = jsonObject;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(VIPLevelActivity.this, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    VIPLevelActivity.this.finish();
                }
            }
        }).execute(url);

        // 请求等级详情页面
        new ClHttpGet(new ClHttpTool.HttpAsynListener(){
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // On failure the dialog fields stay null and the screen stays open.
                if(result.getCode() == 200){
                    String strResult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        setLevelData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(DPConfig.VipLevelDtl);
    }

    /**
     * A reply with state "1" fills the dialog's title date and three content lines; any other
     * state shows a toast and closes the screen.
     */
    private void setLevelData(JSONObject jsonObject){
        JSONObject json = jsonObject.optJSONObject("data");
        if(jsonObject.optString("state").equals("1")){
            mContent1 = json.optString("content");
            mContent2 = json.optString("content1");
            mContent3 = json.optString("content2");
            date = json.optString("date");
        }else{
            Toast.makeText(VIPLevelActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Requires totalLevel to be settled, which the benefitsLoaded handshake ensures. A reply with
     * a state other than "1" only shows a toast and leaves the views unchanged.
     */
    private void setData(JSONObject jsonObject){
        VIPLevelClass vipLevel = VIPLevelClass.convertJsonObject(jsonObject.optJSONObject("data"));
        if(jsonObject.optString("state").equals("1")){
            rolename = vipLevel.mVIPUserInfo.rolename;
            // totalpoints and maxlevel arrive as strings and must be decimal integers, because
            // Integer.parseInt throws NumberFormatException otherwise.
            totalpoints = Integer.parseInt(vipLevel.mVIPUserInfo.totalpoints);
            maxlevel = Integer.parseInt(vipLevel.mVIPUserInfo.maxlevel);

            // Three cases: V0 gets a fixed hint; the rank equal to "V"+totalLevel is the top one;
            // any other rank names the next level and the points needed.
            if(rolename.equals("V0")){
                txtState.setText("累计获得1000经验晋升至V1等级");
            }else if(rolename.equals("V"+String.valueOf(totalLevel))){
                txtState.setText("您已达到最高等级");
            }else{
                // 当前所在级别
                if(Integer.parseInt(rolename.substring(1, 2)) > totalLevel){
                    Toast.makeText(this, "无法识别的等级", Toast.LENGTH_SHORT).show();
                }else{
                    // i is every digit after "V". For example, with rolename "V2", totalLevel 5
                    // and maxlevel 3000, i is 2 and j is 3, so the text asks for 3000 points to
                    // reach V3.
                    int i = Integer.parseInt(rolename.substring(1));
                    int j = i+1;
                    txtState.setText("累计获得" + String.valueOf(maxlevel) + "经验晋升至V" + String.valueOf(j) + "等级");
                }
            }

            // The ring is given the rank label, the current points as progress and maxlevel as its
            // maximum.
            mProgressBar.setLevel(rolename);
            mProgressBar.setProgress(totalpoints);
            mProgressBar.setMaxProgress(maxlevel);
            // An empty benefit list leaves both the grid and mVipBenefitsList as they were.
            if(vipLevel.mList.size() > 0){
                mVipBenefitsList = vipLevel.mList;
                mAdapter.setData(vipLevel.mList);
            }
        }else{
            Toast.makeText(VIPLevelActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog shows rolename and the detail texts as they stand when tapped; any reply that has
     * not arrived yet leaves its value null.
     */
    private void showDialog(){
        VIPDialog.Builder dialog = new VIPDialog.Builder(VIPLevelActivity.this);
        VIPDialog vipDialog = dialog.setTitle(rolename)
                .setTime(date)
                .setContent1(mContent1)
                .setContent2(mContent2)
                .setContent3(mContent3)
                .create();
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.show();
    }

    /**
     * Grid adapter over its own copy of the benefits, filled through setData.
     */
    public class MyRecycleAdapter extends BaseAdapter{
        private Context mContext;
        private List<VIPBenefitsClass> mVipBenefitsList = new ArrayList<VIPBenefitsClass>();

        public MyRecycleAdapter(Context context){
            this.mContext = context;
        }
        @Override
        public int getCount() {
            return mVipBenefitsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVipBenefitsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; clicks rely on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in the view's tag is reused.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_recycleview_liyu);
                holder.imgliyu = (CircleImageView) convertView.findViewById(R.id.img_liyu);
                holder.txtliyu = (TextView) convertView.findViewById(R.id.txt_liyu);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The image view is tagged with the current row's picture name, replacing any tag left
            // from the row it was recycled from, before the image is requested.
            holder.imgliyu.setTag(mVipBenefitsList.get(position).picname);
            ImageManager.setImage(holder.imgliyu, mVipBenefitsList.get(position).picname);
            holder.txtliyu.setText(mVipBenefitsList.get(position).name);
            holder.wapurl = mVipBenefitsList.get(position).wapurl;
            return convertView;
        }

        /**
         * Appends each item after those already held, without clearing, then redraws the grid.
         */
        public synchronized void setData(List<VIPBenefitsClass> list){
            for(VIPBenefitsClass vipBenefitsClass : list){
                mVipBenefitsList.add(vipBenefitsClass);
            }
            notifyDataSetChanged();
        }

        class ViewHolder{
            CircleImageView imgliyu;
            TextView txtliyu;
            String wapurl;
        }
    }
}
