/*
 * Builds the news home screen: a banner, a live-stream entry, shortcut tiles, a daily-quests icon
 * and a tab strip with one NewsFragment page per category. onCreateView wires the clicks, renders
 * the cached news response through setData, fetches fresh data only when the cache entry is not
 * enabled, and posts device details. setData parses the response and updates the banner, the live
 * section, the quest icon and the tab lists, then rebuilds the pager through initTabs, which
 * resizes the tabs after layout via reflex. The isRegister and iszhibo fields are shared between
 * setData and the two registration callbacks, which pick the quest icon from both.
 */
package com.torrerel.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.BannerPager;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.InforItemAdapter;
import com.torrerel.adapter.NewsNewAdapter;
import com.torrerel.dipaiapp.AlbumMoreActivity;
import com.torrerel.dipaiapp.CompetitionDateActivity;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.DailyQuestsActivity;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.GuideActivity;
import com.torrerel.dipaiapp.LiveActivity;
import com.torrerel.dipaiapp.NewsSchListActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.RegisterPlatfActivity;
import com.torrerel.dipaiapp.SearchNewsActivity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.BannerClass;
import com.torrerel.object.InformationClass;
import com.torrerel.utils.RoundCornerImageView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfomationNewFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mScrollLinearLayout;
    private AppBarLayout appBarLayout;
    private DPSwipeRefreshLayout mSwipeRefreshWidget;
    private NewsNewAdapter adapter;
    /**
     * Page cursor appended to the news URL on non-refresh loads; nothing shown changes it, so it
     * stays "0".
     */
    private String lastId = "0";
    /**
     * True when the server's "is_red" is "0"; it picks the quest icon and whether the quest tile
     * opens the daily quests screen or the registration screen.
     */
    public boolean isRegister = true;
    private static final String TAG = "InfomationNewFragment";
    private Context mContext;
    private BannerPager banner;
    private ImageView live;
    private RoundCornerImageView ismyimg;
    private RelativeLayout zhibo;
    private RelativeLayout video;
    private ImageView imageDailyQuests;
    private RelativeLayout jiaoxue;
    private RelativeLayout competition;
    private RelativeLayout liveLayout;
    private RelativeLayout image_zhibo_two;
    private InforItemAdapter pageAdapter;
    /**
     * Parallel lists: index i of newsFragmentList is the page whose tab title is nameList at index
     * i, so they must be added and cleared together.
     */
    private List<NewsFragment> newsFragmentList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    /**
     * Collects every "waurl" seen by setData; refreshes append to it rather than resetting it.
     */
    private List<String> wapurlList = new ArrayList<>();
    private ViewPager pager;
    private TabLayout tabs;
    private CoordinatorLayout mCoordinatorLayout;
    private ClHttpGet httpGet;
    /**
     * Cover URL of the first live entry, kept so postDeviceID_two can reload the live image
     * without the JSON.
     */
    private String myimg;
    private int count = 0;
    /**
     * 1 when the last response had a non-empty "rc" array, 0 otherwise; combined with isRegister
     * to choose among four quest icons.
     */
    private int iszhibo = 0;
    private ImageView search;

    /**
     * Last created fragment, set in onCreate so other code can reach it statically.
     */
    public static InfomationNewFragment instance;

    /**
     * Attaches an empty argument Bundle; no arguments are read back by this class.
     */
    public static InfomationNewFragment newInstance() {
        InfomationNewFragment f = new InfomationNewFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the static reference is available even while the base
        // class is still creating.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_informationlist_new);
        mSwipeRefreshWidget = (DPSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator);
        mScrollLinearLayout = (LinearLayout) view.findViewById(R.id.scroll_linearlayout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        banner = (BannerPager) view.findViewById(R.id.banner);
        live = (ImageView) view.findViewById(R.id.live);
        liveLayout = (RelativeLayout) view.findViewById(R.id.live_layout);
        zhibo = (RelativeLayout) view.findViewById(R.id.zhibo);
        competition = (RelativeLayout) view.findViewById(R.id.competition);
        jiaoxue = (RelativeLayout) view.findViewById(R.id.jiaoxue);
        video = (RelativeLayout) view.findViewById(R.id.video);

        imageDailyQuests = (ImageView) view.findViewById(R.id.image_task);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.viewpager);
        search = (ImageView) view.findViewById(R.id.image_search);
        image_zhibo_two = (RelativeLayout) view.findViewById(R.id.image_zhibo_two);
        banner.setOnClickListener(this);
        live.setOnClickListener(this);
        zhibo.setOnClickListener(this);
        competition.setOnClickListener(this);
        jiaoxue.setOnClickListener(this);
        video.setOnClickListener(this);
        imageDailyQuests.setOnClickListener(this);
        search.setOnClickListener(this);
        image_zhibo_two.setOnClickListener(this);
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Any
        // collapse gives a negative offset, e.g. -50 when pushed up 50 px, which disables
        // refreshing so a downward drag scrolls the list back instead.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshWidget.setEnabled(true);
                } else {
                    mSwipeRefreshWidget.setEnabled(false);
                }
            }
        });
        // Created once and reused if the view is recreated while the fragment instance survives.
        if (adapter == null) {
            adapter = new NewsNewAdapter(inflater.getContext());

        }
        mSwipeRefreshWidget.setOnRefreshListener(swpeListener);
        // Runs before the cached data is drawn, so the quest icon it sets may later be overwritten
        // by setData for the same state.
        postDeviceID();
        DPCache.CacheData data = DPCache.getData(DPConfig.NewsUrl);
        // Cached JSON is rendered with refresh true so the tab lists are reset before being
        // filled; a network load follows only when the cache entry reports enable as false.
        setData(data.data, true);
        if (!data.enable) getData(true);
        postDevice();
        return view;
    }

    /**
     * Every pull-to-refresh reloads from the first page.
     */
    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData(true);
        }
    };

    @Override
    public void onClick(View view) {

        // The banner is registered with this listener but has no case here, so its clicks do
        // nothing in this method. Once setData finds live entries it replaces the listener on the
        // live image, so the R.id.live case applies only before that.
        switch (view.getId()) {


            case R.id.competition:
                Intent intent = new Intent(view.getContext(), CompetitionDateActivity.class);
                view.getContext().startActivity(intent);
                break;

            case R.id.video:
                Intent intent_video = new Intent(view.getContext(), AlbumMoreActivity.class);
                view.getContext().startActivity(intent_video);
                break;

            case R.id.live:
                Intent intentLive = new Intent(view.getContext(), LiveActivity.class);
                view.getContext().startActivity(intentLive);
                break;

            case R.id.jiaoxue:
                Intent Intent = new Intent(view.getContext(), NewsSchListActivity.class);
                Intent.putExtra("url", DPConfig.NewsTeach);
                Intent.putExtra("title", "教学");
                view.getContext().startActivity(Intent);
                break;

            // Registered users go to the daily quests screen; others are sent to registration
            // first.
            case R.id.image_task:
                Intent infomationIntent;
                if (isRegister)
                    infomationIntent = new Intent(view.getContext(), DailyQuestsActivity.class);
                else
                    infomationIntent = new Intent(view.getContext(), RegisterPlatfActivity.class);
                view.getContext().startActivity(infomationIntent);
                break;
            case R.id.image_search:
                // Uses the fragment's own startActivity and context rather than the clicked
                // view's.
                Intent searchIntent = new Intent(getContext(), SearchNewsActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.zhibo:
                Intent zhibo = new Intent(view.getContext(), LiveActivity.class);
                view.getContext().startActivity(zhibo);
                break;
            case R.id.image_zhibo_two:
                Intent zhibo_two = new Intent(view.getContext(), LiveActivity.class);
                view.getContext().startActivity(zhibo_two);
                break;
        }
    }

    /**
     * Builds the news URL, shows the spinner only on refresh, and fetches asynchronously. With
     * refresh, the path is NewsUrl + "/0", then the extra "/0" below makes it NewsUrl/0/0; with
     * lastId "0" a non-refresh call gives the same path.
     */
    private void getData(final boolean refresh) {
        String url = DPConfig.NewsUrl + "/" + lastId;
        if (refresh) {
            url = DPConfig.NewsUrl + "/0";

            mSwipeRefreshWidget.setRefreshing(true);
        }
        httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    final String resultStr = result.getResult();
                    // Only a response that parses without a JSONException and came from a refresh
                    // is written back to the cache, so the cache holds the latest first page.
                    if (setData(resultStr, refresh)) {
                        if (refresh) DPCache.setData(DPConfig.NewsUrl, resultStr);
                    }
                }
                // The spinner is stopped for every result, including non-200 codes and parse
                // failures.
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
        url = url + "/0";
        httpGet.execute(url);
    }

    /**
     * Applies one news response to the whole screen and returns false only when a JSONException is
     * thrown, so callers know whether to cache it. With refresh true the tab lists are replaced,
     * otherwise new tabs are appended.
     */
    private boolean setData(String resultStr, boolean refresh) {
        try {
            JSONObject resultObject = new JSONObject(resultStr);
            InformationClass.convertJsonArray(resultObject.optJSONArray("newslist"));
            // optString returns an empty string for a missing key, so a response without "is_red"
            // marks the user as not registered.
            isRegister = resultObject.optString("is_red").equals("0");
            // The banner keeps its previous contents when the response has no banner or an empty
            // one.
            if (!resultObject.isNull("banner")) {
                List<BannerClass> bannerList = BannerClass.convertJsonArray(resultObject);
                if (bannerList.size() > 0) {
                    banner.setBannerlist(bannerList);
                    banner.setTag("banner");
                }
            }
            // A present "rc" array controls the live section: non-empty shows it with the first
            // entry, empty hides it.
            if (!resultObject.isNull("rc")) {
                if (resultObject.optJSONArray("rc").length() > 0) {
                    iszhibo = 1;
                    liveLayout.setVisibility(View.VISIBLE);
                    image_zhibo_two.setVisibility(View.VISIBLE);
                    // Only the first live entry is used; if that element is not a JSON object,
                    // getJSONObject throws and setData returns false after the earlier updates
                    // have already been applied.
                    String cover = resultObject.optJSONArray("rc").getJSONObject(0).optString("cover");
                    String wapurl = resultObject.optJSONArray("rc").getJSONObject(0).optString("lurl");
                    myimg = cover;
                    live.setTag(cover);
                    // When ImageManager.getimg() is false, a placeholder drawable is shown instead
                    // of loading the cover.
                    if (!ImageManager.getimg())
                        live.setImageResource(R.drawable.confirmorder_morentu);
                    else
                        ImageManager.setImage(live, cover);
                    live.setTag(R.id.linkurl, wapurl);
                    // Replaces this fragment as the live image's click listener; the link URL
                    // stored under R.id.linkurl travels with the view for that handler.
                    live.setOnClickListener(OnClickToJump.getInstance());
                } else {
                    liveLayout.setVisibility(View.GONE);
                    image_zhibo_two.setVisibility(View.GONE);
                    if (ismyimg != null)
                        ismyimg.setVisibility(View.GONE);
                    iszhibo = 0;
                }
            } else {
                // With no "rc" key at all, only the second live tile is hidden; liveLayout keeps
                // whatever visibility it had.
                iszhibo = 0;
                image_zhibo_two.setVisibility(View.GONE);
            }
            // Four-way icon choice, e.g. registered with live (isRegister true, iszhibo 1) gives
            // zuorenwu_two, unregistered without live gives hongbao. postDeviceID repeats this
            // same table.
            if (isRegister) {
                if (iszhibo == 0)
                    imageDailyQuests.setImageResource(R.drawable.dazuorenwu);
                else
                    imageDailyQuests.setImageResource(R.drawable.zuorenwu_two);
            } else {
                if (iszhibo == 0)
                    imageDailyQuests.setImageResource(R.drawable.hongbao);
                else
                    imageDailyQuests.setImageResource(R.drawable.xiaohongbao_two);
            }
            if (refresh) {
                nameList.clear();
                newsFragmentList.clear();
            }
            JSONArray jsonArray = resultObject.optJSONArray("infodata");
            if (jsonArray != null) {
                JSONObject json;
                String name;
                String wapurl;
                // Entries are kept in server order, so tab i shows entry i among those that have a
                // "waurl".
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = (JSONObject) jsonArray.opt(i);
                    name = null;
                    NewsFragment fragment = null;
                    // A missing "name" leaves a null title. Entries without "waurl" are skipped, so
                    // nameList and newsFragmentList always stay the same length and index-aligned.
                    if (!json.isNull("name")) {
                        name = json.optString("name");
                    }
                    if (!json.isNull("waurl")) {
                        wapurl = json.optString("waurl");
                        wapurlList.add(wapurl);
                        fragment = NewsFragment.newInstance(name, wapurl, true);
                    }
                    if (fragment == null) {
                        continue;
                    }

                    nameList.add(name);
                    newsFragmentList.add(fragment);
                }
                // The pager is rebuilt whenever "infodata" is present, even if it produced no
                // tabs.
                initTabs();
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initTabs() {
        // A new adapter is built from the current lists on each call, using the activity's
        // fragment manager.
        pageAdapter = new InforItemAdapter(getActivity().getSupportFragmentManager(), newsFragmentList, nameList, getContext());
        pager.setAdapter(pageAdapter);
        // Keeps every page alive off screen, e.g. 6 tabs gives a limit of 6, so switching tabs
        // never recreates a NewsFragment.
        pager.setOffscreenPageLimit(nameList.size());
        tabs.setupWithViewPager(pager);
        // Tab sizing must follow setupWithViewPager, since that call creates the tab views reflex
        // resizes.
        reflex(tabs);
    }

    /**
     * Reaches the TabLayout's private "mTabStrip" field by reflection and gives each tab weight 1
     * and width 0, so all tabs share the strip width equally. Margins are converted from dip using
     * the system display metrics, e.g. 10 dip at density 3 becomes 30 px.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Posted so it runs after the tabs have been laid out and their text widths are known.
     */
    public void reflex(final TabLayout tabLayout) {  //通过反射调整TabLayout中各个tab的宽度和间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //tabLayout的第一个子View即tab条
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //用反射拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // asks for its unconstrained natural size instead.
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //固定tab宽度并设置左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                        // Each tab becomes exactly as wide as its text, so tabs differ in width;
                        // the margins of 70 are raw pixels, not dip.
                        params.width = width;
                        params.leftMargin = 70;
                        params.rightMargin = 70;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initGuide() {
        if (!isRegister && !DPCache.getPrivateData("isFirst1").equals("no")) {
            Intent intent = new Intent(mContext, GuideActivity.class);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

    }

    /**
     * Each time the fragment becomes visible while attached to an activity, registration is
     * re-queried so the quest and live icons reflect the current state.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            {
                Log.d(TAG, "setUserVisibleHint: ");
                postDeviceID_two();
            }
        }
    }

    /**
     * Sends the device ID under the key "only" when READ_PHONE_STATE is granted, otherwise asks
     * the host activity to request that permission. A response whose "state" is "1" updates
     * isRegister and the quest icon, using iszhibo as last set by setData; other states leave
     * everything unchanged.
     */
    public void postDeviceID() {
        if (ContextCompat.checkSelfPermission(DPApplication.mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Map<String, String> map = new HashMap<>();
            map.put("only", PublicMethods.getDeviceID(FragmentTabsPager.instance));
            ClHttpPost.httPost(DPConfig.IsRegister, map, new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    final String resultStr = result.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        if (resultObject.optString("state").equals("1")) {
                            isRegister = resultObject.optString("is_red").equals("0");
                            if (isRegister) {
                                if (iszhibo == 0)
                                    imageDailyQuests.setImageResource(R.drawable.dazuorenwu);
                                else
                                    imageDailyQuests.setImageResource(R.drawable.zuorenwu_two);
                            } else {
                                if (iszhibo == 0)
                                    imageDailyQuests.setImageResource(R.drawable.hongbao);
                                else
                                    imageDailyQuests.setImageResource(R.drawable.xiaohongbao_two);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            FragmentTabsPager.instance.requestPerReadPS();
        }
    }

    /**
     * Same registration request as postDeviceID, but it also resets the live image: registered
     * without live shows the xiaohongbao_two drawable, registered with live reloads the cover
     * saved in myimg, and unregistered with live also calls initGuide.
     */
    public void postDeviceID_two() {
        if (ContextCompat.checkSelfPermission(DPApplication.mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Map<String, String> map = new HashMap<>();
            map.put("only", PublicMethods.getDeviceID(FragmentTabsPager.instance));
            ClHttpPost.httPost(DPConfig.IsRegister, map, new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    final String resultStr = result.getResult();

                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        if (resultObject.optString("state").equals("1")) {
                            isRegister = resultObject.optString("is_red").equals("0");
                            if (isRegister) {
                                if (iszhibo == 0) {
                                    imageDailyQuests.setImageResource(R.drawable.dazuorenwu);
                                    live.setImageResource(R.drawable.xiaohongbao_two);
                                } else {
                                    imageDailyQuests.setImageResource(R.drawable.zuorenwu_two);
                                    if (!ImageManager.getimg())
                                        live.setImageResource(R.drawable.confirmorder_morentu);
                                    else
                                        ImageManager.setImage(live, myimg);
                                }
                            } else {
                                if (iszhibo == 0)
                                    imageDailyQuests.setImageResource(R.drawable.hongbao);
                                else {
                                    imageDailyQuests.setImageResource(R.drawable.xiaohongbao_two);
                                    live.setImageResource(R.drawable.xiaohongbao_two);
                                    initGuide();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            FragmentTabsPager.instance.requestPerReadPS();
        }
    }

    /**
     * Posts DPApplication.device to the old news URL with "/0/0/0" appended; when the device value
     * is null the map stays empty and no request is sent.
     */
    private void postDevice() {
        Map<String, String> map = new HashMap<>();
        if (DPApplication.device != null)
            map.put("device", DPApplication.device);
        if (!map.isEmpty()) {
            ClHttpPost.httPost(DPConfig.NewsOldUrl + "/0/0/0", map, new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    final String resultStr = result.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        if (resultObject.optString("state").equals("1")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
