/*
 * Shows the member centre. One GET fetches the user's membership info and the platform list, then
 * chooses between a logged-out view with that list and a member view. Only a reply whose user info
 * has a level above 0 starts three more GETs: the total number of benefit levels, the user's own
 * level and benefits, and the level-detail texts. The level reply waits for the all-benefits reply
 * through the shared mBenJson and mAllBenDone fields, because its promotion text is compared
 * against totalLevel. Tapping a grid cell opens a benefit page by its wap URL, and the details
 * icon opens a dialog built from the level-detail texts.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPULoginAdapter;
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
import com.torrerel.widget.DPListView2;
import com.torrerel.widget.VIPDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帝派会员中心页面
 */

public class VIPCenterActivity extends DPActivity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout layoutExplain;
    private LinearLayout layoutLogin;
    private LinearLayout layoutMore;
    private LinearLayout layoutMoreAccounts;
    private TextView txtLiyu;
    private DPListView2 mListView;
    private ScrollView mScrollView;
    private RelativeLayout layoutnormal;
    private CircleProgressBar mProgressBar;
    private RelativeLayout layoutName;
    private TextView txtState;
    private TextView txtExplain;
    private TextView txtPointsDetail;
    private ImageView imgDetails;
    private GridView mRecyclerView;
    private MyRecycleAdapter mMyRecycleAdapter;
    /**
     * Benefits shown in the grid. getCount, getView and the item click all read this list, and
     * setBenData replaces it with the server's list.
     */
    private List<VIPBenefitsClass> mVipBenefitsList = new ArrayList<>();
    private VIPULoginAdapter mAdapter;
    private Context mContext;
    /**
     * Platforms shown in the logged-out list. setData points it at VIPLevelClass.mPlatformList, a
     * field read through the class rather than through an instance.
     */
    private List<VIPLevelClass.Platform> platList = new ArrayList<>();
    //当前等级和经验
    private String rolename;
    /**
     * Current experience, parsed from a decimal string and truncated, so "1234.5" becomes 1234.
     */
    private int totalpoints;
    /**
     * The sumpoints string from the level reply, passed as "now" to the points-detail page.
     */
    private String points;
    /**
     * Experience needed for the next level, used as the progress bar's maximum and in the
     * promotion text.
     */
    private int maxlevel;

    /**
     * Texts for the level dialog, filled by setLevelData; null until that reply succeeds.
     */
    private String mContent1, mContent2, mContent3, date;
    /**
     * Raw level from the user-info reply. The shown level is one lower, so 3 is displayed as V2,
     * and 0 or less selects the logged-out view.
     */
    private int mLevel;
    /**
     * Highest shown level: the number of keys in the all-benefits data minus one, so 6 keys give
     * 5.
     */
    private int totalLevel;
    /**
     * Level reply held until mAllBenDone is set, so that whichever of the two replies arrives last
     * applies it.
     */
    private JSONObject mBenJson;
    /**
     * Set once the all-benefits reply returns, whether it succeeded or not.
     */
    private boolean mAllBenDone;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcenter);
        mContext = this;
        back = (ImageView) findViewById(R.id.img_vip_back);
        layoutExplain = (LinearLayout) findViewById(R.id.vip_explain);
        txtLiyu = (TextView) findViewById(R.id.vip_liyu);
        mListView = (DPListView2) findViewById(R.id.platform_add);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutMoreAccounts = (LinearLayout) findViewById(R.id.layout_more_acounts);
        layoutName = (RelativeLayout) findViewById(R.id.layout_name);
        mProgressBar = (CircleProgressBar) findViewById(R.id.progressBar_viplevel);
        txtState = (TextView) findViewById(R.id.txt_vipstate);
        txtExplain = (TextView) findViewById(R.id.txt_explain);
        txtPointsDetail = (TextView) findViewById(R.id.txt_point_details);
        imgDetails = (ImageView) findViewById(R.id.img_vipdetails);
        imgBack = (ImageView) findViewById(R.id.img_vip_back);
        layoutnormal = (RelativeLayout) findViewById(R.id.layout_unlogin);
        mRecyclerView = (GridView) findViewById(R.id.recycleview_liyu);

        back.setOnClickListener(this);
        txtLiyu.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        layoutMoreAccounts.setOnClickListener(this);
        imgDetails.setOnClickListener(this);
        txtPointsDetail.setOnClickListener(this);
        mMyRecycleAdapter = new MyRecycleAdapter(this);
        mRecyclerView.setAdapter(mMyRecycleAdapter);
        // Position indexes mVipBenefitsList, the same list the adapter draws from, so the tapped
        // cell's own wap URL is passed as "wapurl".
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VIPBenDtlActivity.class);
                intent.putExtra("wapurl", mVipBenefitsList.get(position).wapurl);
                startActivity(intent);
            }
        });
        mAdapter = new VIPULoginAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // Starts the load chain: getData, then setData, which calls getBenData only for a level
        // above 0.
        getData();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    //获取帝派会员等级信息
    private void getData() {
        String url = DPConfig.VipCenter;
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // A 200 reply is parsed and handed to setData, and a malformed body is only
                // logged. Any other code shows an error toast and closes the page.
                if (result.getCode() == 200) {//成功
                    String strResult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        setData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {//失败
                    Toast.makeText(mContext, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();

                }
            }
        }).execute(url);


    }

    /**
     * Fires three GET requests. The level reply is applied only after the all-benefits reply has
     * set totalLevel, whichever arrives first.
     */
    private void getBenData() {
        //获取全部礼遇
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {//成功
                    String strResult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        JSONObject allBenefitsJson = jsonObject.optJSONObject("data");
                        if (jsonObject.optString("state").equals("1")) {
                            // The key count sets the top level: a data object with keys for V0 to
                            // V5 has 6 keys, so totalLevel is 5.
                            totalLevel = allBenefitsJson.length() - 1;//获取全部礼遇的级别

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Set even when the reply failed or its state isn't "1", so the level reply is
                // still shown. totalLevel then keeps its previous value, 0 on a first load.
                mAllBenDone = true;
                // If the level reply arrived first, it was parked in mBenJson and is applied now.
                if (mBenJson != null) {
                    setBenData(mBenJson);
                }
            }
        }).execute(DPConfig.VipAllBenefits);
        //获取自己等级的礼遇
        String url = DPConfig.VipLevel;
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        // Stored before the flag check, so that an all-benefits reply arriving
                        // later can apply it. It is applied here only if that reply is already in.
                        mBenJson = jsonObject;
                        if (mAllBenDone) {
                            setBenData(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike the other two requests, a failure here closes the page.
                    Toast.makeText(VIPCenterActivity.this, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).execute(url);

        //获取等级详情
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // Failures here are silent, and the dialog's texts then stay null.
                if (result.getCode() == 200) {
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

    private void setBenData(JSONObject jsonObject) {
        // When PublicMethods.isReLogin reports success through its listener, every activity kept
        // by ActivityCollector is finished. This runs before the state check.
        PublicMethods.isReLogin(VIPCenterActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        VIPLevelClass vipLevel = VIPLevelClass.convertJsonObject(jsonObject.optJSONObject("data"));
        if (jsonObject.optString("state").equals("1")) {
            txtExplain.setText("礼遇说明");
            txtExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VIPLiyuRuleActivity.class);
                    startActivity(intent);
                }
            });
            // The shown level is one below the server level: mLevel 3 gives "V2".
            String level = "V" + String.valueOf(mLevel - 1);
            rolename = level;
            // this. is needed because a local float named points, declared below, shadows the
            // field.
            this.points = vipLevel.mVIPUserInfo.sumpoints;
            String expc = vipLevel.mVIPUserInfo.totalpoints;
            float points = Float.parseFloat(expc);
            totalpoints = (int) points;
            maxlevel = Integer.parseInt(vipLevel.mVIPUserInfo.maxlevel);

            // There are four cases. V0 gets a fixed target of 1000 points for V1, and
            // V<totalLevel> gets the top-level message. A level beyond that, such as mLevel 7 with
            // totalLevel 5, only shows a toast. Any other level names the next one.
            if (rolename.equals("V0")) {
                txtState.setText("累计获得" + "1000" + "经验晋升至" + "V1" + "等级");
            } else if (rolename.equals("V" + String.valueOf(totalLevel))) {
                txtState.setText("您已达到最高等级");
            } else if (mLevel > totalLevel + 1) {
                Toast.makeText(mContext, "无法识别的等级", Toast.LENGTH_SHORT).show();
            } else {
                // The next level comes from the shown one: "V2" gives i=2 and j=3, so the text
                // asks for maxlevel points to reach V3.
                int i = Integer.parseInt(rolename.substring(1));
                int j = i + 1;
                txtState.setText("累计获得" + String.valueOf(maxlevel) + "经验晋升至" + "V" + String.valueOf(j) + "等级");
            }
            // The bar shows totalpoints out of maxlevel, for example 600 of 1000, and the
            // animation starts only after the level, progress and maximum are set.
            mProgressBar.setLevel(rolename);
            mProgressBar.setProgress(totalpoints);
            mProgressBar.setMaxProgress(maxlevel);
            mProgressBar.startCustomAnimation();
            // An empty list leaves the previous benefits in place. clear() empties the old list
            // object, and then the field is pointed at the server's list, which getCount and
            // getView read.
            if (vipLevel.mList.size() > 0) {
                mVipBenefitsList.clear();
                mVipBenefitsList = vipLevel.mList;
                mMyRecycleAdapter.setData(vipLevel.mList);

            }
        } else {
            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // The 礼遇 text and the more layout both open VIPBenefitActivity, and the details icon opens
        // the level dialog.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_vip_back:
                finish();
                break;
            case R.id.vip_liyu:
                Intent intent = new Intent(mContext, VIPBenefitActivity.class);
                startActivity(intent);
                break;
            case R.id.img_vipdetails:
                showDialog();
                break;
            case R.id.layout_more:
                Intent intent1 = new Intent(mContext, VIPBenefitActivity.class);
                startActivity(intent1);


                break;
            case R.id.layout_more_acounts:
                Intent intent2 = new Intent(mContext, VIPMoreAccountActivity.class);
                startActivity(intent2);
                break;

            case R.id.txt_point_details:
                Intent it = new Intent(mContext, VIPPointsDtlActivity.class);
                // points is null until setBenData has run.
                it.putExtra("now", points);
                startActivity(it);
                break;

        }

    }

    private void setLevelData(JSONObject jsonObject) {
        // Stores the three content strings and the date for showDialog. optString gives an empty
        // string for a missing key.
        JSONObject json = jsonObject.optJSONObject("data");
        if (jsonObject.optString("state").equals("1")) {
            mContent1 = json.optString("content");
            mContent2 = json.optString("content1");
            mContent3 = json.optString("content2");
            date = json.optString("date");
        } else {
            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void setData(JSONObject jsonObject) {
        PublicMethods.isReLogin(VIPCenterActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        VIPLevelClass vipLevel = VIPLevelClass.convertJsonObject(jsonObject.optJSONObject("data"));
        if (jsonObject.optString("state").equals("1")) {
            // platList is cleared, then pointed at VIPLevelClass.mPlatformList, which is read
            // through the class after the conversion above.
            platList.clear();
            platList = VIPLevelClass.mPlatformList;
            mAdapter.setData(platList);
            // A reply without user_info shows a toast and closes the page.
            if (jsonObject.optJSONObject("data").optJSONObject("user_info") != null) {
                // rolename holds a number here, so "3" becomes mLevel 3.
                mLevel = Integer.parseInt(vipLevel.mVIPUserInfo.rolename);
                // Above 0, the member layout is shown, the platform list is hidden and the
                // benefits load. Otherwise the logged-out layout and platform list are shown, and
                // the explain text opens the rules page.
                if (mLevel > 0) {
                    layoutnormal.setVisibility(View.GONE);
                    layoutLogin.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    //礼遇
                    getBenData();
                } else {
                    layoutLogin.setVisibility(View.GONE);
                    layoutnormal.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    txtExplain.setText("会员说明");
                    txtExplain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VIPLiyuRuleActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                Toast.makeText(mContext, "数据有误,请重试", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog() {
        VIPDialog.Builder dialog = new VIPDialog.Builder(mContext);
        // The title is rolename, such as "V2". Each value is null until its reply has been
        // applied.
        VIPDialog vipDialog = dialog.setTitle(rolename).setTime(date).setContent1(mContent1).setContent2(mContent2).setContent3(mContent3)
                .create();
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.show();

    }

    /**
     * Grid adapter for benefits. As an inner class, it reads the activity's mVipBenefitsList for
     * its count and rows.
     */
    public class MyRecycleAdapter extends BaseAdapter {
        private Context mContext;
        private List<VIPBenefitsClass> mVipBebList = new ArrayList<VIPBenefitsClass>();

        public MyRecycleAdapter(Context context) {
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
            // Every row reports id 0, so the click handler goes by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused: a new view and holder are made only when convertView is null.
            // Otherwise the holder is read back from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_recycleview_liyu);
                holder.imgliyu = (CircleImageView) convertView.findViewById(R.id.img_liyu);
                holder.txtliyu = (TextView) convertView.findViewById(R.id.txt_liyu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The picture name is set as the image view's tag before ImageManager loads into it.
            holder.imgliyu.setTag(mVipBenefitsList.get(position).picname);
            ImageManager.setImage(holder.imgliyu, mVipBenefitsList.get(position).picname);
            holder.txtliyu.setText(mVipBenefitsList.get(position).name);
            holder.wapurl = mVipBenefitsList.get(position).wapurl;
            return convertView;
        }

        /**
         * Appends each item to the adapter's own list without clearing it, then asks the grid to
         * redraw. getCount and getView read the activity's mVipBenefitsList.
         */
        public synchronized void setData(List<VIPBenefitsClass> list) {
            for (VIPBenefitsClass item : list) {
                mVipBebList.add(item);
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            CircleImageView imgliyu;
            TextView txtliyu;
            String wapurl;
        }

    }
}
