/*
 * Shows a paged list of competitions fetched from the CompetitionDate endpoint with the fixed
 * segment 2. Pull-to-refresh asks from "0" and replaces the list, while the list's load-more
 * callback asks for the page after lastId and appends it. MyAdapter holds the rows and, after each
 * merge, sets lastId to the id of its last row. Each response ends in a finishiLoad status code
 * and turns the swipe spinner off. onCreateView itself starts no request.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.CompetitionClass;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事日程第二个切面
 */
public class CompetitionDateBFragment extends Fragment {

    private MyAdapter adapter;
    private DPListView listView;
    /**
     * Id of the last row held, sent as the paging cursor. A refresh never resets it to "0"; it is
     * only replaced once rows arrive.
     */
    private String lastId = "0";

    public static CompetitionDateBFragment newInstance() {
        CompetitionDateBFragment fragment = new CompetitionDateBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CompetitionDateBFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_conpetitiondate_b);
        listView = (DPListView) contextView.findViewById(R.id.dPListView1);
        mSwipeRefreshWidget = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipeRefreshLayout);
        // The adapter is kept when the view is recreated, so rows already loaded reappear in the
        // new list without a request.
        if (adapter == null) {
            adapter = new MyAdapter(inflater.getContext());
        }
        listView.setAdapter(adapter);
        // Load-more appends by passing false; the swipe listener below passes true, which replaces
        // the list.
        listView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        mSwipeRefreshWidget.setOnRefreshListener(swpeListener);

        return contextView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private DPSwipeRefreshLayout mSwipeRefreshWidget;
    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData(true);
        }
    };


    private void getData(final boolean refresh) {

        // Example: lastId "57" gives CompetitionDate/2/57; a refresh ignores it, uses
        // CompetitionDate/2/0 and shows the spinner.
        String url = DPConfig.CompetitionDate + "/2/" + lastId;
        if (refresh) {
            url = DPConfig.CompetitionDate + "/2/0";
            mSwipeRefreshWidget.setRefreshing(true);
        }

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    String result = clHttpResult.getResult();
                    setData(result, refresh);
                } else {
                    // lastId is "0" only until a row has been stored, so this picks 6 then and 2
                    // afterwards.
                    if (lastId != null && lastId.equals("0")) {
                        listView.finishiLoad(6);
                    } else {
                        listView.finishiLoad(2);
                    }
                }
                // Runs after both branches, so the spinner is cleared whatever the response.
                mSwipeRefreshWidget.setRefreshing(false);
            }

        }
        ).execute(url);
    }

    private void setData(String result, boolean refresh) {
        try {
            JSONObject resultObject = new JSONObject(result);
            PublicMethods.isReLogin(getContext(), resultObject, new PublicMethods.IsLoginListener() {
                @Override
                public void success() {
                    ActivityCollector.finishAll();
                }

                @Override
                public void failed() {

                }
            });
            List<CompetitionClass> list = CompetitionClass.convertJsonArray(resultObject.optJSONArray("data"));
            // Only an empty list with state "1" counts as the end. An empty list under any other
            // state still goes to the adapter and reports 3.
            if (list.size() == 0 && "1".equals(resultObject.optString("state"))) {
                if (lastId.equals("0")) {
                    listView.finishiLoad(5);
                } else {
                    listView.finishiLoad(4);
                }
            } else {
                // With refresh true the adapter clears first, so a refresh that returns rows
                // replaces the list.
                adapter.setData(list, refresh);
                listView.finishiLoad(3);
            }

        } catch (JSONException e) {

            // A parse failure reports the same codes as a non-200 response.
            if (lastId.equals("0")) {
                listView.finishiLoad(6);
            } else {
                listView.finishiLoad(2);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    class MyAdapter extends BaseAdapter {

        private Context context;
        private List<CompetitionClass> mList = new ArrayList<>();

        public MyAdapter(Context mcontext) {
            context = mcontext;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The row comes from PublicMethods.getCompetitionView, given convertView and this
            // row's data. The row's wapurl is then stored under the linkurl tag, and the shared
            // OnClickToJump instance is set as its click listener.
            View competitionView = PublicMethods.getCompetitionView(context, convertView, mList.get(position));

            competitionView.setTag(R.id.linkurl, mList.get(position).wapurl);
            competitionView.setOnClickListener(OnClickToJump.getInstance());

            return competitionView;
        }

        public synchronized void setData(List<CompetitionClass> list, boolean refresh) {
            // A null list changes nothing but still recomputes lastId and notifies; refresh clears
            // the list only when a list is given.
            if (list != null) {
                if (refresh) {
                    mList.clear();
                }
                for (CompetitionClass competitionClass : list) {
                    mList.add(competitionClass);
                }
            }

            // An empty list leaves lastId as it was, so the next load-more resumes from the
            // previous cursor.
            if (mList.size() > 0) {
                lastId = mList.get(mList.size() - 1).id;
            }

            notifyDataSetChanged();
        }

    }

    class ChildHolder {
        ImageView imageView;
        TextView name;
        TextView description;
        TextView time;
    }

    class GroupHolder {
        TextView name;
    }
}
