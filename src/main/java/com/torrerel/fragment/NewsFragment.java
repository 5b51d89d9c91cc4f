/*
 * Shows a paged news list fetched over HTTP. Each request address is the base url, then "/", then
 * a cursor id that the adapter returns after a page is added. The url, a name and a refresh flag
 * arrive in the argument Bundle built by newInstance and are read back in onCreate and
 * onCreateView. When the list view asks for more rows, loadData runs with the stored flag: the
 * refresh branch requests cursor "0" and passes true to the adapter, and the other branch requests
 * the current cursor and passes false. Each response ends the list view's load with a numeric code
 * chosen from the status, the parse result, the list size and whether the cursor is "0".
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
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    private DPListView listview;
    /**
     * Paging cursor appended to the url; "0" marks the first page, and the value returned by
     * adapter.setData replaces it after each non-empty page.
     */
    private String lastId = "0";
    private String url;
    private NewsListAdapter adapter;
    /**
     * Number of non-empty pages added by the append branch; while it is zero and isRefresh is set,
     * that branch empties the adapter's list before adding rows.
     */
    private int count = 0;
    private String name;
    private static final String TAG = "NewsFragment";
    /**
     * Per instance, so each NewsFragment keeps its own value.
     */
    private boolean isRefresh = false;
    public NewsFragment() {

    }

    /**
     * Stores the address, name and flag under the keys "url", "name" and "refresh", which onCreate
     * and onCreateView read back.
     */
    public static NewsFragment newInstance(String name,String wapurl, boolean refresh) {
        NewsFragment f = new NewsFragment();
        Bundle b = new Bundle();
        b.putString("url", wapurl);
        b.putString("name", name);
        b.putBoolean("refresh" , refresh);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        name = getArguments().getString("name");
        isRefresh = getArguments().getBoolean("refresh");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_news);
        // Read again on every view creation, so the value is reset to this fragment's own argument.
        isRefresh = getArguments().getBoolean("refresh");
        listview = (DPListView) contextView.findViewById(R.id.content);
        // Every load-more request calls loadData with the current flag, so the first one after a
        // view is built with refresh=true takes the refresh branch, and that branch clears the
        // flag.
        listview.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(isRefresh);
            }
        });
        // The adapter is kept across view rebuilds, so a recreated view shows the rows already
        // loaded instead of starting empty.
        if (adapter == null) {
            adapter = new NewsListAdapter(getContext());
        }
        listview.setAdapter(adapter);
        return contextView;
    }

    /**
     * Pull-to-refresh path: it always goes through the refresh branch and so requests the first
     * page.
     */
    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(){
            loadData(true);
        }
    };

    /**
     * Starts an asynchronous GET. The branches differ in the address, in the flag passed to the
     * adapter and in when the cursor is reset; for url "u" and lastId "12" the append branch asks
     * for "u/12" and the refresh branch for "u/0".
     */
    private void loadData(boolean refresh) {
        String wapurl = url+ "/" + lastId;
        if (refresh){
            //数据重新加载刷新
            isRefresh=false;
            // The address is rebuilt for the first page, because wapurl above was built from the
            // old cursor; the cursor itself is reset only once the response parses.
            wapurl = url+ "/" + "0";
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if (result.getCode() == 200) {
                        String resultStr = result.getResult();
                        try {//将list加载到listview里面
                            JSONObject resultObject = new JSONObject(resultStr);
                            List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("newslist"));
                            // The cursor is reset only here, after parsing succeeded, so the
                            // lastId check below always sees "0" and an empty refresh always
                            // finishes with code 5, never 4.
                            lastId = "0";
                            if (list.size() == 0) {
                                if (lastId.equals("0")) {
                                    listview.finishiLoad(5);
                                } else {
                                    listview.finishiLoad(4);
                                }
                            } else {
                                // Only this branch passes true to the adapter; the returned value
                                // becomes the cursor for the next request.
                                lastId = adapter.setData(list,true);
                                listview.finishiLoad(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the reset above has not run, so the choice
                            // between 6 and 2 depends on the cursor left by earlier pages.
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
            }).execute(new String[]{wapurl});
        }else{
            // Append branch: requests the page after the current cursor and passes false to the
            // adapter.
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if (result.getCode() == 200) {
                        String resultStr = result.getResult();
                        try {
                            JSONObject resultObject = new JSONObject(resultStr);
                            List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("newslist"));
                            // The flag is read when the response arrives, not when the request was
                            // sent; with count at zero, the adapter's list is emptied before the
                            // first non-empty page is added.
                            if (isRefresh&&count == 0){
                                adapter.Adapterlist.clear();
                            }
                            if (list.size() == 0) {
                                if (lastId.equals("0")) {
                                    listview.finishiLoad(5);
                                } else {
                                    listview.finishiLoad(4);
                                }
                            } else {
                                lastId = adapter.setData(list,false);
                                listview.finishiLoad(3);
                                // Only non-empty pages raise the count, so an empty response
                                // leaves the clearing condition unchanged.
                                count++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
            }).execute(new String[]{wapurl});

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the "tuijian" analytics event on each resume; onPause sends the same event id.
        MobclickAgent.onEvent(getContext(),"tuijian");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onEvent(getContext(),"tuijian");
    }
}
