/*
 * Shows the membership center tab: a header that switches between logged-in and logged-out
 * layouts, a points total, and a ViewPager of platform banners. onResume calls getData, whose HTTP
 * callback runs setData; setData first calls resetData, which when logged in also fires
 * RefreshData to reload user info and, on re-login success, getData again. setData then rebuilds
 * the banners from the response or, when offline, from picture names cached under platform_picname
 * keys. The parallel lists, the touch coordinates x and y and the count and num counters are
 * shared across these steps, and banners must exist before isClick attaches listeners.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPPlatformAdapter;
import com.torrerel.dipaiapp.LoginActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPLevelActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPCenterClass;
import com.torrerel.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPCenterFragment extends Fragment {

    public ViewPager mClipViewPager;

    private LinearLayout mLayoutParent;
    private RelativeLayout mLayoutSlide;
    private FrameLayout mFrameLayout;
    private LinearLayout mLayoutLoginGo;
    public VIPPlatformAdapter mAdapter;
    private CircleImageView portrait;  //头像
    private TextView txtVipPoints;
    private RelativeLayout mUnLayoutLogin;
    private RelativeLayout mLayoutLogin;

    private String id;
    private String weburl;
    private String platPicname;
    private String state;
    /**
     * Parallel lists indexed by banner position: imgList holds picture names, urlList the page
     * opened on tap, stateList each platform's state ("0" shows the under-construction label) and
     * idList the ids; initPlatData refills all four together.
     */
    private List<String> imgList = new ArrayList<String>();
    private List<String> urlList = new ArrayList<String>();
    private List<String> stateList = new ArrayList<String>();
    private List<String> idList = new ArrayList<String>();
    private List<RelativeLayout> banners;

    /**
     * Becomes true once resetData has run and false again in onDestroyView; VIPFragment reads it
     * to decide whether a visibility refresh is issued.
     */
    boolean IsPrimier = false;
    /**
     * Mirrors the last resetData outcome; it decides whether the header opens the level page or
     * login, and whether setData writes the points.
     */
    boolean loginstate = false;

    /**
     * Set in onCreate to the most recently created fragment; VIPFragment and VIPFragment2 call
     * getData through it.
     */
    public static VIPCenterFragment instance = null;

    public static VIPCenterFragment newInstance() {
        VIPCenterFragment vipCenterGragment = new VIPCenterFragment();
        Bundle args = new Bundle();
        vipCenterGragment.setArguments(args);
        return vipCenterGragment;
    }

    public boolean firstcome = false;
    /**
     * Counts platform names cached during an initPlatData pass and is reset to 0 at the end of
     * setData, so the cached "count" equals the size of the last platform list written.
     */
    private int count = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    private View mContextView;

    private String strVipPoints;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContextView = CVTD.resConvertView(getContext(), R.layout.fragment_vipcenter);

        mFrameLayout = (FrameLayout) mContextView.findViewById(R.id.layout_go);
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in, the level page receives the current points as the "now" extra; logged
                // out, the tap opens login instead.
                if (loginstate) {
                    Intent intent = new Intent(getContext(), VIPLevelActivity.class);
                    intent.putExtra("now", strVipPoints);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });

        mLayoutLoginGo = (LinearLayout) mContextView.findViewById(R.id.layout_login_go);
        mLayoutLoginGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        mLayoutLogin = (RelativeLayout) mContextView.findViewById(R.id.loginlayout);
        mUnLayoutLogin = (RelativeLayout) mContextView.findViewById(R.id.unloginlayout);
        mLayoutParent = (LinearLayout) mContextView.findViewById(R.id.layout_parent);
        portrait = (CircleImageView) mContextView.findViewById(R.id.portrait);
        txtVipPoints = (TextView) mContextView.findViewById(R.id.txt_vippoints);
        mClipViewPager = (ViewPager) mContextView.findViewById(R.id.viewpager_platform);
        mLayoutSlide = (RelativeLayout) mContextView.findViewById(R.id.page_container);

        // Touches on the container around the pager are forwarded to the ViewPager, so swipes that
        // start beside the page still move it.
        mLayoutSlide.setOnTouchListener(new View.OnTouchListener() {
            @Override  // 兼容下viewpager滑动
            public boolean onTouch(View v, MotionEvent event) {
                return mClipViewPager.dispatchTouchEvent(event);
            }
        });
        return mContextView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read before it is set, so only the first resume passes refresh=false and
        // rebuilds the banners unconditionally; later resumes rebuild only when the platform count
        // grows.
        getData(firstcome);
        firstcome = true;
        MobclickAgent.onResume(getActivity());
        Log.d("VIPCenterFragment: ", "onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("VIPCenterFragment: ", "setUserVisibleHint");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("VIPCenterFragment: ", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("VIPCenterFragment: ", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("VIPCenterFragment: ", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so VIPFragment stops refreshing through instance until resetData runs again.
        IsPrimier = false;
        Log.d("VIPCenterFragment: ", "onDestroyView");
    }

    /**
     * Fetches user info; on HTTP 200, PublicMethods.isReLogin judges the response and, on success,
     * calls getData, after which the user fields are copied into the private cache and the
     * portrait is reloaded. A JSONException from any getString, such as a missing key, stops the
     * remaining cache writes, and keys written before it stay stored.
     */
    private void RefreshData() {
        ClHttpGet get = new ClHttpGet(new ClHttpTool.HttpAsynListener() { // 验证cookie
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    // 成功
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        PublicMethods.isReLogin(getContext(), resultObject, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                // 重新获取会员中心数据
                                if (firstcome) {
                                    // After the first resume firstcome is true, so this reload
                                    // passes refresh=false and rebuilds the banners
                                    // unconditionally; before it, refresh=true rebuilds only when
                                    // the platform list grew.
                                    getData(false);
                                } else {
                                    getData(true);
                                }
                            }

                            @Override
                            public void failed() {
                            }
                        });

                        // 获取用户的信息
                        DPCache.putPrivateData("row", resultObject.getString
                                ("row"));
                        DPCache.putPrivateData("follow", resultObject.getString
                                ("follow"));
                        DPCache.putPrivateData("userid", resultObject.getString
                                ("userid"));
                        DPCache.putPrivateData("username", resultObject.getString
                                ("username"));
                        DPCache.putPrivateData("face", resultObject.getString
                                ("face"));
                        DPCache.putPrivateData("binding", resultObject.getString
                                ("binding"));
                        String max_face = resultObject.getString
                                ("max_face");
                        DPCache.putPrivateData("max_face", max_face);

                        // 读取消息条数
                        String comment_num = resultObject.getString("comment_num");
                        // An empty face URL falls back to the default portrait before the loader
                        // is asked for the image.
                        if (DPCache.getPrivateData("face").length() < 1) {
                            portrait.setImageResource(R.drawable.touxiang_moren);
                        }
                        portrait.setTag(DPCache.getPrivateData("face"));
                        ImageManager.setImage(portrait, DPCache.getPrivateData("face"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 执行Get
        get.execute(DPConfig.GetUserInfo);
    }

    /**
     * Switches the header by PublicMethods.isUserLogin and marks the fragment as loaded; because
     * setData calls it first, each VipCenter response also triggers a user-info refresh when
     * logged in.
     */
    public void resetData() {
        if (PublicMethods.isUserLogin()) {
            cookieSuccess();
        } else {
            cookieFail();
        }
        IsPrimier = true;
    }

    /**
     * loginstate is set before RefreshData runs, so the points from the next setData are shown.
     */
    private void cookieSuccess() {
        mLayoutLogin.setVisibility(View.VISIBLE);
        mUnLayoutLogin.setVisibility(View.INVISIBLE);
        if (DPCache.getPrivateData("face").length() < 1) {
            portrait.setImageResource(R.drawable.touxiang_moren);
        }
        portrait.setTag(DPCache.getPrivateData("face"));
        ImageManager.setImage(portrait, DPCache.getPrivateData("face"));
        loginstate = true;
        RefreshData();
    }

    private void cookieFail() {
        mLayoutLogin.setVisibility(View.INVISIBLE);
        mUnLayoutLogin.setVisibility(View.VISIBLE);
        loginstate = false;
    }

    /**
     * x and y hold the raw screen position of the latest touch on a banner, read by the click
     * listener in isInView; num is the platform count last read from the cache.
     */
    private int x, y;
    private int num = 0;

    /**
     * Requests DPConfig.VipCenter and hands the body to setData with the caller's flag; non-200
     * results and callbacks arriving after the fragment has left its activity (getActivity() null)
     * are dropped.
     */
    public void getData(final boolean refresh) {
        final ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200 && getActivity() != null) {
                    String resultStr = result.getResult();
                    setData(resultStr, refresh);
                }
            }
        });
        clHttpGet.execute(DPConfig.VipCenter);
    }

    /**
     * 有网络时加载网络数据，非刷新或平台数量增加时更新缓存和图片；无网络时使用缓存的图片
     */
    private void setData(final String resultStr, final boolean refresh) {
        // Runs before parsing, so even an unparseable body updates the header and, when logged in,
        // starts a user-info refresh.
        resetData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (checkNetworkState()) {
            // An empty cached count means no earlier pass stored platforms, so num is 0 and every
            // platform counts as new.
            if (DPCache.getPrivateData("count").equals("")) {
                num = 0;
            } else {
                num = Integer.parseInt(DPCache.getPrivateData("count"));
            }
            VIPCenterClass vipCenter = VIPCenterClass.convertJsonObject(jsonObject.optJSONObject("data"));
            // Only state "1" changes anything; any other value leaves the points and the banners
            // as they were.
            if (jsonObject.optString("state").equals("1")) {
                if (loginstate) {
                    strVipPoints = vipCenter.mVIPUserInfo.sumpoints;
                    txtVipPoints.setText(strVipPoints);
                    DPCache.putPrivateData("vippoints", strVipPoints);
                }
                if (refresh) {
                    // Example: with 4 cached platforms and 5 in the response the pager is rebuilt;
                    // with 5 and 5, or fewer, the existing pager stays.
                    if (vipCenter.mPlatformList.size() > num) {         //有新的平台数据  更新缓存和UI
                        initPlatData(vipCenter);
                    }
                } else {
                    imgList.clear();
                    initPlatData(vipCenter);
                }
            }
        } else {
            // With no network and nothing cached, the pager is left untouched.
            if (DPCache.getPrivateData("count").equals("")) {
                return;
            }
            imgList.clear();
            txtVipPoints.setText(DPCache.getPrivateData("vippoints"));
            // num here is the value from the last online setData on this instance, not a fresh
            // read of the cache; if none ran it is 0 and the pager ends up empty.
            for (int i = 0; i < num; i++) {
                String offline = "platform_picname" + String.valueOf(i);
                imgList.add(DPCache.getPrivateData(offline));
            }
            // Null state and URL lists with isClickable false give every banner the register
            // label, and a tap on one shows the network-error toast.
            initBanners(imgList, null, null, false);
        }
        count = 0;
    }

    /**
     * Refills the four lists from the platform list and caches each picture name under
     * platform_picname plus its index, writing count after every item; for example three platforms
     * give platform_picname0 to platform_picname2 and a cached count of "3".
     */
    private void initPlatData(VIPCenterClass vipCenter) {
        imgList.clear();
        idList.clear();
        urlList.clear();
        stateList.clear();
        for (int i = 0; i < vipCenter.mPlatformList.size(); i++) {
            id = vipCenter.mPlatformList.get(i).id;
            weburl = vipCenter.mPlatformList.get(i).weburl;
            platPicname = vipCenter.mPlatformList.get(i).picname;
            state = vipCenter.mPlatformList.get(i).state;
            idList.add(id);
            imgList.add(platPicname);
            urlList.add(weburl);
            stateList.add(state);
            String key = "platform_picname" + String.valueOf(i);
            DPCache.putPrivateData(key, platPicname);
            count++;
            DPCache.putPrivateData("count", String.valueOf(count));
        }
        initBanners(imgList, stateList, urlList, true);
    }

    /**
     * Builds one RelativeLayout per picture name, each an image with a label pinned bottom-center,
     * hands them to a new VIPPlatformAdapter and replaces the page-change listener. stateList may
     * be null, as in the offline path; otherwise it must be at least as long as list, since it is
     * indexed by the same position.
     */
    private void initBanners(List<String> list, List<String> stateList, List<String> idList, final boolean isClickable) {
        banners = new ArrayList<RelativeLayout>();
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout banner = new RelativeLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            TextView textView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutlp.width = CVTD.getSize(486);
            layoutlp.height = CVTD.getSize(718);
            banner.setLayoutParams(layoutlp);
            RelativeLayout.LayoutParams layoutImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutImg.width = CVTD.getSize(486);
            layoutImg.height = CVTD.getSize(690);
            imageView.setLayoutParams(layoutImg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(list.get(i));
            ImageManager.setImage(imageView, list.get(i));
            RelativeLayout.LayoutParams layoutTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutTxt.width = CVTD.getSize(234);
            layoutTxt.height = CVTD.getSize(56);
            layoutTxt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(layoutTxt);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CVTD.getSize(28));
            textView.setTextColor(0xffffffff);
            textView.setGravity(Gravity.CENTER);
            // State "0" shows the under-construction text on the grey background and disables both
            // views. setBackground exists only from API 16, so older devices get a label with no
            // background or text.
            if (stateList != null && stateList.get(i).equals("0")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.setBackground(getResources().getDrawable(R.drawable.btn_choose_platform_false));
                    textView.setText("建设中");
                    textView.setEnabled(false);
                    imageView.setEnabled(false);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(getResources().getDrawable(R.drawable.btn_choose_platform));
                textView.setText("注册");
            }
            banner.addView(imageView);
            banner.addView(textView);
            banners.add(banner);
        }
        mClipViewPager.setPageTransformer(true, new ScalePageTransformer());
        // The limit equals the page count, so every banner stays attached while swiping.
        mClipViewPager.setOffscreenPageLimit(imgList.size());
        mAdapter = new VIPPlatformAdapter(getContext(), banners);
        mClipViewPager.setAdapter(mAdapter);
        // Clearing first keeps listeners from earlier builds, which hold the old lists and flags,
        // from firing on the new pages.
        mClipViewPager.clearOnPageChangeListeners();
        mClipViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Listeners are attached only when a page becomes selected and is active: state
                // "1", or any page when stateList is null.
                if (stateList == null || stateList.get(position).equals("1")) {
                    isClick(mClipViewPager.getCurrentItem(), isClickable);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The current page is wired here directly, since it may never pass through onPageSelected;
        // the empty check keeps getCurrentItem from indexing an empty list.
        if (!banners.isEmpty() && (stateList == null || stateList.get(mClipViewPager.getCurrentItem()).equals("1"))) {
            isClick(mClipViewPager.getCurrentItem(), isClickable);
        }
    }

    /**
     * The touch listener records the raw position and returns false, so the event still reaches
     * click handling. The click acts only if that last touch lies within the banner's on-screen
     * bounds, and with isClickable false it shows the network-error toast instead.
     */
    private void isClick(final int i, boolean isClickable) {
        banners.get(i).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                return false;
            }
        });
        if (isClickable) {
            banners.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInView(x, y, v)) {
                        isGoH5(i);
                    }

                }
            });
        } else {
            banners.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Moves the drawing rect to screen coordinates with getLocationOnScreen, then tests the raw
     * point. Example: a 486x718 view at (100,200) whose rect starts at 0,0 spans 100..586 by
     * 200..918, so (300,400) is inside. Left and top are replaced while right and bottom are
     * shifted, and the two match only when the rect starts at 0,0.
     */
    public boolean isInView(int x, int y, View view) {
        Rect mChangeImageBackgroundRect = new Rect();
        view.getDrawingRect(mChangeImageBackgroundRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mChangeImageBackgroundRect.left = location[0];
        mChangeImageBackgroundRect.top = location[1];
        mChangeImageBackgroundRect.right += location[0];
        mChangeImageBackgroundRect.bottom += location[1];
        return mChangeImageBackgroundRect.contains(x, y);
    }

    private void isGoH5(int i) {  //校验登录状态  通过则跳转 否则再次登录
        if (PublicMethods.isUserLogin()) {
            Intent intent = new Intent(getContext(), VIPPlatformH5Activity.class);
            // The cached userid is appended to the platform URL as a "?userid=" query.
            intent.putExtra("weburl", urlList.get(i) + "?userid=" + DPCache.getPrivateData("userid"));
            intent.putExtra("title", "注册");
            getContext().startActivity(intent);
        } else {
            PublicMethods.callLogin(getContext());
        }
    }

    /**
     * True only when there is an active network whose info reports it available; otherwise setData
     * uses the cache. getActivity() is dereferenced, so the fragment must be attached, which
     * getData checks before calling setData.
     */
    private boolean checkNetworkState() {           //获取网络状态信息
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }
}
