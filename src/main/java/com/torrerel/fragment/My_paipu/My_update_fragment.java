/*
 * Lists items in a pull-to-refresh recycler view with paged loading. Each page is sorted before it
 * is appended, and the brand_id of the adapter's last item becomes the cursor for the next
 * request. initData creates the adapter and fetches the first page via getData and
 * processdataanyle, which also attaches the adapter and makes the myimportback view opaque.
 * onLoadMore sends a request through GetDataNet and getDataload only when a cursor exists;
 * onRefresh clears the adapter and fetches the first page again. Responses arrive in asynchronous
 * ClHttpGet callbacks that share the adapter and lastId.
 */
package com.torrerel.fragment.My_paipu;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.mysave_adapter.My_update_adapter;
import com.torrerel.base.BaseFragment;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.bean.mypaipu.Update_check_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_update_fragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener{

 private  RelativeLayout myimportback;
    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private My_update_adapter mMy_update_adapter;
    private Update_check_bean mUpdate_check_bean;
    private Isdata_bean mIsdata_bean;
    private List<Update_check_bean.DataBean> mDataBeen;
    /**
     * Cursor for the next page, taken from the adapter's last brand_id. It stays "" until a
     * non-empty page has loaded, and onRefresh does not reset it.
     */
    private String lastId = "";
    private List<Update_check_bean.DataBean> mDataBeanList_loaddata = null;
    private LinearLayoutManager linearLayoutManager;
    @Override
    public View initView() {
        View view= CVTD.resConvertView(getContext(),R.layout.mylike);
        mSuperRefreshRecyclerView= (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
        // Its alpha is set to 1 once any page is shown.
        myimportback= (RelativeLayout) view.findViewById(R.id.myimportback);
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(getContext()),this,this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);//支持刷新
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);//支持加载更多
        return view;
    }

        @Override
        public void initData() {
            super.initData();
                // The adapter is created before any data, so the refresh and load-more paths can
                // always reach it. It is attached to the view only when the first page has items.
                mMy_update_adapter=new My_update_adapter(getContext());
                GetDataNet(false);
        }

    /**
     * With no cursor yet, load-more only stops the indicator and sends nothing. With lastId "12"
     * the URL would be Mypaipu_shengh + "/12".
     */
    private void GetDataNet(boolean is_load_more){
        String urls="";
        urls=DPConfig.Mypaipu_shengh;
        if (is_load_more){
            if (!lastId.isEmpty()){
                urls=DPConfig.Mypaipu_shengh+"/"+lastId;
                getDataload(urls);
            }else {
                mSuperRefreshRecyclerView.setLoadingMore(false);
            }
        }else {
            getData(urls);
        }
    }

    private void getDataload(String url){

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult mClHttpResult) {
                if (mClHttpResult.getCode() == 200) {
                    String result = mClHttpResult.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.optString("data");
                        // optString gives "" when "data" is absent. The list of the
                        // page just parsed is checked before use.
                        if (!data.equals("")) {
                            mUpdate_check_bean = JSONparseanyale(result);
                            if (mUpdate_check_bean.getData() != null) {
                                mDataBeanList_loaddata = mUpdate_check_bean.getData();
                                // Sorting needs DataBean to be Comparable. It orders this page
                                // only, so the adapter's list runs page after page, each sorted
                                // within itself.
                                Collections.sort(mDataBeanList_loaddata);
                                mMy_update_adapter.addData(mDataBeanList_loaddata);
                                // The cursor is read from the adapter's last position after the
                                // append, so it reflects the whole list and not only this page.
                                lastId = mMy_update_adapter.getAllList().get(mMy_update_adapter.getAllList().size() - 1).getBrand_id();
                                myimportback.setAlpha(1);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Cleared after every response, whether it succeeded or not, so the loading
                // indicator does not stay on.
                mSuperRefreshRecyclerView.setLoadingMore(false);

            }
        }).execute(url);
    }

    /**
     * Failures and bodies without "data" are ignored and leave the current list unchanged.
     */
    public void getData(String url){

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult mClHttpResult) {
                if (mClHttpResult.getCode() == 200) {
                    String result = mClHttpResult.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.optString("data");
                        if (!data.equals("")) {
                            processdataanyle(result);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).execute(url);
    }

    /**
     * "data" must be non-null in both parses and the item list non-empty before the page is
     * sorted, appended, turned into the cursor and shown. Any other body changes nothing.
     */
    private void processdataanyle(String dataresponse) {
        mIsdata_bean = JSONisempty(dataresponse);
        if (mIsdata_bean.getData() != null) {
            if (dataresponse != null) {
                mUpdate_check_bean = JSONparseanyale(dataresponse);
                if (!(mUpdate_check_bean.getData() == null) && !mUpdate_check_bean.getData().isEmpty()) {
                    mDataBeen = mUpdate_check_bean.getData();
                    if (!mDataBeen.isEmpty()){
                        Collections.sort(mDataBeen);
                        mMy_update_adapter.addData(mDataBeen);
                        lastId = mMy_update_adapter.getAllList().get(mMy_update_adapter.getAllList().size()-1).getBrand_id();
                        //创建布局管理
                        linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置线性布局方向
                        mSuperRefreshRecyclerView.setAdapter(mMy_update_adapter);//设置适配器
                        mSuperRefreshRecyclerView.showData();
                        myimportback.setAlpha(1);
                    }

                }

            }


        }
    }

    private Update_check_bean JSONparseanyale(String dataresponse) {
        return JSON.parseObject(dataresponse, Update_check_bean.class);
    }

    private Isdata_bean JSONisempty(String dataresponse) {
        return JSON.parseObject(dataresponse, Isdata_bean.class);
    }

    @Override
    public void onLoadMore() {
        // The request is asynchronous, so the notify below runs before the new page arrives.
        GetDataNet(true);
        mMy_update_adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // mDataBeen is set only after a non-empty first page, so before that there is nothing to
        // clear. lastId keeps its old value until the reloaded page replaces it.
        if (!(mDataBeen==null)){
            mMy_update_adapter.clearData(mMy_update_adapter.getAllList());
        }
        String urls=DPConfig.Mypaipu_shengh;
        getData(urls);
        // Stopped as soon as the request starts, not when the response arrives.
        mSuperRefreshRecyclerView.setRefreshing(false);
    }
}
