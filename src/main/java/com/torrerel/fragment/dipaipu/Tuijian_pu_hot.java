/*
 * Shows a paged list of cards from the CardInterList endpoint with path "/3" in a pull-to-refresh,
 * load-more list. initData builds the Jinhua_adapter and asks for the first page. getData passes
 * that response to processdata, which appends it, attaches the adapter and registers the item
 * click. onLoadMore asks for "/3/" plus lastId through getDataload, which appends only after a
 * first page has been parsed. Each accepted response's "page" value becomes the next lastId, and
 * onRefresh reaches the first-page request again through a background thread and the handle
 * message queue.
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

/**
 * 探索碟拍普：随机
 */
public class Tuijian_pu_hot extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {
    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private LinearLayout isadd;
    private DPRecycleView mRecyclerView;

    private Jinhua_adapter mPaipu_tuijian;
    private LinearLayoutManager linearLayoutManager;

    private int lastVisibleItem, lastPosition, lastOffset;

    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private Card_tuijian_bean mCard_tuijian_bean;

    private List<Card_tuijian_bean.DataBean> mDataBeanList_new;


    /**
     * Holds the "page" string of the latest accepted response and is appended to the next-page
     * URL; before any response it is empty, so a load-more would ask for CardInterList + "/3/".
     */
    private String lastId="";
    private int count=0;
    private int firstid=0;
    private static boolean isRefresh = false;


    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata=null;


    private Isdata_bean mIsdata_bean;

    @Override
    public View initView() {
        View view = CVTD.resConvertView(getContext(), R.layout.tuijian_random);
        mSuperRefreshRecyclerView = view.findViewById(R.id.super_recyclerview);
        isadd = view.findViewById(R.id.isadd);
        // The fragment is passed as both the refresh and the load-more listener, so this widget
        // drives onRefresh and onLoadMore below.
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(getContext()), this, this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mPaipu_tuijian = new Jinhua_adapter(getContext());
        // The adapter must exist before this request returns, because processdata appends the
        // first page to it.
        GetDataNet(false);
    }

    public long lastClicktime = 0;

    /**
     * @param isRefresh 是否加载下一页
     */
    private void GetDataNet(boolean isRefresh) {
        // If lastId is "p2", a true argument builds CardInterList + "/3/p2" and routes it to
        // getDataload; false keeps the bare "/3" URL and routes it to getData.
        String url = DPConfig.CardInterList+"/3";
        if (isRefresh) {// 加载下一页
            url = DPConfig.CardInterList+"/3/" + lastId;
            getDataload(url);
        } else {
            getData(url);
        }
    }



    /**
     * 获取下一页数据
     */
    private void getDataload(String url) {
        // A non-200 code or a JSON error leaves the list unchanged, but control still falls
        // through to clear the load-more indicator at the end.
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode()==200){
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        // optString returns "" when "data" is missing, so a response without that
                        // key is ignored.
                        if (!resultJson.optString("data").equals("")) {
                            // A next page is accepted only after a first page has been parsed into
                            // mCard_tuijian_bean; before that the response is dropped and lastId
                            // keeps its old value.
                            if (mCard_tuijian_bean != null && mCard_tuijian_bean.getData() != null) {
                                // lastId is taken from this response before parsing, so the
                                // following load-more asks for the page this response names.
                                lastId = resultJson.optString("page");
                                mCard_tuijian_bean = JSONparse(resultStr);
                                mDataBeanList_loaddata = mCard_tuijian_bean.getData();
                                mPaipu_tuijian.addData(mDataBeanList_loaddata);
                                mPaipu_tuijian.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mSuperRefreshRecyclerView.setLoadingMore(false);

            }
        }).execute(url);
    }

    /**
     * 获取数据
     */
    public void getData(String url) {

        // Unlike getDataload, this callback never clears the load-more or refresh indicator.
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode()==200){
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        if (!resultJson.optString("data").equals("")) {
                                lastId = resultJson.optString("page");
                                processdata(resultStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(url);
    }

    private void processdata(String response) {

        mCard_tuijian_bean = JSONparse(response);
        mDataBeanList = mCard_tuijian_bean.getData();

        // Each call appends the parsed list, attaches the same adapter again, makes the list
        // visible and hides the isadd view.
        if (response != null) {
            mPaipu_tuijian.addData(mDataBeanList);

            linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
            mSuperRefreshRecyclerView.showData();
            isadd.setVisibility(View.GONE);
            /**
             * 点击选项
             * edition 为 250 时打开新版详情页，否则打开旧版
             */
            mPaipu_tuijian.setItemClickListener(new Jinhua_adapter.OnItemClickListener() {
                @Override
                public void onItemClicks(int position) {
                    if (!NoDoubleClickUtils.isDoubleClick()) {// 防止快速重复点击
                        if(mPaipu_tuijian.getAllList().get(position).getEdition().equals("250")){
                            final Intent intent = new Intent(mcontent, NewsCardetial_two.class);
                            intent.putExtra("url", mPaipu_tuijian.getAllList().get(position).getUrl_view());
                            startActivity(intent);

                        }else{
                            final Intent intent = new Intent(mcontent, NewsCardetial.class);
                            intent.putExtra("url", mPaipu_tuijian.getAllList().get(position).getUrl_view());
                            startActivity(intent);
                        }
                        }
                    }
            });
        }
    }

    private Card_tuijian_bean JSONparse(String response) {
        // fastjson maps the whole response onto Card_tuijian_bean, and its getData list is what
        // gets appended.
        return JSON.parseObject(response, Card_tuijian_bean.class);
    }


    @Override
    public void onLoadMore() {
        // GetDataNet returns before the response arrives, so this notify runs before the next page
        // is there.
        GetDataNet(true);
        mPaipu_tuijian.notifyDataSetChanged();
    }

    /**
     * The handler is created with the fragment, so it uses that thread's Looper. Only what 1 is
     * acted on, and returning false leaves the message unconsumed.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载
                    // The first page is requested again and the spinner is cleared at once,
                    // without waiting for that response.
                    GetDataNet(false);
                    mPaipu_tuijian.notifyDataSetChanged();
                    mSuperRefreshRecyclerView.setRefreshing(false);

            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        isadd.setVisibility(View.GONE);

        // The thread only posts message 1, so the reload and the spinner reset run in handle on
        // the handler's thread, not here.
        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(0);
                    handle.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        background.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same event id is sent on resume and on pause.
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_hot");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_hot");
    }

}
