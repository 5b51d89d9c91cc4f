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
import com.torrerel.adapter.MyQuestionAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.MyQuestionClass;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of the user's answered questions (DPConfig.AnsweredHome), the twin of
 * UnAnsweredFragment. The server returns the next page cursor.
 */
public class AnsweredFragment extends Fragment {
    private DPListView mListView;
    private MyQuestionAdapter mAdapter;
    /**
     * Cursor appended to AnsweredHome; "0" is the first page.
     */
    private String page = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_answered);
        mListView = (DPListView) contextView.findViewById(R.id.listview);
        mAdapter = new MyQuestionAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        mListView.startLoad();
        return contextView;
    }

    /**
     * Every resume reloads from page "0" and replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData(true);
    }

    public void getData(final boolean refresh) {
        if (refresh)
            page = "0";
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult httpResult) {
                if (httpResult.getCode() == 200) {
                    try {
                        JSONObject resultJson = new JSONObject(httpResult.getResult());
                        PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        setData(resultJson, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    if (page != null && page.equals("0"))
                        mListView.finishiLoad(6);
                    else
                        mListView.finishiLoad(2);
                }
            }
        }).execute(DPConfig.AnsweredHome + "/" + page);
    }

    private void setData(JSONObject resultJson, boolean refresh) {
        if (!resultJson.isNull("page")) {
            page = resultJson.optString("page");
        }
        List<MyQuestionClass> myQuestionList = MyQuestionClass.convertJsonArray(resultJson.optJSONArray("data"));
        if (resultJson.optString("state").equals("1") && myQuestionList.size() == 0) {
            if (page != null && page.equals("0")) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(4);
            }
        } else if (myQuestionList.size() > 0) {
            // true: the adapter draws answered rows.
            mAdapter.setData(myQuestionList, refresh, true);
            mListView.finishiLoad(3);
        } else {
            if (page != null && page.equals("0")) {
                mListView.finishiLoad(6);
            } else {
                mListView.finishiLoad(2);
            }
        }
    }
}
