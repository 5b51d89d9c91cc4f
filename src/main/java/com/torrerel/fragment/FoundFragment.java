/*
 * Builds a discovery screen from two layouts: fragment_found holds the banner, shortcut tiles and
 * swipe refresh, and fragment_check holds a tab strip, a three-page ViewPager and two buttons, and
 * only fragment_check is returned as the view. The fragment is registered with EventBus from
 * onCreate to onDestroy, and a sticky Index_data event fills frome, which the service button
 * passes to Select_label. Page data comes from the DPConfig.FoundPage cache at start, and
 * refreshData fetches it when the cache is not enabled or on swipe. setData parses it into the
 * banner, the navigation links and the tile click listeners.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.ralletra.dipaitool.BannerPager;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.adapter.Shop_main_viewpager_adapter;
import com.torrerel.component.FoundGrid;
import com.torrerel.dipaiapp.ClubListActivity;
import com.torrerel.dipaiapp.CompetitionDateActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.TopicListActivity;
import com.torrerel.dipaiapp.newpaipu.Select_label;
import com.torrerel.dipaiapp.newpaipu.Send_super_info;
import com.torrerel.dipaiapp.newpaipu.Sendsubmisson;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.dipaipu.Tuijian_pu;
import com.torrerel.fragment.dipaipu.Tuijian_pu_jing;
import com.torrerel.fragment.dipaipu.Tuijian_pu_spect;
import com.torrerel.object.BannerClass;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.utils.evenbus.Index_data;
import com.torrerel.widget.DPSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页面
 */
public class FoundFragment extends Fragment {

    private DPSwipeRefreshLayout swpeRefreshLayout;
    private RelativeLayout galaxy;
    private BannerPager banner;
    private FoundGrid foundgrid;
    private RelativeLayout club,competition,topic;
    private ViewPager viewpages;
    private List<Fragment> mFragmentList;
    private XTabLayout tabs;
    /**
     * Titles are matched by position to the three pages added in initdata, so both must keep the
     * same order and count.
     */
    private String[] mtittle = {"推荐","最新","专题"};
    private List<View> mviewlist = new ArrayList<>();
    private Shop_main_viewpager_adapter shop_main_viewpager_adapter;
    private ImageView send_info;
    private ImageView service;
    /**
     * Starts empty, so before any Index_data event the service button opens Select_label with an
     * empty "data" extra.
     */
    private String frome = "";
    public static FoundFragment newInstance() {
        FoundFragment ff = new FoundFragment();
        Bundle b = new Bundle();
        ff.setArguments(b);
        return ff;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Found","onCreate()");
        // Registering here pairs with unregistering in onDestroy; because onEventPostT is sticky,
        // the last Index_data posted as sticky is delivered at registration as well.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_found);
        View contextView_check = CVTD.resConvertView(inflater.getContext(),R.layout.fragment_check);
        banner = (BannerPager) contextView.findViewById(R.id.bannerPager1);
        club = (RelativeLayout) contextView.findViewById(R.id.club);
        competition = (RelativeLayout) contextView.findViewById(R.id.competition);
        galaxy = (RelativeLayout) contextView.findViewById(R.id.galaxy);
        topic = (RelativeLayout) contextView.findViewById(R.id.topic);
        linearlayout  = (LinearLayout) contextView.findViewById(R.id.linearlayout);
        service = (ImageView) contextView_check.findViewById(R.id.service);
        tabs = (XTabLayout) contextView_check.findViewById(R.id.tabs);
        viewpages = (ViewPager) contextView_check.findViewById(R.id.viewpages);
        send_info= (ImageView) contextView_check.findViewById(R.id.send_info);
        // initdata reads tabs, viewpages and send_info, so it must run after they are looked up
        // above.
        initdata();
        swpeRefreshLayout = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);
        swpeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(frome != null){
                    Intent intent = new Intent(getContext(), Select_label.class);
                    intent.putExtra("data",frome);
                    startActivity(intent);
                }

            }
        });
        // The cached body is applied at once; refreshData is called only when the entry reports
        // enable as false.
        DPCache.CacheData data = DPCache.getData(DPConfig.FoundPage);
        setData(data.data);
        if(!data.enable)
            refreshData();
        return contextView_check;
    }

    /**
     * Wires the pager to the tabs in both directions: the page-change listener moves the tab
     * highlight on swipe, and settab moves the pager when a tab is tapped.
     */
    private void initdata() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new Tuijian_pu());
        mFragmentList.add(new Tuijian_pu_jing());
        mFragmentList.add(new Tuijian_pu_spect());
        XTabLayout.TabLayoutOnPageChangeListener listener = new XTabLayout.TabLayoutOnPageChangeListener(tabs);
        // The child fragment manager is used because the three pages are fragments nested inside
        // this one.
        shop_main_viewpager_adapter = new Shop_main_viewpager_adapter(getChildFragmentManager(),mtittle,mFragmentList);
        viewpages.addOnPageChangeListener(listener);
        viewpages.setAdapter(shop_main_viewpager_adapter);
        tabs.setTabsFromPagerAdapter(shop_main_viewpager_adapter);
        settab();
        /**
         * 获取viewpage的ViewTreeObserver
         */
        ViewTreeObserver viewTreeObserver = viewpages.getViewTreeObserver();
        // The listener removes itself on its first call, so the pager's size is stored once, after
        // the first layout pass gives it real dimensions.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewpages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("paipudata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The sizes go to the "paipudata" preferences under "isheight" and "iswidth";
                // commit writes them synchronously.
                editor.putInt("isheight",viewpages.getHeight());
                editor.putInt("iswidth",viewpages.getWidth());
                editor.commit();
            }
        });
        send_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that NoDoubleClickUtils reports as repeats are ignored.
                if (!NoDoubleClickUtils.isDoubleClick()){
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("is_v", Context.MODE_PRIVATE);
                    // V_great defaults to 0. 0 opens Sendsubmisson and 1 Send_super_info; any
                    // other value does nothing.
                    int isv= sharedPreferences.getInt("V_great",0);
                    sharedPreferences.getString("ish5","");

                    if(isv == 0){
                        Intent intent = new Intent(getContext(),Sendsubmisson.class);
                        startActivity(intent);
                    }else if(isv == 1){
                        Intent intent = new Intent(getContext(),Send_super_info.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Tapping a tab switches the pager to the page with the same index; unselect and reselect do
     * nothing.
     */
    private void settab() {
        tabs.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                viewpages.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    public long lastClicktime = 0;
    private LinearLayout linearlayout;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics calls in onResume and onPause are paired so that each visit to this
        // screen is timed.
        MobclickAgent.onResume(getContext());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }
    private boolean isok = true;

    /**
     * Same flow as the cache refresh: the spinner starts here, and only a 200 response updates the
     * screen and the FoundPage cache, while the spinner stops for any code.
     */
    public void refreshData() {
        swpeRefreshLayout.setRefreshing(true);
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result){
                if(result.getCode() == 200){
                    String resultStr = result.getResult();
                    setData(resultStr);
                    DPCache.setData(DPConfig.FoundPage,resultStr);
                }
                swpeRefreshLayout.setRefreshing(false);
            }
        }).execute(DPConfig.FoundPage);
    }

    /**
     * If parsing fails it returns before any listener is set, so until a valid body arrives the
     * club, competition and topic tiles do nothing on tap; each successful call replaces their
     * listeners.
     */
    private void setData(String resultStr) {
        JSONObject resultObject;
        try {
            resultObject = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Each tile opens its activity from the tapped view's context.
        competition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),CompetitionDateActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ClubListActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TopicListActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        // The banner list is built from the whole response object, not from a single key.
        banner.setBannerlist(BannerClass.convertJsonArray(resultObject));
        // Without "Navigation" the links keep their last values.
        JSONObject NavigationObject = resultObject.optJSONObject("Navigation");
        if (NavigationObject != null) {
            // These go into static DPConfig fields; optString yields "" when a key is absent.
            DPConfig.ClubList = NavigationObject.optString("club");
            DPConfig.CompetitionDate = NavigationObject.optString("match");
            // topic keeps the TopicListActivity listener set above, even though its tag gets
            // "special" (or null when that key is absent).
            topic.setTag(R.id.linkurl,NavigationObject.optString("special",null));
        }
        // galaxy links to the fixed DPConfig.GalaxyHome through OnClickToJump.
        galaxy.setTag(R.id.linkurl,DPConfig.GalaxyHome);
        galaxy.setOnClickListener(OnClickToJump.getInstance());
    }
    /**
     * POSTING mode runs the handler on the thread that posts the event; a null event leaves frome
     * unchanged.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void onEventPostT(Index_data event) {
        if(event!=null){
            frome = event.getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
