/*
 * Fetches a list of news channels once, turns each entry that has a "waurl" into a NewsFragment,
 * and shows the fragments as swipeable tabs. getData sends the request, and its callback parses
 * the body and passes it to setData. setData fills the parallel name and fragment lists, then
 * calls initTabs to style the tab strip and attach a MyPagerAdapter to the pager. The adapter
 * takes its page count from the names and its pages from the activity's fragment list, so both
 * lists must stay the same length. onStop cancels the request, and onRestart sends it again while
 * no adapter exists.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.NewsFragment;
import com.torrerel.widget.DPFragmentActivity;
import com.torrerel.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends DPFragmentActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    private ClHttpGet httpGet;
    String result;
    /**
     * MyPagerAdapter.getItem reads this list directly. It must grow only in step with nameList,
     * which supplies the titles and the page count.
     */
    private List<NewsFragment> newsFragmentList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<String> wapurlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        getData(false);
    }

    /**
     * Runs from onCreate, and again from onRestart while no tabs are built, and passes the
     * refresh flag on to setData.
     */
    private void getData(final boolean refresh){
        httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                // Any status other than 200 closes the screen. A body that is not valid JSON also
                // closes it.
                if (clHttpResult.getCode() == 200){
                    String resultStr = clHttpResult.getResult();
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        setData(json,refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NewsListActivity.this,"数据解析失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }else {
                    Toast.makeText(NewsListActivity.this,"数据解析失败",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // The request is asynchronous, so onCreate returns with no tabs shown. Tabs appear only
        // when the callback reaches initTabs.
        httpGet.execute(DPConfig.NewsList);
    }

    private void setData(JSONObject jsonObject,boolean refresh){
        // ActivityCollector.finishAll runs only if success() is called. The parsing below
        // continues in either case.
        PublicMethods.isReLogin(NewsListActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        // Expects "infodata" to be an array. Without it nothing is parsed.
        JSONArray jsonArray = jsonObject.optJSONArray("infodata");
        if (jsonArray == null){
            return;
        }
        for (int i = 0;i < jsonArray.length();i ++){
            JSONObject json = (JSONObject) jsonArray.opt(i);
            String name = null;
            NewsFragment fragment = null;
            // A missing or JSON-null name stays null and becomes a null tab title. The entry is
            // still kept if it has a "waurl".
            if (!json.isNull("name")){
                name = json.optString("name");
            }
            // Entries without "waurl" are skipped, so wapurlList indexes match the tab indexes.
            if (!json.isNull("waurl")){
                String wapurl = json.optString("waurl");
                wapurlList.add(wapurl);
                fragment = NewsFragment.newInstance(name, wapurl,true);
            }
            if (fragment == null){
                continue;
            }
            // Both lists grow once per kept entry, so a tab's index matches its fragment's index.
            nameList.add(name);
            newsFragmentList.add(fragment);
        }
        // This call is made even when no entry was kept, which leaves the pager with zero pages.
        initTabs();
    }

    private void initTabs(){
        // The indicator height is set twice. The later CVTD.getSize(0) call is the one that stays.
        tabs.setIndicatorHeight(CVTD.getSize(10));
        tabs.setTextSize(CVTD.getSize(32));
        // 19 is passed as is, not through CVTD.getSize like the other sizes.
        tabs.setSelectedTabTextSize(19);
        tabs.setIndicatorHeight(CVTD.getSize(0));
        tabs.setTextColorResource(R.color.newscolor);
        tabs.setDividerColorResource(R.color.tabgray);
        tabs.setIndicatorColorResource(R.color.tabtextred);
        tabs.setSelectedTextColorResource(R.color.tabtextred);
        tabs.setTabPaddingLeftRight(CVTD.getSize(23));

        pager = (ViewPager)findViewById(R.id.pager);
        // Keeping as many off-screen pages as there are tabs means no page is torn down while
        // swiping. With zero tabs, ViewPager raises the limit to its minimum of 1.
        pager.setOffscreenPageLimit(nameList.size());
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // The adapter stores these same list objects as its fields.
        adapter.setData(nameList, newsFragmentList);
        pager.setAdapter(adapter);
        // The strip is attached after setAdapter so it can read its labels from getPageTitle.
        tabs.setViewPager(pager);
        tabs.setShouldExpand(false);
    }

    // Lets the activity handle the touch unless it is inside the pager on a page other than the first
    @Override
    public boolean onTouch(MotionEvent event) {
        // Only setData adds to this list, and it then calls initTabs. So a non-empty list means
        // pager has been assigned before isInView reads it.
        if (newsFragmentList.size() > 0){
            if (!isInView(event,pager)){
                return true;
            }
            // With three tabs, a touch inside the pager returns true on tab 0 and false on tab 1
            // or 2.
            if (pager.getCurrentItem() == 0){
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // httpGet is assigned in onCreate, so it is set here. onRestart fetches again if no
        // tabs were built.
        httpGet.cancel(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // adapter stays null when onStop cancelled the request before its callback ran, so
        // returning to the screen fetches again. Once tabs exist, nothing is fetched again.
        if (adapter == null){
            getData(false);
        }
    }

    /**
     * Titles and page count come from titleList, and pages come from the activity's NewsFragment
     * list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter{

        private List<String> titleList = new ArrayList<>();
        private List<NewsFragment> newsListFragment = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the activity's list directly. It is the same list handed to setData.
            return newsFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged and rebuild it through getItem.
            return POSITION_NONE;
        }

        public void setData(List<String> titleList,List<NewsFragment> newsFragmentList){
            this.titleList = titleList;
            this.newsListFragment = newsFragmentList;
            // When initTabs calls this, the adapter is not yet attached, so no pager is notified.
            notifyDataSetChanged();
        }
    }
}
