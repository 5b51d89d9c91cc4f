/*
 * Shows a paged list of news items loaded from the "url" intent extra, and titles the screen from
 * the "title" extra when that extra is non-empty. Requests are sent only when the DPListView's
 * load listener fires. Each request appends lastId as a path segment, and the adapter's setData
 * returns the id to use next. The "issearch" extra picks the response key: "yes" reads "data" and
 * an absent extra reads "newslist". Any other value parses the body but neither fills the list nor
 * finishes the load. While lastId is still "0", empty or failed results pick a different
 * finishiLoad code.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.adapter.NewsListAdapter;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSchListActivity extends DPActivity {

    private String url;
    private ImageView back;
    private DPListView listview;
    private NewsListAdapter adapter;
    /**
     * Stays "0" until the first non-empty page is added. Each callback compares it by string to
     * tell the first request from later ones.
     */
    private String lastId = "0";
    private TextView txtTitle;
    private String title;
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_sch_list);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        search = getIntent().getStringExtra("issearch");
        back = (ImageView) findViewById(R.id.backimage);
        listview = (DPListView) findViewById(R.id.content);
        txtTitle = (TextView) findViewById(R.id.apptitle);

        if (title != null && title.length() > 0){
            txtTitle.setText(title);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1);
                finish();
            }
        });

        // onCreate sends no request itself. loadData runs only when the list view calls Onload.
        listview.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(false);
            }
        });

        if (adapter == null) {
            adapter = new NewsListAdapter(this);
        }
        listview.setAdapter(adapter);
    }

    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
        }
    };

    /**
     * Each success appends to the adapter and replaces lastId with what setData returns, so the
     * next call continues from there.
     */
    private void loadData(final boolean refresh) {
        ClHttpGet httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200){
                    String resultStr = clHttpResult.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);

                        if (search != null){
                            if (search.equals("yes")){
                                List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("data"));
                                // An empty page gives code 5 on the first request and 4 after
                                // earlier pages. A non-empty page gives 3.
                                if (list.size() == 0) {
                                    if (lastId.equals("0")) {
                                        listview.finishiLoad(5);
                                    } else {
                                        listview.finishiLoad(4);
                                    }
                                } else {
                                    lastId = adapter.setData(list,false);
                                    listview.finishiLoad(3);
                                }
                            }
                        }else {
                            List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("newslist"));
                            if (list.size() == 0) {
                                if (lastId.equals("0")) {
                                    listview.finishiLoad(5);
                                } else {
                                    listview.finishiLoad(4);
                                }
                            } else {
                                lastId = adapter.setData(list,false);
                                listview.finishiLoad(3);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable JSON and a non-200 status are handled alike: code 6 while
                        // nothing has loaded yet, 2 otherwise.
                        if (lastId.equals("0")){
                            listview.finishiLoad(6);
                        }else {
                            listview.finishiLoad(2);
                        }
                    }
                }else {
                    if (lastId.equals("0")){
                        listview.finishiLoad(6);
                    }else {
                        listview.finishiLoad(2);
                    }
                }
            }
        });
        // With url u, the first request is u/0. If setData then returns 57, the next request is
        // u/57.
        httpGet.execute(url + "/" + lastId);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
