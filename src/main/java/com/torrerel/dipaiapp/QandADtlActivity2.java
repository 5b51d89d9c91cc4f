/*
 * Shows one question and its replies in a list with pull-to-refresh and load-more. The first page
 * comes from the intent's "result" extra, and later pages are fetched from the "url" extra with
 * the page appended. setData reads the question only while page is "0", gives replies to the
 * adapter (which returns the next page value) and tells the list through finishiLoad codes how
 * loading ended. A static field holds the most recently created instance.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.QandADtlAdapter3;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.PostLouZhuClass;
import com.torrerel.object.QandALouClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答内容界面
 */
public class QandADtlActivity2 extends DPActivity {

    private QandALouClass mQandaClass;
    private QandADtlAdapter3 mAdapter;
    private DPListView mListView;
    private ImageView back;
    /**
     * page "0" marks the first page, where the question itself is read; homeID is that question's
     * id and is passed to the reply editor.
     */
    private String url, result, page = "0", homeID = "";
    private DPSwipeRefreshLayout mDPSwipeRefreshLayout;
    /**
     * Set in onCreate and never cleared here.
     */
    public static QandADtlActivity2 instance;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qand_adtl2);
        instance = this;
        Bundle bundle = getIntent().getExtras();
        result = bundle.getString("result");
        url = bundle.getString("url");
        back = (ImageView) findViewById(R.id.cardchart_back);
        mListView = (DPListView) findViewById(R.id.listview);
        mDPSwipeRefreshLayout = (DPSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the editor as a reply (from "1", id "0") to the question in homeID, after the
        // login check.
        findViewById(R.id.editreply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicMethods.callLogin(QandADtlActivity2.this)) {
                    Intent intent = new Intent(QandADtlActivity2.this, EditQandAActivity.class);
                    intent.putExtra("from", "1");
                    intent.putExtra("id", "0");
                    intent.putExtra("homeID", homeID);
                    startActivity(intent);
                }
            }
        });

        mAdapter = new QandADtlAdapter3(this);
        mListView.setAdapter(mAdapter);
        // The intent result is shown with refresh false, while page is still "0", so the question
        // header is read from it.
        setData(result, false);

        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false, false);
            }
        });
        mDPSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * refresh resets page to "0" so setData reads the question again. A non-200 response shows a
     * toast and closes the activity.
     */
    public void getData(final boolean refresh, final boolean isShowRefresh) {
        if (refresh) {
            page = "0";
        }
        String newUrl = url + "/" + page;

        if (isShowRefresh) {
            mDPSwipeRefreshLayout.setRefreshing(true);
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult mRet) {
                if (mRet.getCode() == 200) {
                    String result = mRet.getResult();
                    setData(result, refresh);
                } else {
                    Toast.makeText(QandADtlActivity2.this, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (isShowRefresh) {
                    mDPSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }).execute(newUrl);
    }

    private void setData(String result, boolean refresh) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json.opt("state").equals("1")) {
            JSONObject jsonObject = json.optJSONObject("data");
            // Only the first page carries the question; mQandaClass and homeID are replaced from
            // it, including after a refresh.
            if (page.equals("0")) {
                mQandaClass = QandALouClass.convertJsonObject(jsonObject.optJSONObject("Qa"));
                if (mQandaClass != null) {
                    mAdapter.setClass(mQandaClass);
                }
                homeID = mQandaClass.id;
            }
            List<PostLouZhuClass> postLouZhuList = PostLouZhuClass.convertJsonArray(jsonObject.optJSONArray("reply"));
            // No replies: on the first page the adapter is emptied, and in both cases the list
            // gets code 4.
            if (postLouZhuList.size() == 0) {
                if (page.equals("0")) {
                    mListView.finishiLoad(4);
                    mAdapter.clearData();
                } else {
                    mListView.finishiLoad(4);
                }

            } else if (postLouZhuList.size() > 0) {
                // The adapter decides the next page from these replies and the question id; the
                // list then gets code 3.
                page = mAdapter.setData(postLouZhuList, refresh, mQandaClass.id);
                mListView.finishiLoad(3);
            } else {
                if (page.equals("0")) {
                    mListView.finishiLoad(6);
                } else {
                    mListView.finishiLoad(2);
                }
            }
        }
    }
}
