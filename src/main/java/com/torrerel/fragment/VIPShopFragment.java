/*
 * Builds the shop tab's rows and banners from one GET of DPConfig.VipShop, both when the tab's
 * view is created and on each pull-to-refresh. onCreateView wires the listeners and starts the
 * first load; getData stops the spinner and passes a code-200 body to setData; setData rebuilds
 * the goods rows and, when there are banners, hands them to initBanner. The field currentItem is
 * shared by initBanner and the page listener: it holds the real page the carousel should rest on.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPShopBannerAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPBannerClass;
import com.torrerel.object.VIPShopClass;
import com.torrerel.widget.ClipViewPager;
import com.torrerel.widget.DPSwipeRefreshLayout;
import com.torrerel.widget.VIPRelLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points shop as a tab (VIPFragment, VIPFragment2): the banner carousel and the goods rows of
 * DPConfig.VipShop, as VIPShopActivity shows them, with pull-to-refresh.
 */
public class VIPShopFragment extends Fragment {
    private DPSwipeRefreshLayout swipeRefreshLayout;
    private ClipViewPager mClipViewPager;
    private LinearLayout layoutParent;
    private TextView txtUnload;
    /**
     * Set by initBanner and onPageSelected, and read when scrolling goes idle; it may differ from
     * the pager's page only while a copy page is showing.
     */
    private int currentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_vipshop);
        swipeRefreshLayout = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);
        mClipViewPager = (ClipViewPager) contextView.findViewById(R.id.viewpager_shop_banner);
        layoutParent = (LinearLayout) contextView.findViewById(R.id.layout_parent);
        txtUnload = (TextView) contextView.findViewById(R.id.txt_unload);
        mClipViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With copies, page 0 stands for the last banner and page n + 1 for the first.
                int count = mClipViewPager.getAdapter().getCount();
                // Example with 3 banners (5 pages, count 5): landing on page 0 gives currentItem
                // 3, the real last banner; landing on page 4 gives 1, the real first one.
                if (count > 1 && position == 0) {
                    currentItem = count - 2;
                } else if (count > 1 && position == count - 1) {
                    currentItem = 1;
                } else {
                    currentItem = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On idle, a copy page jumps without animation to the real page it stands for.
                if (state == ViewPager.SCROLL_STATE_IDLE && currentItem != mClipViewPager.getCurrentItem()) {
                    mClipViewPager.setCurrentItem(currentItem, false);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
        return contextView;
    }

    private void getData() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // The spinner is stopped whatever the outcome, so neither a failed refresh nor a
                // successful one leaves it running.
                swipeRefreshLayout.setRefreshing(false);
                if (result.getCode() == 200) {
                    setData(result.getResult());
                } else {
                    // Any code other than 200 shows the error text and keeps the rows and banners
                    // from the last good load.
                    txtUnload.setVisibility(View.VISIBLE);
                    txtUnload.setText("发生错误 网络访问失败");
                }
            }
        }).execute(DPConfig.VipShop);
    }

    private void setData(String resultStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON is dropped silently: the screen keeps what it showed before.
            return;
        }
        // When PublicMethods.isReLogin reports success, ActivityCollector.finishAll() is called;
        // failed does nothing, and the reply is still read below in both cases.
        PublicMethods.isReLogin(getContext(), jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {
            }
        });
        // State must be "1" and data must be an object; any other reply returns without touching
        // the rows, banners or message.
        if (!jsonObject.optString("state").equals("1") || jsonObject.optJSONObject("data") == null) {
            return;
        }
        VIPShopClass vipShop = VIPShopClass.convertJsonObject(jsonObject.optJSONObject("data"));
        // Only when both goods and banners are empty does the "no data" text show and the old rows
        // go.
        if (vipShop.mListGoodsList.size() == 0 && vipShop.mVIPBannerList.size() == 0) {
            txtUnload.setVisibility(View.VISIBLE);
            txtUnload.setText("暂无数据");
            layoutParent.removeAllViews();
            return;
        }
        txtUnload.setVisibility(View.GONE);
        // Old rows are removed before adding, so a refresh replaces the list instead of appending
        // to it.
        layoutParent.removeAllViews();
        for (VIPShopClass.ListGoods goods : vipShop.mListGoodsList) {
            VIPRelLayout row = new VIPRelLayout(getContext());
            row.setLayout(goods);
            layoutParent.addView(row);
        }
        if (vipShop.mVIPBannerList.size() > 0) {
            initBanner(vipShop.mVIPBannerList);
        }
    }

    /**
     * More than one banner gets n + 2 pages, the last banner first and the first banner last, so
     * the carousel wraps both ways; VIPShopBannerAdapter maps the pages back the same way.
     */
    private void initBanner(List<VIPBannerClass> numList) {
        List<ImageView> banners = new ArrayList<>();
        int n = numList.size();
        // Example with n = 3: five pages show banners 2, 0, 1, 2, 0, since (i + 2) % 3 maps i = 0
        // to 2 and i = 4 to 0; with n = 1 there is a single page and no copies.
        for (int i = 0; i < (n > 1 ? n + 2 : 1); i++) {
            VIPBannerClass item = n == 1 ? numList.get(0) : numList.get((i + n - 1) % n);
            ImageView banner = new ImageView(getContext());
            banner.setTag(item.picname);
            ImageManager.setImage(banner, item.picname);
            banners.add(banner);
        }
        mClipViewPager.setPageMargin(CVTD.getSize(26));
        mClipViewPager.setAdapter(new VIPShopBannerAdapter(getContext(), banners, numList));
        // Starts on page 1, the first real banner, so a swipe left from it lands on the copy of
        // the last one.
        currentItem = n > 1 ? 1 : 0;
        mClipViewPager.setCurrentItem(currentItem);
    }
}
