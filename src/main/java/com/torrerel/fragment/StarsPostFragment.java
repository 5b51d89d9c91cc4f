/*
 * Lists a user's forum posts in a paged DPListView. When JSON is passed as info, it builds the
 * page URL from its userid and renders the embedded data at once; otherwise the page argument is
 * used as the URL. Each load-more request appends lastId, the cursor returned by the adapter after
 * each batch, and setData picks a finishiLoad code from the response's state and row count.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.ForumAdapter;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.ForumsPostClass;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarsPostFragment extends Fragment {

    String pageUrl;
    String pageInfo;
    DPListView listView;
    ForumAdapter adapter;
    /**
     * Paging cursor; "0" asks for the first page and is also how setData and loadData tell a
     * first-page result from a later one.
     */
    String lastId = "0";

    public static StarsPostFragment newInstance(String info, String page) {
        StarsPostFragment f = new StarsPostFragment();
        Bundle b = new Bundle();
        b.putString("info", info);
        b.putString("page", page);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageInfo = getArguments().getString("info");
        pageUrl = getArguments().getString("page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_dplist);
        listView = (DPListView) contextView.findViewById(R.id.content);

        adapter = new ForumAdapter(getContext(), false);

        // A blank header row of CVTD.getSize(40) height sits above the first post.
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.addView(new View(getContext()), new ViewGroup.LayoutParams(-1, CVTD.getSize(40)));
        listView.addHeaderView(layout);

        listView.setAdapter(adapter);

        // With info present, the page argument is replaced; with info null, pageUrl stays as given
        // and only the load-more listener below starts a request.
        if (pageInfo != null) {
            try {
                JSONObject object = new JSONObject(pageInfo);
                pageUrl = DPConfig.GetUserPost + "/" + object.optString("userid");
                setData(object.getJSONObject("data"), true);
            } catch (Exception e) {
                e.printStackTrace();
                return contextView;
            }
        }

        listView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(false);
            }
        });

        return contextView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Builds pageUrl/lastId, or pageUrl/0 when refresh is true, e.g. lastId "57" requests .../57.
     * A non-200 code ends the load with 6 while lastId is "0" and 2 otherwise; a reply that fails
     * to parse always ends with 2.
     */
    private void loadData(final boolean refresh) {
        String url = pageUrl + "/" + lastId;
        if (refresh) {
            url = pageUrl + "/0";
        }

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult httpResult) {
                if (httpResult.getCode() == 200) {
                    String resultStr = httpResult.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        setData(resultObject, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listView.finishiLoad(2);
                    }
                } else {
                    if (lastId.equals("0")) {
                        listView.finishiLoad(6);
                    } else {
                        listView.finishiLoad(2);
                    }
                }
            }
        }).execute(url);
    }

    /**
     * Runs the shared re-login check first; its success callback calls onDestroy on this fragment.
     */
    private void setData(JSONObject resultObject, boolean refresh) {
        PublicMethods.isReLogin(getContext(), resultObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                onDestroy();
            }

            @Override
            public void failed() {

            }
        });

        // When app_my is present its rows go straight to the adapter, whose return value becomes
        // the next cursor, and no finishiLoad call is made.
        if (!resultObject.isNull("app_my")) {
            List<ForumsPostClass> list = ForumsPostClass.convertJsonArray(resultObject.optJSONArray("app_my"));
            lastId = adapter.setData(list, refresh);
        } else {
            List<ForumsPostClass> list = ForumsPostClass.convertJsonArray(resultObject.optJSONArray("data"));
            // state "1" with no rows gives 5 if nothing was loaded yet, else 4. Rows present are
            // appended (or replace the list on refresh) and give 3; anything else gives 6 or 2 by
            // the same first-page test.
            if (resultObject.optString("state").equals("1") && list.size() == 0) {
                if (lastId.equals("0")) {
                    listView.finishiLoad(5);
                } else {
                    listView.finishiLoad(4);
                }
            } else if (list.size() > 0) {
                lastId = adapter.setData(list, refresh);
                listView.finishiLoad(3);
            } else {
                if (lastId.equals("0")) {
                    listView.finishiLoad(6);
                } else {
                    listView.finishiLoad(2);
                }
            }
        }
    }
}
