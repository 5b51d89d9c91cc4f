/*
 * Supplies image pages to a recycling pager from a list of image addresses. addAll swaps in new
 * lists and triggers a refresh. getView reuses a recycled ImageView when one is given, tags it
 * with its position and loads the image through ImageManager.
 */
package com.ralletra.dipaitool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrerel.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ClipVPagerAdapter extends RecyclingPagerAdapter {

    private Context mContext;

    private List<String> mList = new ArrayList<>();

    private List<String> mUrlList = new ArrayList<>();

    public ClipVPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addAll(List<String> imgList, List<String> urlList) {
        // Stores the caller's list objects as given, so later changes to them show up here. The
        // page count follows the image list, not the url list.
        this.mList = imgList;
        this.mUrlList = urlList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        ImageView imageView;
        // A recycled view is assumed to be an ImageView, because this adapter creates only
        // ImageViews.
        if (convertView == null) {
            imageView = new ImageView(mContext);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setTag(position);
        ImageManager.setImage(imageView, mList.get(position));

        return imageView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
