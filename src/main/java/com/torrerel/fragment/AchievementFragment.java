package com.torrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * The achievement tab of DailyQuestsActivity, the twin of DailyQuestsFragment: one unpaged request
 * to DPConfig.AchievementList, rows shown like the daily quests, and a reload when a claim posts
 * EventBusType(true).
 */
public class AchievementFragment extends Fragment {

    private DPListView mListView;
    private DailyQuestsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_achievement);
        mListView = (DPListView) contextView.findViewById(R.id.listview);
        mAdapter = new DailyQuestsAdapter(getContext());
        mListView.setAdapter(mAdapter);
        getData(false);
        return contextView;
    }

    @Subscribe
    public void onEvent(EventBusType event) {
        if (event.getEventMessage()) {
            getData(true);
        }
    }

    public void getData(final boolean isRefresh) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    try {
                        JSONObject resultJson = new JSONObject(clHttpResult.getResult());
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
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    mListView.finishiLoad(2);
                }
            }
        }).execute(DPConfig.AchievementList);
    }

    private void setData(JSONObject resultJson, boolean isRefresh) {
        List<DailyQuestsClass> list = DailyQuestsClass.convertJsonArray(resultJson.optJSONArray("data"));
        if (resultJson.optString("state").equals("1") && list.size() == 0) {
            mListView.finishiLoad(5);
        } else if (list.size() > 0) {
            mAdapter.setData(list, isRefresh);
            mListView.finishiLoad(3);
        } else {
            mListView.finishiLoad(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
