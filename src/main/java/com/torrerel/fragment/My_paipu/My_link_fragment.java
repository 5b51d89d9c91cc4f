/*
 * Shows a paged list of liked items in a pull-to-refresh recycler view, with this fragment acting
 * as both its refresh and its load-more listener. initData creates the adapter and fetches the
 * first page through getData. That callback hands the body to processdata, which parses it with
 * fastjson, fills the adapter, attaches it to the view and wires item clicks. onLoadMore goes
 * through GetDataNet to getDataload, which appends a page and moves lastId on; onRefresh clears
 * the adapter and fetches the first page again. Both paths share the adapter and lastId, and every
 * response arrives in an asynchronous ClHttpGet callback.
 */
package com.torrerel.fragment.My_paipu;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.Randrom_adapter_second_mylove;
import com.torrerel.base.BaseFragment;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.NoDoubleClickUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_link_fragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener{

 private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    /**
     * Paging cursor added to the load-more URL. Only getDataload sets it, from the response's
     * "page" field, and onRefresh resets it.
     */
    private String lastId = "";
    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata = null;
    private Randrom_adapter_second_mylove mPaipu_tuijian;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private LinearLayoutManager linearLayoutManager;

    private Card_tuijian_bean mCard_tuijian_bean;
    private Isdata_bean mIsdata_bean;

    @Override
    public View initView() {
        View view= CVTD.resConvertView(getContext(),R.layout.mylike);
        mSuperRefreshRecyclerView= (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
        // The fragment fills both listener slots, since it implements OnRefreshListener and
        // OnLoadMoreListener.
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(getContext()),this,this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);//支持刷新
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);//支持加载更多

        return view;
    }

        @Override
        public void initData() {
            super.initData();
            // The adapter exists before any response, so onLoadMore and onRefresh can use it even
            // if the first page never loads. Only processdata attaches it to the view.
            mPaipu_tuijian=new Randrom_adapter_second_mylove(getContext());
            GetDataNet(false);

        }
    
        /**
         * For load-more the URL is the base plus "/" and lastId, e.g. lastId "3" gives Mypaipulove
         * + "/3", and the result is appended. Otherwise the bare base URL is fetched as a first
         * page.
         */
        private void GetDataNet(boolean is_load_more){
            String urls="";
            urls=DPConfig.Mypaipulove;
            if (is_load_more){
                urls=DPConfig.Mypaipulove+"/"+lastId;
                getDataload(urls);
            }else {
                getData(urls);
            }
    
    
        }
    
        /**
         * A non-200 code, a body without "data" or malformed JSON leaves the list as it is.
         */
        private void getDataload(String url){
    
                new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                    @Override
                    public void httpGetFinish(ClHttpResult mClHttpResult) {
                        if (mClHttpResult.getCode() == 200) {
                            String result = mClHttpResult.getResult();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String data=jsonObject.optString("data");
                                // optString gives "" when "data" is absent, so such responses are
                                // dropped. The list of the page just parsed is checked before use.
                                if (!data.equals("")){
                                    mCard_tuijian_bean=JSONparse(result);
                                    if (mCard_tuijian_bean.getData()!=null){
                                        // lastId is taken from the raw response.
                                        lastId=jsonObject.optString("page");
                                        mDataBeanList_loaddata=mCard_tuijian_bean.getData();
                                        mPaipu_tuijian.addData(mDataBeanList_loaddata);
                                    }
    
                                }
    
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
    
                        };
                        // This runs after every response, including failures and parse errors, so
                        // the load-more indicator is cleared each time.
                        mSuperRefreshRecyclerView.setLoadingMore(false);
                    }
                }).execute(url);
            }
    
        /**
         * Only a 200 response whose "data" field is present and non-empty reaches processdata;
         * failures are ignored.
         */
        public void getData(String url){
    
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult mClHttpResult) {
                    if (mClHttpResult.getCode() == 200) {
                        String result = mClHttpResult.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String data=jsonObject.optString("data");
                            if (!data.equals("")){
                                processdata(result);
                            }
    
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
    
                    };
                }
            }).execute(url);
        }
    
        /**
         * The body is parsed twice: first into Isdata_bean to test that "data" is non-null, then
         * into Card_tuijian_bean for the items. With an empty item list the adapter stays
         * unattached and showData is not called.
         */
        private void processdata(String dataresponse){
                mIsdata_bean=JSONisempty(dataresponse);
                if (mIsdata_bean.getData()!=null){
                    mCard_tuijian_bean=JSONparse(dataresponse);
                    mDataBeanList=mCard_tuijian_bean.getData();
                    if (dataresponse!=null&&!mDataBeanList.isEmpty()) {
                        mPaipu_tuijian.addData(mDataBeanList);
                        linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
                        mSuperRefreshRecyclerView.showData();
                        // The item is looked up in the adapter's whole list at click time, so rows
                        // added by later pages open their own url.
                        mPaipu_tuijian.setItemClickListener(new Randrom_adapter_second_mylove.OnItemClickListener() {
                            @Override
                            public void onItemClicks(int position) {
                                if (!NoDoubleClickUtils.isDoubleClick()) {
                                    Intent intent=new Intent(getContext(),NewsCardetial.class);
                                    intent.putExtra("url",mPaipu_tuijian.getAllList().get(position).getUrl_view());
                                    startActivity(intent);
                                }
    
                            }
                        });
    
                    }
                }
        }
    
        private Isdata_bean JSONisempty(String dataresponse){
                return JSON.parseObject(dataresponse,Isdata_bean.class);
        }
    
        private Card_tuijian_bean JSONparse(String dataresponse){
                return JSON.parseObject(dataresponse,Card_tuijian_bean.class);
        }
    
        @Override
        public void onLoadMore() {
                // The request is asynchronous, so this notify sees the list as it was before the
                // new page; the append happens in getDataload's callback.
                GetDataNet(true);
                mPaipu_tuijian.notifyDataSetChanged();
        }
    
        @Override
        public void onRefresh() {
                // The list is emptied before the first page is fetched again. lastId returns to its
                // initial empty value.
                mPaipu_tuijian.clearData(mPaipu_tuijian.getAllList());
                lastId = "";
                String urls=DPConfig.Mypaipulove;
                getData(urls);
                // The spinner stops right after the request starts, without waiting for the
                // response.
                mSuperRefreshRecyclerView.setRefreshing(false);
        }
}
