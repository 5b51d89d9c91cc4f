/*
 * Shows a paged list of questions through MyQuestionAdapter, reloading from the first page on
 * every resume and appending pages when the list asks for more. getData requests listUrl/page and,
 * after a shared re-login check, hands the parsed reply to setData, which adopts the server's next
 * page value and picks a finishiLoad code. The answered flag travels to the adapter with each
 * batch.
 */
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

public class UnAnsweredFragment extends Fragment {
    private DPListView mListView;
    private MyQuestionAdapter mAdapter;
    /**
     * Cursor appended to listUrl. "0" is the first page. setData overwrites it with the
     * response's "page" value.
     */
    private String page = "0";
    /** The list asked for and whether its rows are drawn as answered; AnsweredFragment sets both. */
    protected String listUrl = DPConfig.UnAnsweredHome;
    protected boolean answered = false;

    /**
     * No arguments are stored; the empty Bundle only gives getArguments a non-null value.
     */
    public static UnAnsweredFragment newInstance() {
        UnAnsweredFragment fragment = new UnAnsweredFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_un_answered);
        mListView = (DPListView) contextView.findViewById(R.id.listview);
        mAdapter = new MyQuestionAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Load-more continues from the current page; startLoad runs here at creation, while the
        // first request comes from onResume.
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        mListView.startLoad();

        return contextView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page "0" and replaces the adapter's rows, so returning to
        // this screen refreshes it.
        getData(true);
    }

    /**
     * refresh resets the cursor before the URL is built; a load-more call keeps the page the last
     * reply set. The re-login check's success finishes every activity via ActivityCollector, and
     * setData still runs on the same reply afterwards.
     */
    public void getData(final boolean refresh) {
        if (refresh)
            page = "0";
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult httpResult) {
                if (httpResult.getCode() == 200) {
                    String resultStr = httpResult.getResult();

                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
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
                        // Both failure paths judge by the cursor just requested, since setData has
                        // not run: 6 on the first page, 2 later. A non-200 code also shows a
                        // toast.
                        if (page != null && page.equals("0"))
                            mListView.finishiLoad(6);
                        else
                            mListView.finishiLoad(2);
                    }
                } else {
                    Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    if (page != null && page.equals("0"))
                        mListView.finishiLoad(6);
                    else
                        mListView.finishiLoad(2);
                }
            }
        }).execute(listUrl + "/" + page);
    }

    private void setData(JSONObject resultJson, boolean refresh) {
        // The empty checks below test the cursor that was requested, not the server's new one. For
        // example, asking for "0" and getting {"state":"1","page":"10","data":[]} gives 5.
        String requestedPage = page;
        // A reply without page leaves the cursor unchanged, so the next load-more repeats the same
        // request.
        if (!resultJson.isNull("page"))

        {
            page = resultJson.optString("page");
        }

        // state "1" with no rows gives 5 or 4; rows are passed to the adapter with refresh and
        // answered and give 3; an empty reply without that state gives 6 or 2.
        List<MyQuestionClass> myQuestionList = MyQuestionClass.convertJsonArray(resultJson.optJSONArray("data"));
        if (resultJson.optString("state").equals("1") && myQuestionList.size() == 0) {
            if (requestedPage != null && requestedPage.equals("0")) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(4);
            }
        } else if (myQuestionList.size() > 0) {
            mAdapter.setData(myQuestionList, refresh, answered);
            mListView.finishiLoad(3);
        } else {
            if (requestedPage != null && requestedPage.equals("0")) {
                mListView.finishiLoad(6);
            } else {
                mListView.finishiLoad(2);
            }
        }
    }
}
