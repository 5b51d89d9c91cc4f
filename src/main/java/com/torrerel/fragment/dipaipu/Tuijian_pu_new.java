/*
 * Shows a pull-to-refresh, load-more list of recommendation cards fetched from
 * DPConfig.CardInterList under category 4. initData and each pull-to-refresh call
 * GetDataNet(false). Its getData response goes to processdata, which builds a fresh Jinhua_adapter
 * and installs it. Load-more calls GetDataNet(true), whose getDataload response appends to the
 * current adapter. The shared lastId holds the "page" value of the latest response and forms the
 * next load-more URL, so a first page must have arrived before load-more can continue from it.
 * Tapping a row opens one of two detail activities with the row's view URL.
 */
package com.torrerel.fragment.dipaipu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.paipu_adapter.Jinhua_adapter;
import com.torrerel.base.BaseFragment;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.widget.DPRecycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tuijian_pu_new extends BaseFragment  implements OnRefreshListener, OnLoadMoreListener{

    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private DPRecycleView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Card_tuijian_bean mCard_tuijian_bean;
    private Jinhua_adapter mPaipu_tuijian;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    /**
     * Paging token copied from the response's "page" field, which GetDataNet appends to the URL
     * for load-more; it starts empty.
     */
    private String lastId = "";
    private List<Card_tuijian_bean.DataBean> mDataBeanList_new;
    private int count = 0;
    private int lastOffset;
    private int lastPosition;
    private int firstid = 0;
    private static boolean isRefresh = false;
    private int lastVisibleItem;
    private Isdata_bean mIsdata_bean;
    /**
     * Layout that stays visible until data arrives; processdata hides it, and so does the start of
     * onRefresh.
     */
    private LinearLayout isadd;
    public long lastClicktime = 0;

    /**
     * Rows of the most recent load-more page, passed to addData on the current adapter.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata = null;

    //下拉刷新
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GetDataNet(false);
                    mPaipu_tuijian.notifyDataSetChanged();
                    mSuperRefreshRecyclerView.setRefreshing(false);
            }
            return false;
        }
    });


    @Override
    public View initView() {
        View view = CVTD.resConvertView(getContext(), R.layout.tuijian_random);
        mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
        // Looked up here so that processdata and onRefresh can hide it.
        isadd=(LinearLayout)view.findViewById(R.id.isadd) ;
        // This fragment is both listeners: pulling down calls onRefresh and reaching the end calls
        // onLoadMore.
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(getContext()),this,this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Until the first page arrives, onLoadMore and the handler notify this adapter;
        // processdata then replaces it with a new one.
        mPaipu_tuijian = new Jinhua_adapter(getContext());
        GetDataNet(false);//数据接口
    }

    //获取数据的分页和多少条数据
    private void GetDataNet(boolean isLoad) {
        // Category 4 is fixed. For load-more the page token is appended, e.g. lastId "12" gives
        // CardInterList + "/4/12", and the response goes to getDataload instead of getData.
        String url = DPConfig.CardInterList + "/" + 4;
        if (isLoad) {
            url = DPConfig.CardInterList + "/" + 4 + "/" + lastId;
            getDataload(url);
        } else {
            getData(url);
        }
    }

    //加载完毕刷新
    private void getDataload(String urls) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // A non-200 response skips parsing but still falls through to clearing the
                // load-more indicator.
                if (result.getCode() == 200) {
                    String msg = result.getResult();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(msg);
                        // optString yields "" when "data" is absent, so an empty page leaves
                        // lastId and the list untouched.
                        if (!json.optString("data").equals("")) {
                            // Checks the list from the previously parsed page, not this one; the
                            // bean is replaced only after lastId is updated.
                            if (mCard_tuijian_bean.getData() != null) {
                                lastId = json.optString("page");
                                mCard_tuijian_bean = JSONparse(msg);
                                mDataBeanList_loaddata = mCard_tuijian_bean.getData();
                                mPaipu_tuijian.addData(mDataBeanList_loaddata);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the status was 200, so the load-more spinner stops either
                // way.
                mSuperRefreshRecyclerView.setLoadingMore(false);

            }

        }).execute(urls);
    }

    public void getData(String urls) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String msg = result.getResult();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(msg);
                        // lastId is reset from the first page, so the next load-more continues
                        // from this response.
                        lastId = json.optString("page");
                        // The JSONObject above is read only for "page"; processdata parses the raw
                        // body again with fastjson.
                        processdata(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }).execute(urls);
    }


    private void processdata(String response) {
        mCard_tuijian_bean = JSONparse(response);
        mDataBeanList = mCard_tuijian_bean.getData();
        if ((response != null)) {
            // A new adapter on every first-page response means a refresh replaces the list instead
            // of appending to it.
            mPaipu_tuijian = new Jinhua_adapter(getContext());
            mPaipu_tuijian.addData(mDataBeanList);
            linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
            mSuperRefreshRecyclerView.showData();
            isadd.setVisibility(View.GONE);
            mPaipu_tuijian.setItemClickListener(new Jinhua_adapter.OnItemClickListener() {
                @Override
                public void onItemClicks(int position) {
                    // Taps that NoDoubleClickUtils reports as double clicks are ignored.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        // Edition "250" opens NewsCardetial_two and any other edition opens
                        // NewsCardetial, each given the row's view URL as "url".
                        if (mPaipu_tuijian.getAllList().get(position).getEdition().equals("250")) {
                            Intent intent = new Intent(mcontent, NewsCardetial_two.class);
                            intent.putExtra("url", mPaipu_tuijian.getAllList().get(position).getUrl_view());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mcontent, NewsCardetial.class);
                            intent.putExtra("url", mPaipu_tuijian.getAllList().get(position).getUrl_view());
                            startActivity(intent);
                        }
                    }
                }
            });

        }
    }

    private Card_tuijian_bean JSONparse(String data) {
        // fastjson maps the whole response body onto Card_tuijian_bean, whose data list feeds the
        // adapter.
        return JSON.parseObject(data, Card_tuijian_bean.class);
    }

    /**
     * New rows arrive later through the getDataload listener, which also clears the loading
     * indicator.
     */
    @Override
    public void onLoadMore() {
        GetDataNet(true);
        mPaipu_tuijian.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isadd.setVisibility(View.GONE);
        // The worker thread only posts message 1, so the request and the view updates run in the
        // handler on its thread; the zero-length sleep adds no delay.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(0);
                    handle.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same Umeng event name is logged on both resume and pause.
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_new");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_new");

    }
}
