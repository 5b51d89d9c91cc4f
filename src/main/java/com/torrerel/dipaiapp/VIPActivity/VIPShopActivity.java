/*
 * Builds the VIP shop screen. Each time the screen is created or resumed, getData fetches
 * DPConfig.VipShop, and setData parses the reply. setData then switches the header between the
 * user panel and the login prompt, fills in the user's level, points and message, rebuilds one row
 * per goods item, and hands the banner list to initBannerData. That method builds a looping
 * ClipViewPager carousel, and mHandler advances it every 5000 ms until it is stopped.
 * dispatchTouchEvent sends touches over the slide container straight to the pager, and onDestroy
 * stops the timer and clears the static instance.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPShopBannerAdapter;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.LoginActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.VIPShopFragment;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPBannerClass;
import com.torrerel.object.VIPShopClass;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.ClipViewPager;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPSwipeRefreshLayout;
import com.torrerel.widget.VIPRelLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPShopActivity extends DPActivity {
    private static final String TAG = "VIPPointsDtlActivity";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity, so
     * destroying an older copy does not wipe a newer one.
     */
    public static VIPShopActivity instance = null;
    public List<String> imageList = new ArrayList<>();
    public DPSwipeRefreshLayout swipeRefreshLayout;
    public ScrollView mScrollView;
    FrameLayout mFrameLayout;
    LinearLayout mLinearLayout;
    ClipViewPager mClipViewPager;
    VIPShopBannerAdapter mBannerAdapter;
    ClHttpGet clHttpGet;
    public List<ImageView> banners;
    private int i;
    private ImageView back;
    private CircleImageView portrait;
    private TextView username, viplevel, points, message;
    private RelativeLayout mLayoutSlide, layoutTop, layout1, layout2;
    private LinearLayout layoutParent, layoutGo;
    private TextView txtUnload;
    private Context mContext;
    /**
     * Index into the padded banner list: with n > 1 banners, real pages are 1..n and positions 0
     * and n+1 are copies.
     */
    private int currentItem = 0;
    private boolean mIsAutoPlay = false;
    private List<VIPShopClass.ListGoods> mList = new ArrayList<>();
    private List<VIPBannerClass> mBannerList = new ArrayList<VIPBannerClass>();
    private VIPShopClass.UserInfo userinfo = new VIPShopClass.UserInfo();
    private VIPRelLayout mVIPRelLayout;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    // 检测登录状态 并且实时更新
    private boolean isLgStateChanged1, isLgStateChanged2;
    /**
     * Each message moves the carousel one page and queues the next message 5000 ms later. One send
     * therefore starts a loop that runs until removeCallbacksAndMessages(null) is called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The pre-increment can reach n+1, the copy of the first banner. onPageSelected then
            // maps currentItem back to 1, and the idle state jumps there without animation.
            mClipViewPager.setCurrentItem(++currentItem);

            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    /**
     * Returns a new VIPShopFragment with an empty Bundle as its arguments.
     */
    public static VIPShopFragment newInstance() {

        VIPShopFragment fragment = new VIPShopFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vipshop);

        Set_xiaomi_util.processMIUI(this, true);

        instance = this;

        mContext = this;

        // Login state is recorded here and again in onPause, to compare with a fresh reading in
        // onResume.
        isLgStateChanged1 = PublicMethods.isUserLogin();

        swipeRefreshLayout = (DPSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        mLinearLayout = (LinearLayout) findViewById(R.id.layout_linear);
        mScrollView = (ScrollView) findViewById(R.id.scrollview_parent);

        mFrameLayout = (FrameLayout) findViewById(R.id.layout_request_focus);
        txtUnload = (TextView) findViewById(R.id.txt_unload);

        layoutParent = (LinearLayout) findViewById(R.id.layout_parent);
        layoutGo = (LinearLayout) findViewById(R.id.layout_go);
        back = (ImageView) findViewById(R.id.back);
        portrait = (CircleImageView) findViewById(R.id.portrait);

        username = (TextView) findViewById(R.id.username);
        points = (TextView) findViewById(R.id.points);
        message = (TextView) findViewById(R.id.level_message);
        viplevel = (TextView) findViewById(R.id.viplevel);

        layout1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout2 = (RelativeLayout) findViewById(R.id.layout_2);
        mLayoutSlide = (RelativeLayout) findViewById(R.id.page_container);
        layoutTop = (RelativeLayout) findViewById(R.id.cradcharttop_layout);

        // Initial header choice: layout1 for a logged-in user, layout2 as a prompt that opens
        // LoginActivity. setData later re-decides this from the server reply.
        if (PublicMethods.isUserLogin()) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.INVISIBLE);
        } else {
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.INVISIBLE);
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(VIPShopActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mScrollView.smoothScrollTo(0, 0);
        mClipViewPager = (ClipViewPager) findViewById(R.id.viewpager_shop_banner);

        // onResume also calls getData(true), so a fresh start sends two requests, one from here
        // and one from onResume.
        getData(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Autoplay stops before reloading, and initBannerData restarts it once the new
                // banners arrive.
                mHandler.removeCallbacksAndMessages(null);
                getData(true);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made on the login or points screens show on
        // return.
        getData(true);
        isLgStateChanged2 = PublicMethods.isUserLogin();
        if (isLgStateChanged1 != isLgStateChanged2) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isLgStateChanged1 = PublicMethods.isUserLogin();
    }

    /**
     * Touches inside page_container but outside cradcharttop_layout skip normal dispatch and go
     * straight to the ClipViewPager. Swipes anywhere in the slide container therefore move the
     * banner; touches on the top area and elsewhere are dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInView((int) ev.getX(), (int) ev.getY(), mLayoutSlide)) {
            if (isInView((int) ev.getX(), (int) ev.getY(), layoutTop)) {
                return super.dispatchTouchEvent(ev);
            } else {
                return mClipViewPager.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Returns false for events inside the slide container and true for all others.
     */
    @Override
    public boolean onTouch(MotionEvent ev) {
        if (isInView(ev, mLayoutSlide)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * With n > 1 banners, builds n+2 views: the last banner, the n real ones, then the first
     * banner again. For example, A,B,C becomes C,A,B,C,A. Old page listeners and queued timer
     * messages are removed first, so repeated refreshes do not stack listeners or speed up
     * autoplay.
     */
    private void initBannerData(final List<VIPBannerClass> numList) {
        mHandler.removeCallbacksAndMessages(null);
        if (mPageChangeListener != null) {
            mClipViewPager.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = null;
        }
        banners = new ArrayList<>();
        if (numList.size() > 1) {
            for (int i = 0; i < numList.size() + 2; i++) {
                ImageView banner = new ImageView(mContext);
                // 首尾各多加一张，用于循环滑动
                if (i == 0) {
                    banner.setTag(numList.get(numList.size() - 1).picname);
                    ImageManager.setImage(banner, numList.get(numList.size() - 1).picname);
                    banners.add(banner);
                } else if (i == numList.size() + 1) {
                    banner.setTag(numList.get(0).picname);
                    ImageManager.setImage(banner, numList.get(0).picname);
                    banners.add(banner);
                } else {
                    banner.setTag(numList.get(i - 1).picname);
                    ImageManager.setImage(banner, numList.get(i - 1).picname);
                    banners.add(banner);
                }
            }

            mClipViewPager.setPageMargin(CVTD.getSize(26));
            // Uses the mBannerList field rather than numList; from setData they are the same list.
            mClipViewPager.setOffscreenPageLimit(mBannerList.size());
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the copy pages back to real ones. With n = 3, landing on 0 sets
                    // currentItem to 3 (C) and landing on 4 sets it to 1 (A).
                    if (position == 0) {
                        currentItem = numList.size();
                    } else if (position == numList.size() + 1) {
                        currentItem = 1;
                    } else {
                        currentItem = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {

                        // State 0 is idle, so the jump without animation silently swaps a copy
                        // page for its real twin. States 1 and 2 are dragging and settling.
                        case 0:
                            mClipViewPager.setCurrentItem(currentItem, false);
                            break;
                        case 1:
                            mIsAutoPlay = false;
                            break;
                        case 2:
                            mIsAutoPlay = true;
                            break;
                    }
                }
            };
            mClipViewPager.addOnPageChangeListener(mPageChangeListener);
            // Any non-UP event pauses autoplay and ACTION_UP restarts it. Returning false lets the
            // pager still handle the swipe. This listener also locks paging in FragmentTabsPager,
            // so FragmentTabsPager.instance must be non-null here.
            mClipViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mHandler.sendEmptyMessageDelayed(0, 5000);
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    //设置不可左右滑动
                    FragmentTabsPager.instance.mViewPager.setScanScroll(false);
                    return false;
                }
            });
            // Starts autoplay for the multi-banner carousel.
            mHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            // With a single banner there is no padding, page listener or autoplay. setData only
            // calls this method with a non-empty list, so size() - 1 is 0 here.
            ImageView banner = new ImageView(mContext);
            banner.setTag(numList.get(numList.size() - 1).picname);
            ImageManager.setImage(banner, numList.get(numList.size() - 1).picname);
            banners.add(banner);
        }
        mBannerAdapter = new VIPShopBannerAdapter(mContext, banners, numList);
        mClipViewPager.setAdapter(mBannerAdapter);
        // With n > 1 this shows the first real banner rather than the leading copy.
        mClipViewPager.setCurrentItem(1);
    }

    /**
     * Sends an asynchronous GET. A 200 reply reveals the content views and passes the body and the
     * refresh flag to setData. Any other code shows a toast and closes the activity. The
     * pull-to-refresh spinner is cleared in both cases.
     */
    public void getData(final boolean refresh) {
        clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    txtUnload.setVisibility(View.GONE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    layoutParent.setVisibility(View.VISIBLE);
                    String strRestlt = result.getResult();
                    setData(strRestlt, refresh);
                } else {
                    Toast.makeText(mContext, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        clHttpGet.execute(DPConfig.VipShop);
    }

    /**
     * setBackground needs API 16, which is why this method is marked JELLY_BEAN.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setData(String resultStr, boolean refresh) {
        if (refresh) {
            imageList.clear();
        }
        JSONObject jsonObject = null;
        try {
            // If the reply is not valid JSON, the method returns here and the screen keeps its
            // previous content.
            jsonObject = new JSONObject(resultStr);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // When success is reported, every activity in ActivityCollector is finished. This method
        // still goes on to parse the reply afterwards.
        PublicMethods.isReLogin(this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {
            }
        });
        // The goods and banner lists are replaced from data before the state is checked, even when
        // state is not "1".
        VIPShopClass vipShop = VIPShopClass.convertJsonObject(jsonObject.optJSONObject("data"));

        mList = vipShop.mListGoodsList;
        mBannerList = vipShop.mVIPBannerList;


        // The views are only updated when state is "1".
        if (jsonObject.optString("state").equals("1")) {
            // Whether data.info is present decides which header is shown, independent of the check
            // made in onCreate.
            if (jsonObject.optJSONObject("data").optJSONObject("info") != null) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layoutGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPShopActivity.this, VIPPointsDtlActivity.class);
                        // userinfo is read when the user clicks, so this gets the object assigned
                        // just below, not the one present when the listener was set.
                        intent.putExtra("now", userinfo.total);
                        startActivity(intent);
                    }
                });

                userinfo = vipShop.mUserInfo;

                // Grade "0" shows the join prompt. Otherwise the shown level is the grade minus
                // one, so grade "3" shows "V2会员". A non-numeric grade makes parseInt throw.
                if (userinfo.grade.equals("0")) {
                    viplevel.setText("成为会员");
                } else {
                    String strLevel = "V" + String.valueOf(Integer.parseInt(userinfo.grade) - 1);
                    viplevel.setText(strLevel + "会员");
                }

                portrait.setTag(userinfo.face);
                ImageManager.setImage(portrait, userinfo.face);
                // An empty face value falls back to the default avatar and clears the background.
                if (userinfo.face.length() < 1) {
                    portrait.setImageResource(R.drawable.touxiang_moren);
                    portrait.setBackground(null);
                }

                username.setText(userinfo.username);

                viplevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPShopActivity.this, VIPCenterActivity.class);
                        startActivity(intent);
                    }
                });

                points.setText(userinfo.total);

                // 有消息内容
                if (userinfo.content.length() > 0) {
                    message.setVisibility(View.VISIBLE);
                    message.setText(userinfo.content);
                    // 无消息内容
                } else {
                    message.setVisibility(View.GONE);
                }

            } else {
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.INVISIBLE);
            }

            // 无数据
            if (mList.size() == 0 && mBannerList.size() == 0) {
                txtUnload.setVisibility(View.VISIBLE);
                txtUnload.setText("暂无数据");
                mFrameLayout.setVisibility(View.GONE);
                layoutParent.setVisibility(View.GONE);
                Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                // 有数据
            } else {
                // 移除一遍
                layoutParent.removeAllViews();
                // One VIPRelLayout is built per goods item, in list order.
                for (int i = 0; i < mList.size(); i++) {
                    mVIPRelLayout = new VIPRelLayout(mContext);
                    mVIPRelLayout.setLayout(mList.get(i));
                    layoutParent.addView(mVIPRelLayout);
                }
            }

            // The carousel is rebuilt only when banners arrived; an empty list leaves the previous
            // carousel in place.
            if (mBannerList.size() > 0) {
                initBannerData(mBannerList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-requeuing timer so that it no longer moves the pager after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Turns the view's drawing rect into screen coordinates by moving its left and top to the
     * on-screen location and shifting right and bottom by the same amount. For example, an
     * unscrolled 200x100 view at screen (50,300) gives the rect (50,300)-(250,400).
     */
    public boolean isInView(int x, int y, View s) {
        Rect mChangeImageBackgroundRect = new Rect();
        s.getDrawingRect(mChangeImageBackgroundRect);
        int[] location = new int[2];
        s.getLocationOnScreen(location);
        mChangeImageBackgroundRect.left = location[0];
        mChangeImageBackgroundRect.right += location[0];
        mChangeImageBackgroundRect.top = location[1];
        mChangeImageBackgroundRect.bottom += location[1];
        return mChangeImageBackgroundRect.contains(x, y);
    }

}
