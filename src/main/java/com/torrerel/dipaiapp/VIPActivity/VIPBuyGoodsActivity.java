/*
 * Shows the detail page of one VIP goods item, fetched as JSON from the "url" intent extra each
 * time the activity resumes. On a 200 response, setData fills in the name, the prices, an image
 * banner and an HTML description shown in a web view. The buy button is enabled only when the
 * response state is "1", and it leads to the confirm screen or to login. The banner is a ViewPager
 * padded with wrap-around copies of its end images, and it advances every SPACING_TIME ms through
 * mHandler. Touches and scroll-state changes pause or restart that timer.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.VIPBuyBannerAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageFileCache;
import com.torrerel.image.ImageManager;
import com.torrerel.image.ImageMemoryCache;
import com.torrerel.object.VIPGoodsClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VIPBuyGoodsActivity extends DPActivity {

    /**
     * Delay in milliseconds before each auto-advance, both between automatic steps and after a
     * finger lifts from the banner.
     */
    private static int SPACING_TIME = 5000;

    private DpWebView txtDesc;
    private String url;
    private TextView txtConfirm;

    ScrollView mScrollView;

    private ProgressBar mProgressBar;

    /**
     * Static handle to the most recently created instance; onDestroy clears it only while it still
     * points at the instance being destroyed.
     */
    public static VIPBuyGoodsActivity instance = null;
    private ImageView imgBack;

    /**
     * Goods id from the last successful load, passed to the confirm screen; it stays null until
     * setData runs with state "1".
     */
    private String id;

    private String html;


    RelativeLayout mRelativeLayout;
    private ViewPager mViewPager;
    /**
     * Turned on when the pager settles and off when the user drags; handleMessage schedules the
     * next step only while it is true.
     */
    private boolean mIsAutoPlay = false;
    private TextView txtImgNum;
    private TextView txtTotalImg;
    private TextView txtName;
    private TextView txtPoints;
    private TextView txtDiscountPrice;


    public ExecutorService ImageDataPoll;
    public ImageFileCache ImageFileCache;
    public ImageMemoryCache ImageMemoryCache;
    private ClHttpGet mClHttpGet;


    LinearLayout mLinearLayout;

    public boolean isFinished = false;

    /**
     * Pager index inside the padded banner list; onPageSelected folds the copy positions back onto
     * the real pages 1..n.
     */
    private int currentItem = 0;

    VIPBuyBannerAdapter bannerAdapter;


    private int mBitmapwidth;
    private int mBitmapheight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipbuy_goods);
        ImageMemoryCache = new ImageMemoryCache();


        ImageFileCache = new ImageFileCache();
        ImageDataPoll = Executors.newCachedThreadPool();
        instance = this;
        Bundle bundle = getIntent().getExtras();
        // The address fetched by getData; the extras must carry a "url" string.
        url = bundle.getString("url");

        imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels an unfinished request so its listener does not touch views after
                // finish().
                if (!mClHttpGet.isCancelled()) {
                    mClHttpGet.cancel(true);
                }
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpanger_banner);
        txtImgNum = (TextView) findViewById(R.id.txt_imgnum);
        txtTotalImg = (TextView) findViewById(R.id.txt_total_img);
        txtName = (TextView) findViewById(R.id.txt_goods_name);
        txtPoints = (TextView) findViewById(R.id.txt_points);
        txtDesc = (DpWebView) findViewById(R.id.txt_goods_desc);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

        txtConfirm = (TextView) findViewById(R.id.txt_confirm_tobuy);
        txtDiscountPrice = (TextView) findViewById(R.id.txt_discount_points);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the confirm screen with the loaded goods id; others get
                // the login prompt instead.
                if (PublicMethods.isUserLogin()) {
                    Intent intent1 = new Intent(VIPBuyGoodsActivity.this, VIPCfmVirtualBuyActivity.class);
                    intent1.putExtra("id", id);
                    startActivity(intent1);
                } else {
                    PublicMethods.callLogin(v.getContext());
                }

            }
        });

        mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_parent);
        mLinearLayout = (LinearLayout) findViewById(R.id.page_container);
        mScrollView = (ScrollView) findViewById(R.id.scrollview_parent);



    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the page when the user comes back from the confirm
        // or login screens.
        getData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent layout, on every touch, not to intercept the event, so horizontal swipes
        // reach the banner pager.
        mRelativeLayout.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    private List<ImageView> banners;


    /**
     * With n images the list is padded to n+2 views: for A,B,C the views are C,A,B,C,A. Positions
     * 1..3 are the real pages, and positions 0 and 4 are copies that allow endless swiping.
     */
    private void initBannerData(final List<String> numList) {
        // Drops pending auto-advance messages and old listeners, so a reload on resume does not
        // run two timers or listener sets.
        mHandler.removeCallbacksAndMessages(null);
        mViewPager.clearOnPageChangeListeners();
        banners = new ArrayList<>();

        if (numList.size() > 1) {
            for (int i = 0; i < (numList.size() + 2); i++) {
                ImageView banner = new ImageView(VIPBuyGoodsActivity.this);
                if (i == 0) {//这里才去的是图片轮播的技巧，因为当ViewPager播放第一个view对象时，它的前一个对象是最后一个view
                    banner.setTag(numList.get(numList.size() - 1));
                    ImageManager.setImage(banner, numList.get(numList.size() - 1));
                    banners.add(banner);
                } else if (i == numList.size() + 1) { //同样，当播放到最后一个view对象的时候，它的后一个对象是第一个view
                    banner.setTag(numList.get(0));
                    ImageManager.setImage(banner, numList.get(0));
                    banners.add(banner);
                } else {
                    banner.setTag(numList.get(i - 1));
                    ImageManager.setImage(banner, numList.get(i - 1));
                    banners.add(banner);
                }
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The position shown to the user: for n=3, position 0 (copy of C) shows 3,
                    // position 4 (copy of A) shows 1, and positions 1..3 show themselves.
                    if (position == 0) {
                        txtImgNum.setText(String.valueOf(banners.size() - 2));
                    } else if (position > numList.size()) {
                        txtImgNum.setText("1");
                    } else {
                        txtImgNum.setText(String.valueOf(position));
                    }

                    // Maps a copy to its real page: position 0 becomes 3 and position 4 becomes 1
                    // when n=3. The idle handler below then jumps there.
                    if (position == 0) {  //这里考虑上面的技巧造成的现象，如果发现当前页面是第一个view时 手动把显示的页面设置为倒数第二个，因为最后一个view是第一个view的复制
                        currentItem = numList.size();
                    } else if (position == numList.size() + 1)
                        currentItem = 1;
                    else {
                        currentItem = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Once scrolling stops, jumps without animation to currentItem, so
                            // landing on a copy silently switches to the matching real page.
                            mViewPager.setCurrentItem(currentItem, false);
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            mIsAutoPlay = false;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            mIsAutoPlay = true;
                            break;
                    }
                }
            });


            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Lifting the finger restarts the timer after SPACING_TIME; any other action
                    // removes pending messages. Returning false leaves the swipe itself to the
                    // pager.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mHandler.sendEmptyMessageDelayed(0, SPACING_TIME);
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    return false;
                }
            });


            mHandler.sendEmptyMessageDelayed(0, SPACING_TIME);
        } else {
            // A single image gets no copies, no listeners and no timer. setData only calls this
            // method with at least one image.
            ImageView bannerImgView = new ImageView(this);
            bannerImgView.setTag(numList.get(numList.size() - 1));
            ImageManager.setImage(bannerImgView, numList.get(numList.size() - 1));
            banners.add(bannerImgView);
        }


        bannerAdapter = new VIPBuyBannerAdapter(this, banners, numList);
        mViewPager.setAdapter(bannerAdapter);
        // Index 1 is the first real image in the padded list.
        mViewPager.setCurrentItem(1);


    }


    private Handler mHandler = new Handler() {
        //定义一个HanderMessage来实现在线程中对于View的更新
        @Override
        public void handleMessage(Message msg) {
            // Smooth-scrolls to the next index. From 3 (C) it moves to 4 (copy of A), which
            // onPageSelected and the idle jump turn back into 1.
            mViewPager.setCurrentItem(++currentItem);
            if (mIsAutoPlay) {
                mHandler.sendEmptyMessageDelayed(0, SPACING_TIME);
            }
        }
    };


    /**
     * Each call creates a new request, replacing mClHttpGet. A non-200 code or unparseable JSON
     * leaves the spinner showing and the content hidden.
     */
    public void getData() {
        mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    mProgressBar.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    txtConfirm.setEnabled(true);
                    String strResult = result.getResult();
                    JSONObject json;
                    try {
                        json = new JSONObject(strResult);
                        setData(json);
                        // Overrides the earlier enable: buying is allowed only when the state is
                        // "1".
                        txtConfirm.setEnabled(json.optString("state").equals("1"));
                        isFinished = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mProgressBar.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                    }

                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    txtConfirm.setEnabled(false);
                }
            }

        });
        mClHttpGet.execute(url);
    }

    private void setData(JSONObject json) {
        // When the re-login check succeeds, every activity tracked by ActivityCollector is
        // finished; the failed branch does nothing.
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        VIPGoodsClass vipGoods = VIPGoodsClass.convertJsonObject(json.optJSONObject("data"));
        // Nothing on the page is filled unless the state is "1", so the views keep their earlier
        // contents otherwise.
        if (json.optString("state").equals("1")) {
            if (vipGoods.imglist.size() > 0) {
                initBannerData(vipGoods.imglist);
                String size = String.valueOf(vipGoods.imglist.size());
                txtTotalImg.setText("/" + size);

            }
            // A discount of "0" shows only the price. Otherwise, for price "100" and discount
            // "80", a struck-through "100" appears and the points field shows "80".
            if (!vipGoods.discount.equals("0")) {
                txtDiscountPrice.setVisibility(View.VISIBLE);
                // setPaintFlags replaces every paint flag with strikethrough alone, so
                // anti-aliasing has to be turned back on in the next line.
                txtDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加删除线
                txtDiscountPrice.getPaint().setAntiAlias(true);  // 设置抗锯齿
                txtDiscountPrice.setText(vipGoods.price);
                txtPoints.setText(vipGoods.discount);
            } else {
                txtDiscountPrice.setVisibility(View.GONE);
                txtPoints.setText(vipGoods.price);
            }

            txtName.setText(vipGoods.name);
            id = vipGoods.id;
            html = vipGoods.desc;
            // Gives each img tag an inline style limiting it to the view width with proportional
            // height, so large images do not overflow the web view.
            Document doc_Dis = Jsoup.parse(html);
            Elements ele_Img = doc_Dis.getElementsByTag("img");
            if (ele_Img.size() != 0) {
                for (Element element : ele_Img) {
                    element.attr("style", "max-width:100%;height:auto;");
                }
            }
            // Relative links and image paths in the description resolve against the base URL given
            // here.
            txtDesc.loadDataWithBaseURL("http://admin.example/", doc_Dis.toString(), "text/html", "UTF-8", null);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view and removes queued auto-advance messages, so mHandler does not scroll
        // a pager that belongs to a destroyed activity.
        txtDesc.destroy();
        mHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }
}
