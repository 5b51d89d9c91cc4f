/*
 * Runs a filtered search and lists the results. Five filter strings come from the Intent, lose
 * their square brackets, and each non-empty one is appended as a query parameter to
 * DPConfig.Search_data. The first page goes through getdata and processdata, which attach the
 * adapter, set the click handling and store lastId, or show the nodata view when the reply has no
 * data. Later pages put lastId in the path and go through getDataload and processrefresh, which
 * append to the same adapter and advance lastId. Pull-to-refresh swaps in a new empty adapter and
 * repeats the first-page request.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.Randrom_adapter_second_mylove;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.bean.New_tuijian_index_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPRecycleView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.List;

public class Search_all_activity extends DPActivity implements OnRefreshListener, OnLoadMoreListener{
    private static boolean isRefresh = false;
    private Card_tuijian_bean mCard_tuijian_bean;
    private DPRecycleView mRecyclerView;
    private RelativeLayout nodata;
    private LinearLayout isadd;
    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private Randrom_adapter_second_mylove mPaipu_tuijian;
    private List<Card_tuijian_bean.DataBean> mDataBeanList_new;
    private New_tuijian_index_bean mNew_tuijian_index_bean;
    private ImageView send_info;
    private TextView isnum;
    private ImageView img_vipback;
    private LinearLayout getdatanew;
    /**
     * Filter values are stored as received and stripped of brackets only when a URL is built; for
     * example "[1, 2]" is sent as "1, 2".
     */
    String position;
    String chip;
    String star;
    String type_s;
    String platform;
    private LinearLayoutManager linearLayoutManager;
    private int count = 0;
    private int firstid = 0;
    /**
     * Page cursor taken from the "page" value of the last reply with data; it starts empty and
     * becomes a path segment for the next page.
     */
    private String lastId = "";
    private int lastPosition, lastOffset, lastVisibleItem;
    private Isdata_bean mIsdata_bean;
    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata = null;
    /**
     * Time in milliseconds of the last item click that opened a detail screen.
     */
    public long lastClicktime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijians_search);
        Set_xiaomi_util.processMIUI(this, true);
        Intent intent=getIntent();
        // The Intent keys differ from the field names: "computers" fills type_s, "playfrom" fills
        // platform and "starname" fills star. getdata calls replace on every one of the five, so
        // each extra must be present.
        chip=intent.getStringExtra("chip");
        type_s=intent.getStringExtra("computers");
        position=intent.getStringExtra("position");
        platform=intent.getStringExtra("playfrom");
        star=intent.getStringExtra("starname");
        isnum = (TextView) findViewById(R.id.isnum);
        send_info = (ImageView) findViewById(R.id.send_info);
        mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.super_recyclerview);
        isadd = (LinearLayout) findViewById(R.id.isadd);
        img_vipback = (ImageView) findViewById(R.id.img_vipback);
        getdatanew = (LinearLayout) findViewById(R.id.getdatanew);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        // The activity is passed twice because it implements both OnRefreshListener and
        // OnLoadMoreListener.
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(this), this, this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);
        initdata();
    }

    /**
     * 加载数据
     */
    private void initdata() {
        // The adapter starts empty and is attached to the list only by processdata, after the
        // first reply that has data.
        mPaipu_tuijian = new Randrom_adapter_second_mylove(this);


        img_vipback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GetDataNet(false,0);
    }
    // 0 为首次加载，2 为按 lastId 加载下一页
    private void GetDataNet(boolean isLoadMore, int i) {
        // i == 0 gives Search_data + "?" and i == 2 gives Search_data + "/" + lastId + "?", so
        // lastId "57" gives Search_data + "/57?". Any other value sends no request, and isLoadMore
        // is not read.
        String url= null;
            if (i == 0) {
                url = DPConfig.Search_data+"?";
                getdata(url);
            } else if (i ==2) {
                url = DPConfig.Search_data+"/"+lastId+"?";
                getDataload(url);
            }
    }
    /**
     * The next-page request uses the same query building as getdata. Only the first parameter
     * added goes straight after the "?", and the others get "&". For example, with only platform
     * "1" and star "a" set, the URL ends with "?platform=1&star=a". With all filters empty, it
     * still ends with "?".
     */
    private void getDataload(String url) {
        String positions_two = position.replace("[","").replace("]","");
        String platforms_two = platform.replace("[","").replace("]","");
        String stars_two = star.replace("[","").replace("]","");
        String chipstwo = chip.replace("[","").replace("]","");
        String type_ss_two = type_s.replace("[","").replace("]","");
        if (!positions_two.isEmpty()){
            // position is always the first parameter, so it is appended with no separator.
            url = url + "position=" +  positions_two;
        }
        if (!platforms_two.isEmpty()){
            if (url.endsWith("?")) {
                url = url + "platform=" + platforms_two;
            } else {
                url = url + "&platform=" + platforms_two;
            }
        }
        if (!stars_two.isEmpty()){
            if (url.endsWith("?")) {
                url = url + "star=" +  stars_two;
            } else {
                url = url + "&star=" +  stars_two;
            }
        }

        if (!chipstwo.isEmpty()) {
            if (url.endsWith("?")) {
                url = url + "chip=" +  chipstwo;
            } else {
                url = url + "&chip=" +  chipstwo;
            }
        }
        if (!type_ss_two.isEmpty()) {
            if (url.endsWith("?")) {
                url = url + "type_s=" +  type_ss_two;
            } else {
                url = url + "&type_s=" +  type_ss_two;
            }
        }
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("yinshi", "sadd---"+e);
                        // The loading-more state is cleared on failure as well as success, so the
                        // list can ask for more again.
                        mSuperRefreshRecyclerView.setLoadingMore(false);
                    }

                    @Override
                    public void onResponse(String s) {
                        if (s!=null){
                            processrefresh(s);
                        }
                        mSuperRefreshRecyclerView.setLoadingMore(false);
                    }
                });
    }
    private void processrefresh(String s) {
        if (s!=null){
            // Isdata_bean is parsed only to test whether the data array is present. A reply with
            // no or empty data changes nothing, not even lastId, so the next load-more asks for
            // the same page again.
            mIsdata_bean=JSONisempty(s);
            if (mIsdata_bean.getData()==null||mIsdata_bean.getData().isEmpty()){

            }else {
                mCard_tuijian_bean = JSONparse(s);
                // lastId moves to the new reply's page, so the following load-more continues from
                // there.
                lastId = mCard_tuijian_bean.getPage();
                mCard_tuijian_bean = JSONparse(s);
                mDataBeanList_loaddata = mCard_tuijian_bean.getData();
                // Items are appended, so earlier pages stay in the list.
                mPaipu_tuijian.addData(mDataBeanList_loaddata);

            }
        }
    }
    /**
     * Builds the first-page URL with the same parameter rules as getDataload. A request failure
     * hides the isadd panel and shows nodata.
     */
    private void getdata(String url) {
        String positions_two = position.replace("[","").replace("]","");
        String platforms_two = platform.replace("[","").replace("]","");
        String stars_two = star.replace("[","").replace("]","");
        String chipstwo = chip.replace("[","").replace("]","");
        String type_ss_two = type_s.replace("[","").replace("]","");
        if (!positions_two.isEmpty()){
            url = url + "position=" +  positions_two;
        }
        if (!platforms_two.isEmpty()){
            if (url.endsWith("?")) {
                url = url + "platform=" + platforms_two;
            } else {
                url = url + "&platform=" + platforms_two;
            }
        }
        if (!stars_two.isEmpty()){
            if (url.endsWith("?")) {
                url = url + "star=" +  stars_two;
            } else {
                url = url + "&star=" +  stars_two;
            }
        }

        if (!chipstwo.isEmpty()) {
            if (url.endsWith("?")) {
                url = url + "chip=" +  chipstwo;
            } else {
                url = url + "&chip=" +  chipstwo;
            }
        }
        if (!type_ss_two.isEmpty()) {
            if (url.endsWith("?")) {
                url = url + "type_s=" +  type_ss_two;
            } else {
                url = url + "&type_s=" +  type_ss_two;
            }
        }
        // Logs the complete request URL under the tag "yinshi".
        Log.e("yinshi", "sadd---"+url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("yinshi", "sadd---"+e);
                        isadd.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String s) {
                       processdata(s);
                    }
                });
    }
    // 第一次数据的加载
    private void processdata(String in) {
        if (in!=null){
            mIsdata_bean=JSONisempty(in);
            // A reply whose data is null or empty is shown as the empty state, and nothing is
            // attached to the list.
            if (mIsdata_bean.getData()==null||mIsdata_bean.getData().isEmpty()){
                isadd.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }else {
                // The full Card_tuijian_bean parse is done only once the data is known to be
                // non-empty.
                mCard_tuijian_bean = JSONparse(in);
                mDataBeanList = mCard_tuijian_bean.getData();
                if (in != null && !mDataBeanList.isEmpty()) {
                    mPaipu_tuijian.addData(mDataBeanList);
                    // On this path lastId comes from the Isdata_bean parse, while processrefresh
                    // reads it from Card_tuijian_bean; both parse the same reply text.
                    lastId=mIsdata_bean.getPage();
                    linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // The adapter is attached only here, so until the first reply with data the
                    // list has no adapter.
                    mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
                    mSuperRefreshRecyclerView.showData();
                    isadd.setVisibility(View.GONE);
                    // The listener is attached after each first-page load, so the adapter created
                    // by onRefresh also gets one.
                    mPaipu_tuijian.setItemClickListener( new Randrom_adapter_second_mylove.OnItemClickListener() {
                        @Override
                        public void onItemClicks(int position) {
                            long currenttime = Calendar.getInstance().getTimeInMillis();
                            // A click opens a screen only if more than 1000 ms have passed since
                            // the last one that did. For example, with an accepted click at 10000,
                            // a click at 10600 gets the toast and one at 11200 opens. Rejected
                            // clicks do not reset the clock.
                            if(currenttime - lastClicktime > 1000){
                                lastClicktime = currenttime;
                                Intent intent = new Intent(Search_all_activity.this, NewsCardetial.class);
                                // The position indexes the adapter's full list, and the clicked
                                // item's view URL goes to NewsCardetial under "url".
                                intent.putExtra("url", mPaipu_tuijian.getAllList().get(position).getUrl_view());
                                startActivity(intent);
                            }else {
                                Utils.showToast(Search_all_activity.this,"请不要重复点击...");
                            }
                        }
                    });
                }
            }
        }

    }
    // 处理返回内容是否是为空，为空则是没有这样的数据存在存返回空
    private Isdata_bean JSONisempty(String in) {
        return  JSON.parseObject(in,Isdata_bean.class);
    }

    // 数据返回解析
    private Card_tuijian_bean JSONparse(String in) {
        return JSON.parseObject(in,Card_tuijian_bean.class);
    }
    // 刷新事件处理
    @Override
    public void onRefresh() {
        nodata.setVisibility(View.GONE);
        // A new empty adapter keeps the refreshed first page from being appended to the old items.
        // The old adapter stays on screen until processdata attaches the new one.
        mPaipu_tuijian = new Randrom_adapter_second_mylove(this);
        // lastId is not cleared here; processdata sets it again when the new first page arrives.
        GetDataNet(false,0);
        // The request is asynchronous, so the refresh indicator stops before the reply arrives.
        mSuperRefreshRecyclerView.setRefreshing(false);
    }
    // 加载更多事件
    @Override
    public void onLoadMore() {
        // The request is asynchronous, so the call below runs straight away, before the next
        // page arrives.
        GetDataNet(true,2);
        mPaipu_tuijian.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Search_all_activity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Search_all_activity");
        MobclickAgent.onPause(this);
    }
}
