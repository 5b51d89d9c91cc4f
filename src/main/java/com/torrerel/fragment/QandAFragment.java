/*
 * Shows a paged question-and-answer list from DPConfig.CommunityHome, with pull-to-refresh and
 * load-more. onCreateView builds a fresh adapter, resets the cursor to "0" and registers both
 * listeners. getData then fetches either the base address (refresh) or the base address plus "/"
 * plus lastId, and setData parses the JSON and hands rows to the adapter, whose return value
 * becomes the next cursor. Successful refresh responses are also stored in DPCache under the base
 * address.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.adapter.QandAAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.QandAClass;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QandAFragment extends Fragment {
    private QandAAdapter mAdapter;
    private DPSwipeRefreshLayout mSwipeRefreshLayout;
    private DPListView mListView;

    /**
     * Set in onCreate and cleared in onDestroy, so it points to the most recently created instance while it lives.
     */
    public static QandAFragment instance;

    /**
     * Null until onCreateView sets it to "0"; getData and setData use it, so they need a created
     * view first, which they also need for the list and swipe fields.
     */
    private String lastId;

    public static QandAFragment newInstance() {
        QandAFragment fragment = new QandAFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points here, so destroying an older instance after a
        // newer one was created keeps the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(),R.layout.fragment_qand_a);

        mListView = (DPListView) contextView.findViewById(R.id.listview);
        mSwipeRefreshLayout = (DPSwipeRefreshLayout)contextView.findViewById(R.id.swipe_refresh_widget);
        // A new adapter is built for every view, so rows from an earlier view are dropped; the
        // cursor reset below matches that empty start.
        mAdapter = new QandAAdapter(getContext());
        mListView.setAdapter(mAdapter);
        lastId="0";
        setListData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true,true);
            }
        });

        return contextView;
    }

    /**
     * Registers load-more so that each request appends the next page without the swipe spinner.
     */
    public void setListData(){
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false,false);
            }
        });
    }

    /**
     * refresh picks the address and whether the result is cached; isShowRefresh only controls the
     * spinner. With lastId "30", load-more asks for CommunityHome + "/30" and refresh for
     * CommunityHome alone.
     */
    public void getData(final boolean refresh,final boolean isShowRefresh){
        //设置正确的访问地址
        String url=DPConfig.CommunityHome+"/"+lastId;
        if (refresh){
            url=DPConfig.CommunityHome;
        }

        //设置不同的刷新控件
        if (isShowRefresh){
            mSwipeRefreshLayout.setRefreshing(true);
        }

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode()==200){
                    String resultStr= result.getResult();
                    setData(resultStr,refresh);
                    //保存获取到的缓存
                    if (refresh){
                        // Only refresh responses are cached, keyed by the base address; the string
                        // is stored even when setData found nothing usable in it.
                        DPCache.setData(DPConfig.CommunityHome,resultStr);
                    }

                }else{
                    // A non-200 status always finishes with code 2, without the cursor check that
                    // setData uses.
                    mListView.finishiLoad(2);
                }
                if (isShowRefresh){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }).execute(url);
    }



    /**
     * If data is null, fails to parse, or lacks a non-null "data" array, the list is left
     * untouched and the load is finished as failed.
     */
    private void setData(String data,boolean refresh){
        JSONObject resultObject = null;
        if (data!=null){
            try {
                resultObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (resultObject != null && data.contains("data") && !resultObject.isNull("data")){
            List<QandAClass> list= QandAClass.convertJsonArray(resultObject.optJSONArray("data"));
            // An empty list ends with code 5 or 4 only when "state" is "1"; an empty list with any
            // other state falls through to the 6/2 branch below.
            if ("1".equals(resultObject.optString("state")) && list.size()==0){
                if (lastId.equals("0")){
                    mListView.finishiLoad(5);
                }else{
                    mListView.finishiLoad(4);
                }
            }else if(list.size()>0){
                // refresh is passed straight to the adapter, and the value it returns becomes the
                // cursor for the next load-more.
                lastId = mAdapter.setData(list,refresh);
                mListView.finishiLoad(3);
            }else{
                if (lastId.equals("0")){
                    mListView.finishiLoad(6);
                }else{
                    mListView.finishiLoad(2);
                }
            }

        }else{
            mListView.finishiLoad(2);
        }
    }
}
