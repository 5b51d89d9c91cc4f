/*
 * Shows a news list from one address, with pull-to-refresh and load-more, paging by a cursor
 * appended as dataUrl + "/" + lastId. onCreateView wires the swipe layout to swpeListener and the
 * list view's load-more to loadData(false), and both paths share lastId and the adapter. The
 * refresh path resets the cursor to "0", shows the spinner and hides it once the response arrives.
 * The load-more path reports its outcome to the list view with numeric codes. Rows come from the
 * "data" array of the JSON response.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.adapter.NewsListAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends Fragment {

    private DPSwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Cursor for the next page: "0" for the first, then whatever adapter.setData returns.
     */
    private String lastId="0";
    /**
     * url
     */
    private String dataUrl;
    /**
     * 显示内容的listview
     */
    private DPListView listview;
    /**
     * 列表的adapter
     */
    private NewsListAdapter adapter;

    /**
     * 创建fragment并传入数据URL
     * @param url
     * @return
     */
    public static NewsListFragment newInstance(String url) {
        NewsListFragment f = new NewsListFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_newslist);
        mSwipeRefreshWidget = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);
        listview = (DPListView) contextView.findViewById(R.id.content);
        listview.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(false);
            }
        });
        // The adapter survives view rebuilds, so its rows and the cursor stay consistent when the
        // view is recreated.
        if (adapter ==null){
            adapter = new NewsListAdapter(inflater.getContext());
        }
        listview.setAdapter(adapter);
        mSwipeRefreshWidget.setOnRefreshListener(swpeListener );
        return contextView;
    }

    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(){
            loadData(true);
        }
    };

    /**
     * Only delegates to the superclass; visibility changes trigger no load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Refresh replaces the list from cursor "0" under the swipe spinner; load-more appends from
     * the current cursor and reports to the list view instead.
     */
    private void loadData(boolean refresh) {

        if (refresh){
            mSwipeRefreshWidget.setRefreshing(true);
            //数据重新加载刷新
            lastId = "0";
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if (result.getCode() == 200){
                        String resultStr = result.getResult();
                        try {
                            JSONObject resultObject =new JSONObject(resultStr);
                            // On success the adapter gets true and returns the new cursor. A
                            // non-200 status or a parse failure leaves the rows as they were and
                            // the cursor at the "0" set above, and no finishiLoad code is sent on
                            // this path.
                            lastId=adapter.setData(InformationClass.convertJsonArray(resultObject.optJSONArray("data")),true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every outcome of the response, so the spinner started above is
                    // stopped whether or not rows were loaded.
                    mSwipeRefreshWidget.setRefreshing(false);


                }
            }).execute(dataUrl + "/" + lastId);
        }else{
            //上拉加载
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if (result.getCode() == 200) {
                        String resultStr = result.getResult();
                        try {//将list加载到listview里面
                            JSONObject resultObject = new JSONObject(resultStr);
                            List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("data"));
                            // An empty page finishes with code 5 while the cursor is still "0",
                            // and with 4 once an earlier page has moved it.
                            if (list.size() == 0) {
                                if (lastId.equals("0")) {
                                    listview.finishiLoad(5);
                                } else {
                                    listview.finishiLoad(4);
                                }
                            } else {
                                // Passing false and keeping the returned value moves the cursor
                                // forward, so the next load-more asks for the following page.
                                lastId = adapter.setData(list, false);
                                listview.finishiLoad(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures and non-200 statuses share one rule: code 6 at cursor
                            // "0", otherwise 2.
                            if (lastId.equals("0"))
                                listview.finishiLoad(6);
                            else
                                listview.finishiLoad(2);
                        }
                    } else {
                        if (lastId.equals("0"))
                            listview.finishiLoad(6);
                        else
                            listview.finishiLoad(2);
                    }
                }
            }).execute(new String[]{dataUrl + "/" + lastId});
        }
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreate and onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
