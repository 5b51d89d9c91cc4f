package com.torrerel.adapter.Details_test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Detail_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DpWebView_3;

/**
 * 牌谱详情（列表形式）：解析详情接口返回的数据，显示牌谱页面
 */
public class Details_three_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Detail_bean mDetail_bean;

    /**
     * Without a response there is nothing to show, so the list stays empty.
     */
    public Details_three_adapter(Context context) {
        this.mContext = context;
    }

    /**
     * response is the raw body of the detail request; it is parsed here.
     */
    public Details_three_adapter(Context context, String response) {
        this.mContext = context;
        this.mDetail_bean = JSON.parseObject(response, Detail_bean.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CVTD.resConvertView(mContext, R.layout.item_details_three);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The record page itself is the web page at url_view.
        ((DetailViewHolder) holder).webView.loadUrl(mDetail_bean.getData().getUrl_view());
    }

    @Override
    public int getItemCount() {
        // One row, the record page, once a response with data has been parsed.
        return mDetail_bean == null || mDetail_bean.getData() == null ? 0 : 1;
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        DpWebView_3 webView;

        DetailViewHolder(View itemView) {
            super(itemView);
            webView = (DpWebView_3) itemView.findViewById(R.id.webview);
        }
    }
}
