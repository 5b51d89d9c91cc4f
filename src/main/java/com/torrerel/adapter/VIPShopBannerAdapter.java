/*
 * Pager adapter for the shop banner that returns prebuilt ImageViews one page at a time. A touch
 * on a page opens VIPBuyGoodsActivity with the matching banner's wapurl under "url". With one
 * image the page and banner indices are equal; with more, getView maps the page index onto
 * mBannerList as described inside the touch handler.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.ralletra.dipaitool.RecyclingPagerAdapter;
import com.torrerel.dipaiapp.VIPActivity.VIPBuyGoodsActivity;
import com.torrerel.object.VIPBannerClass;

import java.util.ArrayList;
import java.util.List;

public class VIPShopBannerAdapter extends RecyclingPagerAdapter {
	
	private Context mContext;
	private List<ImageView> mList = new ArrayList<>();
	private List<VIPBannerClass> mBannerList = new ArrayList<>();

    /**
     * Both lists are stored as passed in, so later changes the caller makes to them are seen here.
     */
    public VIPShopBannerAdapter(Context context, List<ImageView> banners, List<VIPBannerClass> numList){
        mContext = context;
        mList = banners;
        mBannerList = numList;
    }


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
		ImageView imageView = null;

        if (mList.size() > 0) {
            imageView = mList.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The handler returns false, so the touch is not consumed and the pager can still
            // receive the events that make up a swipe.
            imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With a single image there is no offset, so the banner at the page's own
                    // position is opened.
                    if (mList.size() == 1) {
                        Intent intent = new Intent(mContext, VIPBuyGoodsActivity.class);
                        mNsbundle = new Bundle();
                        mNsbundle.putString("url", mBannerList.get(position).wapurl);
                        intent.putExtras(mNsbundle);
                        mContext.startActivity(intent);
                    } else {
                        // Otherwise pages are shifted by one: page 3 opens banner 2. A position
                        // beyond the banner count maps back to banner 0, and page 0 maps to the last banner.
                        if (position > mBannerList.size())
                            i = 0;
                        else if (position == 0)
                            i = mBannerList.size() - 1;
                        else i = position - 1;

                        Intent intent = new Intent(mContext, VIPBuyGoodsActivity.class);
                        mNsbundle = new Bundle();
                        mNsbundle.putString("url", mBannerList.get(i).wapurl);
                        intent.putExtras(mNsbundle);
                        mContext.startActivity(intent);
                    }
                    return false;
                }
            });
        }

        // A view can have only one parent, so the ImageView is detached from any container it was
        // last added to before the pager adds it again.
        ViewParent vp = imageView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
		
		return imageView;
	}

    /**
     * These are fields shared by every page's touch handler, and each touch overwrites them before
     * reading them.
     */
    private Bundle mNsbundle;
    private int i;

}
