/*
 * Shows cards from the CardInterList endpoint with path "/2" in a pull-to-refresh, load-more list,
 * and starts the first load when the tab becomes visible rather than in initData. GetDataNet
 * handles three cases: the first load (first 0), a pull-to-refresh that asks for items newer than
 * the top item's id (first 2, isRefresh false), and the next page after lastId (first 2, isRefresh
 * true). getData sends first-load and newer-item responses to processdata, which tells them apart
 * by num, while getDataload appends next pages. Both run the isReLogin check on every response
 * that has data, and both store the id of the list's last item in lastId. A banner with the item
 * count shows for two seconds after the first non-empty load and whenever a newer-item result
 * differs from the last one.
 */
package com.torrerel.fragment.dipaipu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.paipu.Paipu_tuijian_other;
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
 * 探索碟拍普：精华
 */
public class Tuijian_pu_jing extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {
    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    /**
     * isnum shows the item count inside the getdatanew banner.
     */
    private TextView isnum;
    private LinearLayout getdatanew;
    private LinearLayout isadd;
    private DPRecycleView mRecyclerView;

    private Paipu_tuijian_other mPaipu_tuijian;
    private LinearLayoutManager linearLayoutManager;

    private int lastVisibleItem, lastPosition, lastOffset;

    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private Card_tuijian_bean mCard_tuijian_bean;

    /**
     * Holds the list from the latest response that showed the banner. It stays null until the
     * first non-empty initial load, and each newer-item result is compared against it.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList_new=null;
    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata=null;

    /**
     * Set to the id of the last item in the adapter's full list after each accepted response; the
     * next-page URL is built from it.
     */
    private String lastId="";
    private int count=0;
    private int firstid=0;
    private static boolean isRefresh = false;
    private Isdata_bean mIsdata_bean;


    @Override
    public View initView() {
        View view = CVTD.resConvertView(getContext(), R.layout.tuijian_random);
        mSuperRefreshRecyclerView = view.findViewById(R.id.super_recyclerview);
        isnum=view.findViewById(R.id.isnum);
        getdatanew=view.findViewById(R.id.getdatanew);
        isadd = view.findViewById(R.id.isadd);
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(getContext()), this, this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // No request is sent here. setUserVisibleHint starts the first load, and GetDataNet treats
        // a still-null adapter as an empty one.
        mPaipu_tuijian = new Paipu_tuijian_other(getContext(),mRecyclerView);
    }

    /**
     * 刷新数据，顶部推荐
     * 获取新数据
     */
    private void GetDataNet(boolean isRefresh,int first) {
        String url = DPConfig.CardInterList+"/2";
        // The first page is asked for only while the list holds nothing, so coming back to the
        // tab doesn't append it again.
        if (first==0 && (mPaipu_tuijian==null || mPaipu_tuijian.getAllList().isEmpty())) {//第一次获取数据
            getData(url,0);
        }
        // first 2 comes from onRefresh with isRefresh false and from onLoadMore with isRefresh
        // true.
        if (first==2) {
            if (!isRefresh){//获取数据并判断碟拍普所有内容是否有新数据
                //初始化刷新状态
                if(mPaipu_tuijian.getAllList().isEmpty()){
                    // With nothing shown yet, a refresh falls back to an initial load.
                    getData(url,0);
                }else{
                    // If the top item's id is "812", this asks for CardInterList +
                    // "/2?top_id=812", and processdata gets the response with num 1.
                    url = DPConfig.CardInterList+"/2?top_id=" + mPaipu_tuijian.getAllList().get(0).getId();
                    getData(url,1);
                }
            }else{
                // If lastId is "790", the next page is requested from CardInterList + "/2/790".
                url = DPConfig.CardInterList+"/2" + "/" + lastId;
                getDataload(url,2);
            }
        }
    }

    /**
     * 获取下一页数据
     */
    private void getDataload(String url,int num) {
        // A non-200 code, a missing "data" field or a JSON error leaves the list as it is, yet the
        // load-more indicator is still cleared after the try block.
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode()==200){
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        if (!resultJson.optString("data").equals("")) {
                            // The page is still parsed below whichever callback isReLogin fires;
                            // success calls ActivityCollector.finishAll.
                            PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {
                                @Override
                                public void success() {
                                    ActivityCollector.finishAll();
                                }

                                @Override
                                public void failed() {

                                }
                            });
                            // Isdata_bean is parsed first only to check whether data is present
                            // before the full Card_tuijian_bean parse.
                            mIsdata_bean = JSONisempty(resultStr);
                            if (mIsdata_bean.getData() != null) {
                                mCard_tuijian_bean = JSONparse(resultStr);
                                mDataBeanList_loaddata = mCard_tuijian_bean.getData();
                                //加载数据
                                mPaipu_tuijian.addData(mDataBeanList_loaddata);
                                // lastId is read after the append, so it points at the bottom of
                                // the whole list and serves as the cursor for the next page.
                                lastId = mPaipu_tuijian.getAllList().get(mPaipu_tuijian.getAllList().size() - 1).getId();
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
    public void getData(String url, int num) {
        // Works like getDataload but leaves the load-more indicator alone; num is passed on to
        // processdata unchanged.
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode()==200){
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        if (!resultJson.optString("data").equals("")) {
                            PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {
                                @Override
                                public void success() {
                                    ActivityCollector.finishAll();
                                }

                                @Override
                                public void failed() {

                                }
                            });
                            processdata(resultStr, num);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(url);
    }

    /**
     * 获取是否有数据，便更新page
     */
    private void processdata(String response, int num) {
        // num 0 marks a first-page response and num 1 a newer-item response. A null data field
        // skips all of the work below.
        mIsdata_bean = JSONisempty(response);
        if (mIsdata_bean.getData() != null) {
            mCard_tuijian_bean = JSONparse(response);
            mDataBeanList = mCard_tuijian_bean.getData();

            // An empty list skips all UI work and leaves lastId unchanged.
            if (response != null && !mDataBeanList.isEmpty()) {
                if(num==1){//发现新内容
                    // Reached only after a non-empty initial load has set mDataBeanList_new,
                    // because a top_id request needs a non-empty list. The lists are
                    // compared with List.equals, so an equal result shows no popup.
                    if(!mDataBeanList_new.equals(mDataBeanList)){
                            // Replacing the reference means the next top_id result is compared
                            // with this one; getaddrefresh hands the newer items to the adapter.
                            mDataBeanList_new=mDataBeanList;//更新判断
                        mPaipu_tuijian.getaddrefresh(mDataBeanList_new);
                        //黑色提示弹窗，2s 后消失
                        getdatanew.setVisibility(View.VISIBLE);
                        isnum.setText(""+mDataBeanList.size());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getdatanew.setVisibility(View.GONE);
                            }
                        },2000);
                    }
                }else if(num==0){//初始内容
                    //加载数据
                    mPaipu_tuijian.addData(mDataBeanList);
                    //第一次判断是新内容
                        if(mDataBeanList_new==null){
                            // Only the first non-empty initial load shows the banner; any later
                            // initial load just appends.
                            mDataBeanList_new=mDataBeanList;//更新判断
                            //黑色提示弹窗，2s 后消失

                            getdatanew.setVisibility(View.VISIBLE);
                            isnum.setText(""+mDataBeanList.size());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getdatanew.setVisibility(View.GONE);
                                }
                            },2000);
                        }else if(mDataBeanList_new.equals(mDataBeanList)){
                    }

                }
                // lastId is taken from the adapter's full list after either branch, so the
                // next-page cursor tracks the list's bottom item.
                lastId = mPaipu_tuijian.getAllList().get(mPaipu_tuijian.getAllList().size() - 1).getId();

                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // The adapter is attached again and the click listener set again on every
                // non-empty response.
                mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
                mSuperRefreshRecyclerView.showData();

                isadd.setVisibility(View.GONE);
                mPaipu_tuijian.setItemClickListener(new Paipu_tuijian_other.OnItemClickListener() {
                    @Override
                    public void onItemClicks(int position) {
                        if (!NoDoubleClickUtils.isDoubleClick()) {// 防止快速重复点击
                            // position indexes the adapter's getAllList. Edition "250" opens
                            // NewsCardetial_two and any other value opens NewsCardetial, each with
                            // the item's getUrl_view as the "url" extra.
                            if(mPaipu_tuijian.getAllList().get(position).getEdition().equals("250")){
                                final String url = mPaipu_tuijian.getAllList().get(position).getUrl_view();
                                final Intent intent = new Intent(mcontent, NewsCardetial_two.class);
                                intent.putExtra("url", url);
                                startActivity(intent);

                            }else{
                                final String url = mPaipu_tuijian.getAllList().get(position).getUrl_view();
                                final Intent intent = new Intent(mcontent, NewsCardetial.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }


                        }
                    }
                });
            }
        }
    }

    private Card_tuijian_bean JSONparse(String response) {
        return JSON.parseObject(response, Card_tuijian_bean.class);
    }

    /**
     * Uses the same fastjson call as JSONparse but targets Isdata_bean, which serves only to test
     * whether data is present.
     */
    private Isdata_bean JSONisempty(String response) {
        return JSON.parseObject(response, Isdata_bean.class);
    }

    @Override
    public void onLoadMore() {
        // The request is asynchronous, so this notify sees the list as it was before the next page
        // arrives.
        GetDataNet(true,2);
        mPaipu_tuijian.notifyDataSetChanged();
    }


    /**
     * mHandler only schedules the two-second banner hide; it is bound to the Looper of the thread
     * that creates the fragment.
     */
    Handler mHandler=new Handler();

    /**
     * handle only ends the refresh spinner, because onRefresh has already sent the data request
     * itself.
     */
    Handler handle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://刷新
                    mSuperRefreshRecyclerView.setRefreshing(false);
            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        isadd.setVisibility(View.GONE);
        // The refresh request is sent first, then the background thread posts message 1, so the
        // spinner stops without waiting for the response.
        GetDataNet(false,2);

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on each switch to visible. GetDataNet asks for the first page only while the
        // list is empty.
        if(isVisibleToUser) {
            GetDataNet(false,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same event id is sent on resume and on pause.
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_jing");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(mcontent, "Tuijian_pu_jing");
    }

}
