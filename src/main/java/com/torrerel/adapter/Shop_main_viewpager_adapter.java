/*
 * Feeds a pager with caller-built fragments, where position i gives fragment i and title i.
 */
package com.torrerel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，页面标题与Fragment按位置一一对应
 */
public class Shop_main_viewpager_adapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<Fragment> mFragmentList;

    /**
     * Keeps the caller's array and list themselves. titles needs an entry for every fragment.
     */
    public Shop_main_viewpager_adapter(FragmentManager fm, String[] titles, List<Fragment> fragmentList) {
        super(fm);
        this.mTitles = titles;
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Only the fragment list sets the page count; a longer titles array is ignored, and a
        // shorter one throws in getPageTitle.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
