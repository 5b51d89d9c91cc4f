/*
 * Serves caller-built ImageViews as pager pages. getCount is the size of that list, and getView
 * hands back the view at the position, set to center-crop and detached from any earlier parent, so
 * the base class can add it to the pager.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.ralletra.dipaitool.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页的图片轮播，页面是调用者预先创建的ImageView
 */
public class VIPBuyBannerAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<ImageView> mList = new ArrayList<>();
    private List<String> mImgList = new ArrayList<>();

    /**
     * Keeps the passed lists themselves, not copies. banners may hold copy pages around the
     * images, so it can be longer than imgList.
     */
    public VIPBuyBannerAdapter(Context context, List<ImageView> banners, List<String> imgList) {
        mContext = context;
        mList = banners;
        mImgList = imgList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Each page is its own prebuilt view, so convertView is ignored; position must lie within
        // mList.
        ImageView imageView = mList.get(position);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A view can have only one parent, so it is removed from its previous container before
        // being handed back.
        ViewParent vp = imageView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }

        return imageView;
    }
}
