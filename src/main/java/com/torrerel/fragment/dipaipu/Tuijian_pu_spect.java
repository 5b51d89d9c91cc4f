/*
 * Shows the special-topic list from DPConfig.CardInterList under category 7, parsed as Heji_bean
 * rows into one Spects_adapter. initData and each pull-to-refresh request the first page through
 * getData and processdata. Load-more goes through GetDataNet(true), which uses getDataload once
 * lastId holds a page token and falls back to getData before that. Both response paths append to
 * the same adapter and store the response's "page" as lastId. Tapping a row opens Zhunti with the
 * row's URL, image and title, and onCreate publishes the newest instance through the static field
 * instance.
 */
package com.torrerel.fragment.dipaipu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.paipu.Spects_adapter;
import com.torrerel.base.BaseFragment;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Heji_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.Zhunti;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPRecycleView;
import com.torrerel.widget.DPSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */

public class Tuijian_pu_spect extends BaseFragment implements  OnRefreshListener, OnLoadMoreListener{

    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private DPListView tuijianspect_list;
    private DPRecycleView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Card_tuijian_bean mCard_tuijian_bean;
    private Spects_adapter mSpects_adapter;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private String lastId = "";
    private List<Card_tuijian_bean.DataBean> mDataBeanList_new;
    private int count = 0;
    private int lastOffset;
    private int lastPosition;
    private int firstid = 0;
    private static boolean isRefresh = false;
    private int lastVisibleItem;
    private Isdata_bean mIsdata_bean;
    private Heji_bean mHeji_bean;
    private DPSwipeRefreshLayout swipe_refresh_widget;
    /**
     * Public static handle that onCreate sets to the most recently created fragment.
     */
    public static Tuijian_pu_spect instance;
    /**
     * Rows of the latest load-more page, just before they are appended.
     */
    private List<Heji_bean.DataBean> mDataBeanList_loaddata= null;
    /**
     * Rows of the latest first-page response; onRefresh passes them to clearData.
     */
    private List<Heji_bean.DataBean> mDataBeen;

    /**
     * Creates the fragment with an empty argument Bundle; nothing here reads arguments from it.
     */
    public static Tuijian_pu_spect newInstance() {
        Tuijian_pu_spect fragment = new Tuijian_pu_spect();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
        instance=this;
    }


    @Override
    public View initView() {
        View view = CVTD.resConvertView(getContext(), R.layout.tuijian_spect);
        mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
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
        // The request is sent before the adapter is built. processdata and getDataload use
        // mSpects_adapter, so it must exist by the time a response listener runs.
        GetDataNet(false);//数据接口
        mSpects_adapter=new Spects_adapter(mcontent);
    }

    //获取数据的分页和多少条数据
    private void GetDataNet(boolean isLoad) {
        String url = DPConfig.CardInterList+"/"+7;
        if(isLoad){
            // With no page token yet, load-more asks for the first page again; otherwise "/" +
            // lastId is appended, e.g. lastId "20" gives CardInterList + "/7/20".
            if(lastId.isEmpty()){
                getData(url);
            }else {
                url = DPConfig.CardInterList+"/"+7+"/"+lastId;
                getDataload(url);
            }
        }
        else {
            getData(url);
        }
    }
    //加载完毕刷新
    private void getDataload(String urls) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String msg = result.getResult();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(msg);
                        // A data field that is absent, empty or the text "null" means no more
                        // rows: lastId keeps its value and nothing is appended.
                        if(json.optString("data")!=null&&!json.optString("data").equals("")&&!json.optString("data").equals("null")){
                            lastId = json.optString("page");
                            mHeji_bean = JSONparse(msg);
                            mDataBeanList_loaddata= mHeji_bean.getData();
                            mSpects_adapter.addData(mDataBeanList_loaddata);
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
                        json=new JSONObject(msg);
                        // An empty data field leaves lastId and the list unchanged.
                        if (!json.optString("data").equals("")){
                            lastId = json.optString("page");
                            processdata(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also ends a load-more that GetDataNet sent here while lastId was empty.
                mSuperRefreshRecyclerView.setLoadingMore(false);

            }

        }).execute(urls);
    }

    private void processdata(String data) {
            // Unlike the load-more path, this one also installs the adapter on the refresh view
            // and sets the click listener.
            mHeji_bean = JSONparse(data);
            mDataBeen=mHeji_bean.getData();
            if (( data != null)) {
                // Appends rather than replaces; onRefresh calls clearData before it requests the
                // first page again.
                mSpects_adapter.addData(mDataBeen);
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mSuperRefreshRecyclerView.setAdapter(mSpects_adapter);
                mSuperRefreshRecyclerView.showData();
                mSpects_adapter.setItemClickListener(new Spects_adapter.OnItemClickListener() {
                    @Override
                    public void onItemClicks(int position) {
                        // Every tap opens Zhunti, passing the row's view URL, image and title
                        // under "url", "image" and "tittle".
                        Intent intent = new Intent(mcontent, Zhunti.class);
                        intent.putExtra("url", mSpects_adapter.getAllList().get(position).getUrl_view());
                        intent.putExtra("image",mSpects_adapter.getAllList().get(position).getImg());
                        intent.putExtra("tittle",mSpects_adapter.getAllList().get(position).getTitle());
                        startActivity(intent);
                    }
                });
            }
    }


    private Heji_bean JSONparse(String data) {
        // fastjson maps the body to Heji_bean; the same parser serves first pages and load-more
        // pages.
        return JSON.parseObject(data, Heji_bean.class);
    }

    /**
     * Rows arrive later through the getDataload or getData listener, which also clears the
     * indicator.
     */
    @Override
    public void onLoadMore() {
        GetDataNet(true);
        mSpects_adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Clears the last first-page rows before the new request. The spinner is stopped right
        // away rather than when the rows arrive through processdata.
        mSpects_adapter.clearData(mDataBeen);
        GetDataNet(false);
        mSpects_adapter.notifyDataSetChanged();
        mSuperRefreshRecyclerView.setRefreshing(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The same Umeng event name is logged on both resume and pause.
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_spect");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_spect");

    }
}
