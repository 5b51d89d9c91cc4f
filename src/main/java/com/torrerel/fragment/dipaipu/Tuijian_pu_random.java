/*
 * Shows a pull-to-refresh list of recommendation cards from DPConfig.CardInterList under category
 * 5. Every request goes through getData and lands in the single Randrom_adapter created in
 * initData. processdata first checks the response's data with a light Isdata_bean parse, then
 * parses the full Card_tuijian_bean and appends its rows. Pull-to-refresh clears the current rows
 * and requests the page with lastId appended, while load-more only stops its spinner and fetches
 * nothing. Tapping a row opens one of two detail activities with the row's view URL.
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
import com.torrerel.adapter.paipu_adapter.Randrom_adapter;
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

public class Tuijian_pu_random extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private DPRecycleView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Card_tuijian_bean mCard_tuijian_bean;
    private Randrom_adapter mPaipu_tuijian;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    /**
     * Paging token that GetDataNet appends to the URL when isLoad is true.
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
    private LinearLayout isadd;
    public long lastClicktime = 0;

    //下拉刷新
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mSuperRefreshRecyclerView.setRefreshing(false);
            }
            return false;
        }
    });


    @Override
    public View initView() {
        View view = CVTD.resConvertView(getContext(), R.layout.tuijian_random);
        mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
        isadd=(LinearLayout)view.findViewById(R.id.isadd) ;
        // This fragment is both the refresh listener and the load-more listener.
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(getContext()),this,this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);


        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The one adapter this fragment uses: processdata appends to it and onRefresh clears it.
        mPaipu_tuijian = new Randrom_adapter(getContext());
        GetDataNet(false, 0);//数据接口
    }

    //加载滚动到上次看的位置
    private void scrollToPosition() {
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            mRecyclerView.scrollToPosition(lastVisibleItem);
        }
    }

    //获取数据的分页和多少条数据
    private void GetDataNet(boolean isLoad, int heji) {
        String url = DPConfig.CardInterList + "/" + 5;
        if (isLoad) {
            url = DPConfig.CardInterList + "/" + 5 + "/" + lastId;
            getData(url);
        } else {
            getData(url);
        }
    }

    public void getData(String urls) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // Only a 200 response is processed; any other code leaves the list as it is.
                if (result.getCode() == 200) {
                    String msg = result.getResult();
                    processdata(msg);
                }
            }

        }).execute(urls);
    }


    private void processdata(String response) {

            if(response!=null){
                // The Isdata_bean parse checks that "data" is present before the full parse; a
                // null data skips everything below.
                mIsdata_bean= JSONisempty(response);
                if(mIsdata_bean.getData()!=null){
                    mCard_tuijian_bean = JSONparse(response);
                    mDataBeanList = mCard_tuijian_bean.getData();
                    // An empty list also leaves the adapter untouched, so an empty response after
                    // onRefresh's clear shows no rows.
                    if ((response != null)&&(!mDataBeanList.isEmpty())){
                        // Appends to the same adapter every time, so rows accumulate until
                        // onRefresh clears them.
                        mPaipu_tuijian.addData(mDataBeanList);
                        linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
                        mSuperRefreshRecyclerView.showData();
                        isadd.setVisibility(View.GONE);
                        mPaipu_tuijian.setItemClickListener(new Randrom_adapter.OnItemClickListener() {
                            @Override
                            public void onItemClicks(int position) {
                                if (!NoDoubleClickUtils.isDoubleClick()) {
                                    // The edition and the url are both read from the adapter's
                                    // full list. Edition "250" opens NewsCardetial_two.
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
            }

    }

    private Isdata_bean JSONisempty(String data) {
        return JSON.parseObject(data,Isdata_bean.class);
    }
    private Card_tuijian_bean JSONparse(String data) {
        return JSON.parseObject(data, Card_tuijian_bean.class);
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches nothing here; it only ends the indicator that the refresh view
        // started.
        mSuperRefreshRecyclerView.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
       // mDataBeanList is null until a page has been processed, so no clear happens before then;
       // after that it holds the most recently added page.
       if(mDataBeanList!=null){
           mPaipu_tuijian.clearData(mDataBeanList);
       }
        // isLoad true means lastId is appended to the category 5 URL.
        GetDataNet(true, 2);
        isadd.setVisibility(View.GONE);
        // The thread only posts message 1, which moves the spinner reset onto the handler's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
               handle.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same Umeng event name is logged on both resume and pause.
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_random");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_random");
    }
}
