/*
 * Opens a detail screen for the address passed in the launching Intent under "url". getdata
 * fetches that address with ClHttpGet, and on an HTTP 200 reply puts a Details_three_adapter built
 * from the response text into the refreshable list. Refresh and load-more are switched on in
 * initview, but both handlers are empty.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.Details_test.Details_three_adapter;
import com.torrerel.bean.Detail_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

public class NewsCardetial_three extends DPActivity implements OnLoadMoreListener, OnRefreshListener {
    private Detail_bean mDetail_bean;
    private Details_three_adapter adapter;
    private String title;
    private String description;
    private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
    private String wapurl;
    private String ispass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newscardetial_three);
        // initview runs first so that mSuperRefreshRecyclerView is set before getdata's response
        // callback calls setAdapter on it.
        initview();
        initdata();
    }

    private void initdata() {
        // 接收传过来的值
        Intent intent = getIntent();
        // wapurl is the only address getdata requests; the "nopass" and "tittle" values are stored
        // but not read again in this class.
        wapurl = intent.getStringExtra("url");
        ispass = intent.getStringExtra("nopass");
        title = intent.getStringExtra("tittle");
        description = "我刚刚在底牌看见一副逆天的牌谱,快来围观";

        FrameLayout comment= (FrameLayout) findViewById(R.id.commentbutton);

        // 对一开始详情界面的网络请求处理，当网络相应完毕后进行相应数据填写显示
        getdata();

    }

    private void initview() {
        // 获取内控件布局
        mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.super_recyclerview);
        mSuperRefreshRecyclerView.init(new LinearLayoutManager(this), this);
        mSuperRefreshRecyclerView.setRefreshEnabled(true);
        mSuperRefreshRecyclerView.setLoadingMoreEnable(true);
    }
    private void getdata() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            // 请求网路返回数据
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // Only a 200 reply builds an adapter; any other code leaves the list without one,
                // and nothing is shown to the user.
                if (result.getCode()==200) {
                    String s = result.getResult();
                    // The unparsed response text goes straight to the adapter, so JSONparse is not
                    // used on this path.
                    adapter = new Details_three_adapter(NewsCardetial_three.this,s);
                    mSuperRefreshRecyclerView.setAdapter(adapter);
                }
            }
        }).execute(wapurl);
    }

    private void processdata(String in) {
        mDetail_bean = JSONparse(in);
            if (in.trim() != null) {
                // 将内容经布局填写
                adapter = new Details_three_adapter(NewsCardetial_three.this);
                mSuperRefreshRecyclerView.setAdapter(adapter);
            }

    }

    /**
     * fastjson maps the JSON fields of the text onto a new Detail_bean.
     */
    private Detail_bean JSONparse(String in) {
        return  JSON.parseObject(in,Detail_bean.class);
    }


    /**
     * Pulling to refresh or scrolling to the end runs these empty handlers, so the list is never
     * reloaded after the first request.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
