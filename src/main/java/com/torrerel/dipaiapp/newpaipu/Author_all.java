/*
 * Shows a paged list of articles for one push_id, opened from an Intent that also carries the
 * header title. onCreate sets up the SuperRefreshRecyclerView with this activity as refresh and
 * load-more listener, and initdata fires the first GET for authot_all/push_id. The callback for
 * that GET parses the JSON with fastjson, fills the Randrom_adapter_second_mylove adapter and
 * attaches it to the list. Each load-more request then uses the "page" value the server returned
 * last, kept in lastpage, and appends rows to the same adapter. Tapping a row opens NewsCardetial
 * with that row's url_view, at most once per second.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.Randrom_adapter_second_mylove;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPRecycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Author_all extends DPActivity implements OnRefreshListener, OnLoadMoreListener {

    private ImageView backimage;
    private TextView mytittles;
    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private Card_tuijian_bean mCard_tuijian_bean;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private LinearLayoutManager linearLayoutManager;
    private Randrom_adapter_second_mylove mPaipu_tuijian;
    private String lastId = "";
    private DPRecycleView mRecyclerView;
    private Isdata_bean mIsdata_bean;
    private int lastVisibleItem;
    private int lastPosition;
    private int lastOffset;
    private LinearLayout isadd;
    private List<Card_tuijian_bean.DataBean> mDataBeanList_new;
    private static boolean isRefresh = false;
    private int count = 0;
    private String lastpage = "";
    public long lastClicktime = 0;
    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata = null;
    private String push_id;
    private String mytitle;
    /**
     * Message what 1 turns off the refresh spinner. The callback returns false for every message,
     * so the Handler's own handleMessage still runs afterwards.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    mSuperRefreshRecyclerView.setRefreshing(false);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijians_all);
        mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.super_recyclerview);
        backimage = (ImageView) findViewById(R.id.backimage);
        // Passing this twice registers the activity as both OnRefreshListener and
        // OnLoadMoreListener, so pull-down reaches onRefresh and scrolling to the end reaches
        // onLoadMore.
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(this), this, this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);
        Intent intent = getIntent();
         // push_id chooses the first page to request and tittle fills the header; both must be
         // read before initdata uses them.
         push_id = intent.getStringExtra("push_id");
        mytitle = intent.getStringExtra("tittle");
        // initview must run before initdata, because initdata writes into mytittles and the first
        // response hides isadd.
        initview();
        initdata();

    }


    private void initdata() {

        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mytittles.setText(mytitle);
        // The adapter is created before the first request so both response paths can add to it; it
        // is attached to the list only in processdata.
        mPaipu_tuijian = new Randrom_adapter_second_mylove(this);
        GetDataNet(false, 0);

    }

    private void initview() {
        backimage = (ImageView) findViewById(R.id.backimage);
        isadd = (LinearLayout) findViewById(R.id.isadd);
        mytittles = (TextView) findViewById(R.id.mytittles);
    }


    //    获取数据
    private void GetDataNet(boolean flag, int mode) {
        // Mode 2 is load-more and asks for authot_all/lastpage; any other mode asks for
        // authot_all/push_id. For example, if the first response has page P, the next scroll to
        // the end requests authot_all/P.
        String url = DPConfig.authot_all + "/" + push_id;
        if (mode == 2) {
            url = DPConfig.authot_all + "/" + lastpage;
            getDataload(url);
        } else {
            getData(url);
        }
    }

    private void getDataload(String url) {
        ClHttpGet jGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    // 获取返回结果
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        String is_data = resultJson.optString("data");
                        // optString returns "" when data is absent, so such a response adds
                        // nothing and keeps lastpage; an empty array still passes because its text
                        // is "[]".
                        if (!is_data.equals("")) {
                            // mCard_tuijian_bean must already hold the first page from
                            // processdata; its non-null data list gates appending, and the field
                            // is then replaced by this page.
                            if (mCard_tuijian_bean.getData() != null) {
                                lastpage = resultJson.optString("page");
                                mCard_tuijian_bean = JSONparse(resultStr);
                                mDataBeanList_loaddata = mCard_tuijian_bean.getData();
                                mPaipu_tuijian.addData(mDataBeanList_loaddata);

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Runs for every response code, so the load-more footer stops even when the
                // request fails or the JSON throws.
                mSuperRefreshRecyclerView.setLoadingMore(false);
            }
        });
        jGet.execute(new String[]{url});
    }


    //    获取数据
    public void getData(String url) {
        ClHttpGet jGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    // 获取返回结果
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        String is_data = resultJson.optString("data");
                        if (!is_data.equals("")) {
                            // lastpage is stored before processdata, so the first load-more after
                            // this response already uses the new page.
                            lastpage = resultJson.optString("page");
                            processdata(resultStr);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        jGet.execute(new String[]{url});
    }

    /**
     * Called only from getData after a 200 with data: appends the first page's rows, attaches the
     * adapter, shows the list and hides isadd.
     */
    private void processdata(String response) {
        mCard_tuijian_bean = JSONparse(response);
        mDataBeanList = mCard_tuijian_bean.getData();
        if (response != null) {
            mPaipu_tuijian.addData(mDataBeanList);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
            mSuperRefreshRecyclerView.showData();
            isadd.setVisibility(View.GONE);
            mPaipu_tuijian.setItemClickListener(new Randrom_adapter_second_mylove.OnItemClickListener() {
                @Override
                public void onItemClicks(int items) {
                    // Clicks within 1000 ms of the last accepted one only toast. For example,
                    // accepted at 5000 ms, a tap at 5600 is refused and lastClicktime stays 5000,
                    // so a tap at 6001 opens the article.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        Utils.showToast(Author_all.this, "加载中....");
                        Intent intent = new Intent(Author_all.this, NewsCardetial.class);
                        // The row is read by index from the adapter's getAllList(), not from
                        // mDataBeanList, which holds only the first page.
                        intent.putExtra("url", mPaipu_tuijian.getAllList().get(items).getUrl_view());
                        startActivity(intent);
                    } else {
                        Utils.showToast(Author_all.this, "请不要重复点击...");
                    }
                }
            });

        }
    }


    private Card_tuijian_bean JSONparse(String response) {
        Card_tuijian_bean mCard_tuijian_bean = JSON.parseObject(response, Card_tuijian_bean.class);
        return mCard_tuijian_bean;
    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-down requests no data: it only hides isadd and stops the spinner, so the list keeps
        // its rows.
        isadd.setVisibility(View.GONE);
        mSuperRefreshRecyclerView.setRefreshing(false);

    }

    //加载更多
    @Override
    public void onLoadMore() {
        // The request is async. The notify below runs before the response arrives, and the new
        // rows appear later through addData in the callback.
        GetDataNet(true, 2);
        mPaipu_tuijian.notifyDataSetChanged();

    }

        @Override
        public void onPause() {
            super.onPause();
            // onPageEnd here and onPageStart in onResume use the same page name "Author_all",
            // which must match for Umeng to measure the page.
            MobclickAgent.onPageEnd("Author_all");
//		友盟分析统计
            MobclickAgent.onPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            MobclickAgent.onPageStart("Author_all");
//	友盟分析统计
            MobclickAgent.onResume(this);
        }
    }
