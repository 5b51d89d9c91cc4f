package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP中心的平台轮播，页面是调用者预先创建的平台布局（图片+注册按钮）
 */
public class VIPPlatformAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<RelativeLayout> mList = new ArrayList<>();

    /**
     * Keeps the passed list itself, not a copy.
     */
    public VIPPlatformAdapter(Context context, List<RelativeLayout> banners) {
        mContext = context;
        mList = banners;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        RelativeLayout layout = mList.get(position);

        // A view can have only one parent, so the prebuilt page is detached from its previous
        // container before being handed back.
        ViewParent vp = layout.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(layout);
        }

        return layout;
    }
}
