/*
 * Shows the signed-in user's forum posts and replies on two swipeable tabs. onCreate styles a
 * PagerSlidingTabStrip and binds it to a ViewPager, whose MyPagerAdapter builds one fragment per
 * PAGE entry. Each fragment's list URL is a DPConfig endpoint joined with "/" and the cached
 * "userid". onTouch reports false for touches inside the pager unless the first tab is showing.
 */
package com.torrerel.dipaiapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.fragment.StarsPostFragment;
import com.torrerel.fragment.StarsReplyFragment;
import com.torrerel.widget.DPFragmentActivity;
import com.torrerel.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends DPFragmentActivity {
    PagerSlidingTabStrip tabs;
    MyPagerAdapter adapter;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentview = CVTD.resConvertView(this, R.layout.activity_mypost);
        contentview.setFitsSystemWindows(true);
        setContentView(contentview);
        // title
        ImageView backImage = (ImageView) findViewById(R.id.backimage);

        tabs= (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager= (ViewPager) findViewById(R.id.pager);

        tabs.setIndicatorHeight(CVTD.getSize(4));
        tabs.setTextSize(CVTD.getSize(28));// 标题字号
        tabs.setTextColorResource(R.color.tabtextblack);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setIndicatorColorResource(R.color.tabtextred);
        tabs.setSelectedTextColorResource(R.color.tabtextred);

    	// With only two tabs, a limit of 2 keeps both fragments alive while switching.
    	pager.setOffscreenPageLimit(2);

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // Must run before setAdapter, so the adapter already reports two pages when the pager and
        // tab strip read its count.
        adapter.setData(true);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        tabs.setShouldExpand(true);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns false only when the touch is inside the pager and a tab other than the first is
     * showing, and true otherwise.
     */
    @Override
    public boolean onTouch(MotionEvent ev) {
        if (isInView(ev, pager) && pager.getCurrentItem() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<PAGE> TITLES = new ArrayList<PAGE>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            return TITLES.get(position).title;
        }

        @Override
        public int getCount() {
            return TITLES.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Only types 0 and 1 are ever added by setData. Any other type would leave the
            // fragment null.
            switch (TITLES.get(position).type) {
                case 0://我的发帖
                    // The list URL is the endpoint plus "/" plus the cached user id. For example,
                    // user id 42 gives GetUserPost + "/42".
                    fragment = StarsPostFragment.newInstance(null,DPConfig.GetUserPost+"/"+ DPCache.getPrivateData("userid"));
                    break;
                case 1://我的回复
                    fragment = StarsReplyFragment.newInstance(null,DPConfig.GetUserReply+"/"+DPCache.getPrivateData("userid"));
                    break;

            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The argument is ignored. Clearing first means repeated calls still leave exactly the two
         * tabs, in the order posts then replies.
         */
        public void setData(boolean isdefi) {
            TITLES.clear();
            TITLES.add(new PAGE("我的发帖", 0));
            TITLES.add(new PAGE("我的回复", 1));

            notifyDataSetChanged();
        }

        private class PAGE {
            String title;
            int type;

            public PAGE(String t, int ty) {
                title = t;
                type = ty;
            }
        }
    }
}
