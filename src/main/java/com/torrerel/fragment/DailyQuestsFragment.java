/*
 * Loads a list from listUrl into a DailyQuestsAdapter shown in a DPListView. It loads once each
 * time the view is created, and again as a refresh whenever an EventBus event with a true message
 * arrives. The fragment registers with the default EventBus in onCreateView and unregisters in
 * onDestroy. Each response passes through isReLogin and then setData, which converts it to
 * DailyQuestsClass items and picks the finishiLoad code.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.DailyQuestsAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.DailyQuestsClass;
import com.torrerel.object.EventBusType;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuestsFragment extends Fragment {

    private DPListView mListView;
    private DailyQuestsAdapter mAdapter;
    private static final String TAG = "DailyQuestsFragment";
    /** The list asked for; AchievementFragment shows the achievements instead. */
    protected String listUrl = DPConfig.TaskList;

    public static DailyQuestsFragment newInstance(String param1, String param2) {
        DailyQuestsFragment fragment = new DailyQuestsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DailyQuestsFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view from registering the same fragment twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_daily_quests);
        mListView = (DPListView) contextView.findViewById(R.id.listview);
        mAdapter = new DailyQuestsAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Every view creation starts a load, so returning to this page fetches the list again.
        getData(false);
        return contextView;
    }

    /**
     * With the default thread mode this runs on the posting thread; events carrying false are only
     * logged.
     */
    @Subscribe
    public void onEvent(EventBusType event) {
        Log.d(TAG, String.valueOf(event.getEventMessage()));
        if (event.getEventMessage()) {
            getData(true);
        }
    }

    /**
     * The URL is listUrl, fixed per fragment. isRefresh is only passed to the adapter to choose
     * between replacing and appending.
     */
    public void getData(final boolean isRefresh) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    String result = clHttpResult.getResult();

                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // A success from isReLogin finishes every collected activity; setData
                        // still runs afterwards.
                        PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        setData(resultJson, isRefresh);
                    } catch (JSONException e) {
                        // A JSON failure prints the stack trace and reports the same status as a
                        // non-200 code.
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }

                } else {
                    // A non-200 code shows a short toast before the list gets code 2.
                    Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    mListView.finishiLoad(2);
                }
            }
        }).execute(listUrl);
    }

    private void setData(JSONObject resultJson, boolean isRefresh) {
        List<DailyQuestsClass> dailyQuestsList = DailyQuestsClass.convertJsonArray(resultJson.optJSONArray("data"));
        // State "1" with no items gives 5, any items are passed on and give 3, and no items under
        // another state gives 2. With no paging cursor, 5 is the only end code.
        if (resultJson.optString("state").equals("1") && dailyQuestsList.size() == 0) {
            mListView.finishiLoad(5);
        } else if (dailyQuestsList.size() > 0) {
            mAdapter.setData(dailyQuestsList, isRefresh);
            mListView.finishiLoad(3);
        } else {
            mListView.finishiLoad(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events keep arriving until the fragment
        // is destroyed, even while its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
