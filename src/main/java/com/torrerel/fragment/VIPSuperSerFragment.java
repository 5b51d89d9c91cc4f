/*
 * Shows a VIP service list in a swipe-refresh list view, backed by a cached copy of the first page
 * and by paged requests. onCreateView builds the views, keeps one adapter across view rebuilds
 * and, when the cache entry is not enabled, posts a fresh first-page request. postDevice sends the
 * device id to the page URL, reads the "match" list and passes successful bodies to setData.
 * setData feeds the adapter and takes the next cursor from it. A non-empty "match" list sends a
 * handler message that redraws the cached body while still on the first page. Successful refreshes
 * replace the cache.
 */
package com.torrerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VipSerAdapter;
import com.torrerel.bean.Super_huodong.Super_huo_bean;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPServiceActivity;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.BannerClass;
import com.torrerel.object.VIPActivityClass;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPSuperSerFragment extends Fragment {
    private static final String TAG = "VIPSuperSerFragment";

    private VipSerAdapter adapter;
    /**
     * Paging cursor. "0" marks the first page, and later values come from adapter.setData.
     */
    private String lastId = "0";
    private DPListView listview;
    private ImageView service;

    private boolean isRedP = false;
    private boolean isGetData = false;
    private DPSwipeRefreshLayout mSwipeRefreshWidget;//下拉刷新
    private String myhuodong = "";
    private String mybisai = "";
    private List<Super_huo_bean> lists=null;
    /**
     * Parsed "match" entries. Only their count reaches the adapter, and 0 is used while the list
     * is unset.
     */
    private  List<Super_huo_bean> mybisa_list=null;

    public static VIPSuperSerFragment newInstance(String param1, String param2) {
        VIPSuperSerFragment fragment = new VIPSuperSerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Cached first-page body read in onCreateView; the handler renders its data.
     */
    private DPCache.CacheData data = null;
    /**
     * With no Looper given, the handler uses the looper of the thread that creates the fragment.
     * It redraws the cache only while lastId is still "0", so a cursor already moved on by paging
     * is left alone.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (data != null && data.data != null && lastId.equals("0"))
                        setData(data.data, true);
                    break;
            }
            return false;
        }
    });

    public VIPSuperSerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_vipsuper);
        mSwipeRefreshWidget = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);
        listview = (DPListView) contextView.findViewById(R.id.content);
        service = (ImageView) contextView.findViewById(R.id.service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VIPServiceActivity.class);
                startActivity(intent);
            }
        });

        // The adapter survives view recreation, so its list is kept when the view is rebuilt.
        if (null == adapter)
            adapter = new VipSerAdapter(inflater.getContext());
        listview.setAdapter(adapter);
        mSwipeRefreshWidget.setOnRefreshListener(swpeListener);

        data = DPCache.getData(DPConfig.VipServer);
        // When the cache entry is not enabled, a first-page request is sent and the spinner is
        // shown.
        if (!data.enable) {
            postDevice(true);
            isGetData = false;
        }

        return contextView;
    }


    /**
     * Uses lastId, or "/0" when refreshing, e.g. lastId "25" without refresh posts to VipServer +
     * "/25". The device id is added only when DPApplication has one.
     */
    private void postDevice(boolean isRefresh) {
        String mUrl = DPConfig.VipServer + "/" + lastId;
        if (isRefresh) {
            mUrl = DPConfig.VipServer + "/0";
            mSwipeRefreshWidget.setRefreshing(true);
        }

        Map<String, String> map = new HashMap<>();
        if (DPApplication.device != null)
            map.put("device", DPApplication.device);
        ClHttpPost.httPost(mUrl, map, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clr) {
                final String result = clr.getResult();
                try {
                    JSONObject jo = new JSONObject(result);
                    myhuodong = jo.optString("activity");
                    mybisai = jo.optString("match");
                    // The match list is parsed before setData runs, so its size is known when the
                    // adapter is filled.
                    if (mybisai != null && !mybisai.isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Super_huo_bean>>() {
                        }.getType();
                         mybisa_list= gson.fromJson(mybisai, type);
                        handler.sendEmptyMessage(0);
                    }

                    // Only refreshes are cached, and they always request "/0", so the cache holds
                    // only first pages. A status other than "1" stops the spinner and leaves the
                    // list as it is.
                    if (jo.optString("status").equals("1") && setData(result, isRefresh)) {
                        if (isRefresh)
                            DPCache.setData(DPConfig.VipServer, result);
                        mSwipeRefreshWidget.setRefreshing(false);
                    } else
                        mSwipeRefreshWidget.setRefreshing(false);
                } catch (JSONException e) {
                    // A malformed body stops the spinner and ends the load with one code for the
                    // first page and another for later pages.
                    e.printStackTrace();
                    mSwipeRefreshWidget.setRefreshing(false);
                    if (lastId.equals("0"))
                        listview.finishiLoad(6);
                    else
                        listview.finishiLoad(2);
                }

            }
        });
        PublicMethods.postDevice();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it requests the page after lastId, not page 0, and
        // updates the red point and the guide view.
        if (isVisibleToUser) {
            postDevice(false);
            PublicMethods.postDevice();
            isRedP = adapter.setRedPoint();
            adapter.setGuideView2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full refresh runs only when PublicMethods.postDevice returns true. The resume is
        // reported to the Umeng analytics agent in every case.
        if (PublicMethods.postDevice()) {
            postDevice(true);
            PublicMethods.postDevice();
            isRedP = adapter.setRedPoint();
        }
        MobclickAgent.onResume(getActivity());
    }

    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            postDevice(true);
        }
    };

    /**
     * Returns false only when the body is not valid JSON. An empty "data" array still returns
     * true, after ending the load with a first-page or later-page code. A non-empty list lets
     * adapter.setData merge items and banners and return the next cursor.
     */
    private boolean setData(String result, boolean isRefresh) {
        try {
            JSONObject jo = new JSONObject(result);

            List<VIPActivityClass> list = VIPActivityClass.convertJsonArray(jo.optJSONArray("data"));

            VIPActivityClass.convertJsonArray(jo.optJSONArray("activity"));


            if (list.size() == 0) {

                if (lastId.equals("0"))
                    listview.finishiLoad(5);
                else
                    listview.finishiLoad(4);
            } else {
                listview.finishiLoad(3);
                if (mybisa_list!=null){
                    lastId = adapter.setData(list, BannerClass.convertJsonArray(jo), isRefresh,mybisa_list.size());
                }else {
                    lastId = adapter.setData(list, BannerClass.convertJsonArray(jo), isRefresh,0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (lastId.equals("0"))
                listview.finishiLoad(6);
            else
                listview.finishiLoad(2);
            return false;
        }
        return true;
    }
}
