/*
 * A fragment pager adapter for news tabs that caps the pager at two pages, taking fragments and
 * titles from the lists passed in. Asking for a page title also records a MobclickAgent analytics
 * event chosen by position. Every page reports POSITION_NONE, so after a data change the pager
 * treats each page as gone and instantiates it again.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torrerel.fragment.NewsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */
public class InforItemAdapter extends FragmentPagerAdapter {

    private List<NewsFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private Context mContext;

    public InforItemAdapter(FragmentManager fm, List<NewsFragment> fragmentList, List<String> titleList,Context context) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = titleList;
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions above 1 give null; getCount keeps the pager from asking for them.
        return position > 1 ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The lesser of the title count and 2: five titles give 2 pages, one title gives 1. The
        // fragment list needs at least that many entries.
        return mTitles.size() <= 2 ? mTitles.size() : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // An event is recorded on every call, so anything that reads titles repeatedly logs the
        // same event more than once.
        if (position == 0) {
            MobclickAgent.onEvent(mContext, "shoutui");
        } else if (position == 1) {
            MobclickAgent.onEvent(mContext, "shounew");
        } else if (position == 2) {
            MobclickAgent.onEvent(mContext, "shoupaipu");
        } else if (position == 3) {
            MobclickAgent.onEvent(mContext, "shoucen");
        } else if (position == 4) {
            MobclickAgent.onEvent(mContext, "shouxin");
        } else if (position == 5) {
            MobclickAgent.onEvent(mContext, "shouzetan");
        }

        return position > 1 ? null : mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
