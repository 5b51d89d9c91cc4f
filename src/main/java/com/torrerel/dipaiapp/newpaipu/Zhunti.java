/*
 * Shows a topic page of up to five groups of items on one vertically scrolling screen, with a row
 * of small tab icons and a set of larger tab labels that follow and control the scroll position.
 * onCreate finds the views and turns off the list's own scrolling; initView and initData then
 * attach click, touch and scroll listeners and start a request for the url, image and title passed
 * in the Intent. When the response arrives, processdata fills mDataarrs (tab entries) and
 * myalldata (item count per group), flattens the groups into mObjects for Zhuanti_adapter, and
 * sets tab titles and visibilities. Tapping a large label or dragging on mysrcollview scrolls
 * myscrview to the header height plus the heights of the preceding list children, and
 * onScrollChanged maps the offset back to the label to show. The flags isone to isfive and the
 * clicking field carry state between taps and these scroll callbacks, and the tab handlers read
 * mDataarrs, which exists only after processdata has run.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.adapter.Zhuanti_adapter;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.bean.Spect_new_bean.Spect_zhuanti_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.ScrollInterceptScrollView;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.utils.SolveClickTouchConflictLayout;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zhunti extends DPActivity {
    private ImageView backimage;
    /**
     * Title views for the tabs; processdata writes the special_name of the first type entries into
     * them in order, up to five.
     */
    private TextView txt_sort_name, ontittle, twotittle, threetirrle, fourtittle, fivetittle;
    /**
     * The list that holds all groups. Its attached children are read by index, 0 to 4, in every
     * scroll offset calculation, so those offsets follow the adapter's child order.
     */
    private RecyclerView mSuperRefreshRecyclerView;
    /**
     * Raw JSON text of the response's arr_list. processdata parses it as an array of arrays and
     * also passes the same text to the adapter.
     */
    private String spect_data = "";
    private Spect_zhuanti_bean mSpect_zhuanti_bean;
    /**
     * Tab entries from the response's type_arr. Its size decides how many small icons and large
     * labels take part in each show, hide and scroll branch, and most branches treat sizes above
     * five like five. It stays null until processdata runs.
     */
    private List<Spect_zhuanti_bean.TypeArrBean> mDataarrs;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created in initData and filled by processdata before it is attached to the list.
     */
    private Zhuanti_adapter mPaipu_tuijian;
    private Card_tuijian_bean mCard_tuijian_bean;
    private RelativeLayout mysrcollview;
    private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata = null;
    /**
     * Page value from the last response, kept as text; GetDataNet appends it to the load-more URL.
     */
    private String mypage = "";
    private DPRecycleView mRecyclerView;
    /**
     * Flattened list handed to the adapter: every object of every group in arr_list, in group
     * order, plus the fixed object for any group that fails to read as an array. It is never
     * cleared here, so a second processdata call appends to it.
     */
    private List<Object> mObjects = new ArrayList<>();
    /**
     * Fixed JSON text added to mObjects when an arr_list element cannot be read as an array of
     * objects; in that case the group contributes this entry.
     */
    private Object object = "{\"stype\":\"yinshi\",\"title\":\"单挑：面对Dwan的三枪重注竟敢All-in偷鸡！亮牌后Dwan目瞪口呆！\",\"text\":\"\",\"cards_1\":\"13_spade\",\"cards_2\":\"9_club\",\"url\":\"\",\"img_url\":\"\",\"type\":\"常规\",\"is_video\":\"1\",\"chip\":\"深\",\"position\":\"BTN\",\"username\":\"示例用户\",\"userid\":\"9994\",\"is_special\":\"2\",\"time\":1521097997,\"analysis\":\"\",\"platform\":\"\",\"url_view\":\"http://app.example/brand/brand_html/1744\"}";
    private Isdata_bean mIsdata_bean;

    /**
     * maimages is the header image address and mytittle the page title, both read from the
     * launching Intent in GetDataNet; maimages is loaded into spect_image once processdata
     * succeeds.
     */
    private String maimages, mytittle;
    private ImageView img_vipback;


    /**
     * Small tab icons. processdata shows one per tab entry, five at most, and a tap on one runs
     * get_all_show.
     */
    private ImageView slide_one, slide_two, slide_three, slide_four, slide_five;
    /**
     * Header image whose height is added into every scroll offset past the first group.
     */
    private ImageView spect_image;
    /**
     * The scroll container whose offset marks the position among the groups; tab handlers call
     * scrollTo on it, and its scroll callback picks the label to show.
     */
    private ScrollInterceptScrollView myscrview;
    /**
     * Large tab labels. After processdata, and after each getall_click reset followed by a set,
     * one used label is VISIBLE, the other used ones INVISIBLE and unused ones GONE; animamount
     * and myhuadong find the current tab by the first VISIBLE label.
     */
    private LinearLayout slide_one_big, slide_two_big, slide_three_big, slide_four_big, slide_five_big;
    /**
     * Shared animations. get_all_show reloads all three on each tap, and getall_hide reloads
     * animationl from a different resource, so the animation animationl holds depends on which
     * handler ran last.
     */
    private Animation translateAnimation, animationl, animation;
    /**
     * Set when the matching small icon is tapped. While a flag for a used tab is set, getall_click
     * skips clearing label animations, so the one get_all_show started keeps playing;
     * onScrollChanged clears each flag when the offset lands in that tab's band.
     */
    private boolean isone = false, istwo = false, isthree = false, isfour = false, isfive = false;
    /**
     * Item count of each group from arr_list, indexed like mDataarrs, and null until processdata.
     * The drag handler divides the view height by its length to get one band per tab.
     */
    private int[] myalldata;
    /**
     * Set to 4 or 5 when the fourth or fifth large label is tapped. onScrollChanged reads it only
     * when the offset falls in the third band: it then shows the fourth or fifth label instead of
     * the third and resets this to 0.
     */
    private int clicking = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijian_zhuan);
        Set_xiaomi_util.processMIUI(this, true);
        mSuperRefreshRecyclerView = findViewById(R.id.super_recyclerview);
        mysrcollview = findViewById(R.id.mysrcollview);
        backimage = findViewById(R.id.backimage);
        img_vipback = findViewById(R.id.img_vipback);
        txt_sort_name = findViewById(R.id.txt_sort_name);

        slide_one = findViewById(R.id.slide_one);
        slide_two = findViewById(R.id.slide_two);
        slide_three = findViewById(R.id.slide_three);
        slide_four = findViewById(R.id.slide_four);
        slide_five = findViewById(R.id.slide_five);

        slide_one_big = findViewById(R.id.slide_one_big);
        slide_two_big = findViewById(R.id.slide_two_big);
        slide_three_big = findViewById(R.id.slide_three_big);
        slide_four_big = findViewById(R.id.slide_four_big);
        slide_five_big = findViewById(R.id.slide_five_big);

        ontittle = findViewById(R.id.ontittle);
        twotittle = findViewById(R.id.twotittle);
        threetirrle = findViewById(R.id.threetirrle);
        fourtittle = findViewById(R.id.fourtittle);
        fivetittle = findViewById(R.id.fivetittle);

        spect_image = findViewById(R.id.spect_image);

        myscrview = findViewById(R.id.myscrview);


        // The list does not scroll on its own; position changes go through myscrview.scrollTo, and
        // the offset sums in the tab handlers read the heights of the list's attached children by
        // index.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Zhunti.this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };
        new LinearLayoutManager(this);
        mSuperRefreshRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // initView only registers listeners, and initData then starts the request, so handlers are
        // in place before data arrives; mDataarrs and myalldata stay null until processdata runs.
        initView();
        initData();


    }

    /**
     * Wires the ten tab views. A large label tap resets the labels through getall_hide and then
     * scrolls to that group; a small icon tap runs get_all_show and sets that tab's flag.
     */
    public void initView() {
        slide_one_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getall_hide(1);
                // post queues the scroll on the UI thread's message queue, so it runs after this
                // click handling returns; the first group always sits at offset 0.
                myscrview.post(new Runnable() {
                    @Override
                    public void run() {
                        myscrview.scrollTo(0, 0);
                    }
                });
            }
        });
        slide_two_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getall_hide(2);
                myscrview.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset for group two is the header height plus the first child's
                        // height. Without child 0 attached, the tap only changes the labels.
                        if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0) != null) {
                            myscrview.scrollTo(0, spect_image.getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight());
                        }

                    }
                });
            }
        });
        slide_three_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getall_hide(3);
                myscrview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Group three adds the first two children to the header; for example,
                        // header 400, child 0 at 600 and child 1 at 500 give 1500. Only child 1 is
                        // tested because child indices are contiguous, so child 0 exists whenever
                        // child 1 does.
                        if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1) != null) {
                            myscrview.scrollTo(0, mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + spect_image.getHeight());
                        }

                    }
                });
            }
        });
        slide_four_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getall_hide(4);
                clicking = 4;
                myscrview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Group four is the header plus children 0 to 2; with heights 400, 600,
                        // 500 and 700 that is 2200.
                        if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2) != null) {
                            myscrview.scrollTo(0, mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + spect_image.getHeight());
                        }

                    }
                });
            }
        });
        slide_five_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getall_hide(5);
                clicking = 5;
                myscrview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Group five adds children 0 to 3 to the header; a fourth child of 300 on
                        // top of the previous example gives 2500.
                        if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3) != null) {
                            myscrview.scrollTo(0, mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + spect_image.getHeight());
                        }

                    }
                });
            }
        });
        slide_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get_all_show reads the label state before this flag is set; the flag then stops
                // getall_click from cancelling the animation it starts.
                get_all_show(1);
                isone = true;
            }
        });
        slide_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_all_show(2);
                istwo = true;
            }
        });
        slide_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_all_show(3);
                isthree = true;
            }
        });
        slide_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_all_show(4);
                isfour = true;


            }
        });
        slide_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_all_show(5);
                isfive = true;


            }
        });

    }

    //点击下面显示小导航分类时的捆绑动画
    private void getall_hide(int i) {
        // Makes large label i the only visible one among the used labels (five when there are more
        // tabs) and plays animationl on each of the others before hiding it. animationl is
        // reloaded here from a different resource than the one get_all_show uses.
        animationl = AnimationUtils.loadAnimation(this, R.anim.show_anim_second_two);
        // translateAnimation is loaded here only if get_all_show has not loaded it yet, so the
        // one-tab case replays whatever that method last loaded.
        if (translateAnimation == null) {
            translateAnimation = AnimationUtils.loadAnimation(this, R.anim.show_anim);
        }
        // With one tab there is nothing to switch: label one stays visible, the rest are GONE, and
        // label one replays translateAnimation whatever i is.
        if (mDataarrs.size() == 1) {

            slide_one_big.setVisibility(View.VISIBLE);
            slide_two_big.setVisibility(View.GONE);
            slide_three_big.setVisibility(View.GONE);
            slide_four_big.setVisibility(View.GONE);
            slide_five_big.setVisibility(View.GONE);
            slide_one_big.startAnimation(translateAnimation);
        } else if (mDataarrs.size() == 2) {
            // Each branch first clears running animations on all used labels so an earlier show or
            // hide does not carry on. It then shows label i and starts animationl on the others
            // before setting them INVISIBLE; Android keeps drawing a hidden child while an
            // animation is attached, so the exit still plays. An i above the tab count matches no
            // branch and changes nothing.
            if (i == 1) {
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_one_big.setVisibility(View.VISIBLE);
                slide_two_big.startAnimation(animationl);
                slide_two_big.setVisibility(View.INVISIBLE);
            } else if (i == 2) {
                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_two_big.setVisibility(View.VISIBLE);
                slide_one_big.startAnimation(animationl);
                slide_one_big.setVisibility(View.INVISIBLE);
            }

        } else if (mDataarrs.size() == 3) {
            if (i == 1) {
                slide_three_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_one_big.setVisibility(View.VISIBLE);
                slide_three_big.startAnimation(animationl);
                slide_two_big.startAnimation(animationl);

                slide_three_big.setVisibility(View.INVISIBLE);
                slide_two_big.setVisibility(View.INVISIBLE);

            } else if (i == 2) {
                slide_three_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_two_big.setVisibility(View.VISIBLE);
                slide_three_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);

                slide_three_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
            } else if (i == 3) {
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_three_big.setVisibility(View.VISIBLE);

                slide_two_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);

                slide_two_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
            }

        } else if (mDataarrs.size() == 4) {
            if (i == 1) {
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_one_big.setVisibility(View.VISIBLE);
                slide_three_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);
                slide_two_big.startAnimation(animationl);

                slide_four_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_two_big.setVisibility(View.INVISIBLE);

            } else if (i == 2) {
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_two_big.setVisibility(View.VISIBLE);
                slide_three_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);

                slide_four_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
            } else if (i == 3) {
                slide_four_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_three_big.setVisibility(View.VISIBLE);

                slide_two_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);
                slide_two_big.setVisibility(View.INVISIBLE);
                slide_four_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
            } else if (i == 4) {
                slide_three_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_four_big.setVisibility(View.VISIBLE);

                slide_two_big.startAnimation(animationl);
                slide_three_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);
                slide_two_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
            }
        } else if (mDataarrs.size() == 5 || mDataarrs.size() > 5) {
            if (i == 1) {
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_five_big.clearAnimation();
                slide_one_big.setVisibility(View.VISIBLE);
                slide_three_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);
                slide_two_big.startAnimation(animationl);
                slide_five_big.startAnimation(animationl);
                slide_four_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_two_big.setVisibility(View.INVISIBLE);
                slide_five_big.setVisibility(View.INVISIBLE);

            } else if (i == 2) {
                // Same steps as the other cases, except that label two is made visible after the
                // others are hidden rather than before; the end state is the same.
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_five_big.clearAnimation();
                slide_three_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);
                slide_five_big.startAnimation(animationl);
                slide_four_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
                slide_five_big.setVisibility(View.INVISIBLE);
                slide_two_big.setVisibility(View.VISIBLE);

            } else if (i == 3) {
                slide_four_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_five_big.clearAnimation();
                slide_three_big.setVisibility(View.VISIBLE);

                slide_two_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);
                slide_five_big.startAnimation(animationl);

                slide_two_big.setVisibility(View.INVISIBLE);
                slide_four_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
                slide_five_big.setVisibility(View.INVISIBLE);

            } else if (i == 4) {
                slide_three_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_five_big.clearAnimation();
                slide_four_big.setVisibility(View.VISIBLE);

                slide_two_big.startAnimation(animationl);
                slide_three_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);
                slide_five_big.startAnimation(animationl);

                slide_two_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
                slide_five_big.setVisibility(View.INVISIBLE);

            } else if (i == 5) {
                slide_three_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_one_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_five_big.clearAnimation();
                slide_five_big.setVisibility(View.VISIBLE);

                slide_two_big.startAnimation(animationl);
                slide_three_big.startAnimation(animationl);
                slide_one_big.startAnimation(animationl);
                slide_four_big.startAnimation(animationl);

                slide_two_big.setVisibility(View.INVISIBLE);
                slide_three_big.setVisibility(View.INVISIBLE);
                slide_one_big.setVisibility(View.INVISIBLE);
                slide_four_big.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Plays the transition after a small icon tap. It reloads the three animations, finds the
     * currently shown label with animamount, and for the tapped tab i starts animations on the
     * used labels; visibilities are left unchanged except in the one-tab case. If no label is
     * visible (shows is 0), nothing starts. A tap on the tab that is already shown also starts
     * nothing, except with four tabs when tab four is tapped.
     */
    private void get_all_show(int i) {
        // Reloading on each tap gives fresh Animation objects, and the same translateAnimation
        // instance is then started on several labels together.
        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.show_anim);
        animationl = AnimationUtils.loadAnimation(this, R.anim.show_anim_second);
        animation = AnimationUtils.loadAnimation(this, R.anim.show_anim_three);
        if (mDataarrs.size() == 1) {

            slide_one_big.setVisibility(View.VISIBLE);
            slide_two_big.setVisibility(View.GONE);
            slide_three_big.setVisibility(View.GONE);
            slide_four_big.setVisibility(View.GONE);
            slide_five_big.setVisibility(View.GONE);
            slide_one_big.startAnimation(translateAnimation);
        } else if (mDataarrs.size() == 2) {
            // shows is the 1-based index of the first visible large label, or 0 when none is
            // visible. For example, with label two showing and tab one tapped, label one gets
            // translateAnimation and label two gets animationl.
            int shows = animamount();

            if (i == 1) {
                if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);
                } else if (shows == 3) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                }

            } else if (i == 2) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(animationl);
                } else if (shows == 3) {
                    slide_two_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(translateAnimation);
                }

            }

        } else if (mDataarrs.size() == 3) {
            // With three tabs, for example label three showing and tab two tapped, labels two and
            // one get translateAnimation and label three gets animationl.
            int shows = animamount();

            if (i == 1) {
                if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);
                } else if (shows == 3) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(animationl);


                }

            } else if (i == 2) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(animationl);

                } else if (shows == 3) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(animationl);
                }

            } else if (i == 3) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(animationl);
                } else if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);

                }
            }

        } else if (mDataarrs.size() == 4) {
            // With four or five tabs, each branch starts animationl on the label that was showing
            // and translateAnimation on every other used label; only the order of the start calls
            // differs.
            int shows = animamount();
            if (i == 1) {
                if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);
                } else if (shows == 3) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(animationl);


                } else if (shows == 4) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(animationl);


                }

            } else if (i == 2) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(animationl);

                } else if (shows == 3) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(animationl);

                } else if (shows == 4) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(animationl);

                }

            } else if (i == 3) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(animationl);

                } else if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(animationl);

                } else if (shows == 4) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(animationl);

                }
            } else if (i == 4) {
                if (shows == 1) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(animationl);

                } else if (shows == 2) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(animationl);

                } else if (shows == 3) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(animationl);

                } else if (shows == 4) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(animationl);

                }
            }
        } else if (mDataarrs.size() == 5) {
            int shows = animamount();
            if (i == 1) {
                if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);
                } else if (shows == 3) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(animationl);


                } else if (shows == 4) {
                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(animationl);


                } else if (shows == 5) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(animationl);

                }

            } else if (i == 2) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(animationl);

                } else if (shows == 3) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(animationl);

                } else if (shows == 4) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(animationl);

                } else if (shows == 5) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(animationl);

                }

            } else if (i == 3) {
                if (shows == 1) {
                    slide_two_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(animationl);

                } else if (shows == 2) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);

                } else if (shows == 4) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);

                    slide_four_big.startAnimation(animationl);
                } else if (shows == 5) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(animationl);

                }
            } else if (i == 4) {
                if (shows == 1) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(animationl);

                } else if (shows == 2) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);

                } else if (shows == 3) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(animationl);

                } else if (shows == 5) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(animationl);

                }

            } else if (i == 5) {
                if (shows == 1) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(animationl);

                } else if (shows == 2) {
                    slide_four_big.startAnimation(translateAnimation);

                    slide_one_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);
                    slide_two_big.startAnimation(animationl);

                } else if (shows == 3) {
                    slide_four_big.startAnimation(translateAnimation);
                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_five_big.startAnimation(translateAnimation);

                    slide_three_big.startAnimation(animationl);
                } else if (shows == 4) {
                    slide_one_big.startAnimation(translateAnimation);

                    slide_two_big.startAnimation(translateAnimation);
                    slide_three_big.startAnimation(translateAnimation);

                    slide_five_big.startAnimation(translateAnimation);
                    slide_four_big.startAnimation(animationl);

                }
            }
        }
    }

    //    滑动快捷收起所有展示和收起的效果
    public void getall_click() {
        // Resets the large labels before a caller shows one. Used labels become INVISIBLE and
        // unused ones GONE, and running animations are cleared unless a small-icon flag for a used
        // tab is set, so an animation started by get_all_show survives the reset. Each caller then
        // sets one label VISIBLE.
        if (mDataarrs.size() == 1) {


            slide_one_big.setVisibility(View.INVISIBLE);
            slide_two_big.setVisibility(View.GONE);
            slide_three_big.setVisibility(View.GONE);
            slide_four_big.setVisibility(View.GONE);
            slide_five_big.setVisibility(View.GONE);
            if (!isone) {
                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_five_big.clearAnimation();
            }
        } else if (mDataarrs.size() == 2) {


            slide_one_big.setVisibility(View.INVISIBLE);
            slide_two_big.setVisibility(View.INVISIBLE);
            slide_three_big.setVisibility(View.GONE);
            slide_four_big.setVisibility(View.GONE);
            slide_five_big.setVisibility(View.GONE);

            if (!isone && !istwo) {

                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_five_big.clearAnimation();

            }

        } else if (mDataarrs.size() == 3) {


            slide_one_big.setVisibility(View.INVISIBLE);
            slide_two_big.setVisibility(View.INVISIBLE);
            slide_three_big.setVisibility(View.INVISIBLE);
            slide_four_big.setVisibility(View.GONE);
            slide_five_big.setVisibility(View.GONE);
            if (!isone && !istwo && !isthree) {

                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();
                slide_five_big.clearAnimation();

            }

        } else if (mDataarrs.size() == 4) {


            slide_one_big.setVisibility(View.INVISIBLE);
            slide_two_big.setVisibility(View.INVISIBLE);
            slide_three_big.setVisibility(View.INVISIBLE);
            slide_four_big.setVisibility(View.INVISIBLE);
            slide_five_big.setVisibility(View.GONE);

            // With four tabs, label five is GONE, so only labels one to four have their animations
            // cleared.
            if (!isone && !istwo && !isthree && !isfour) {

                slide_one_big.clearAnimation();
                slide_two_big.clearAnimation();
                slide_three_big.clearAnimation();
                slide_four_big.clearAnimation();

            }

        } else if (mDataarrs.size() == 5 || mDataarrs.size() > 5) {
            slide_one_big.setVisibility(View.INVISIBLE);
            slide_two_big.setVisibility(View.INVISIBLE);
            slide_three_big.setVisibility(View.INVISIBLE);
            slide_four_big.setVisibility(View.INVISIBLE);
            slide_five_big.setVisibility(View.INVISIBLE);
            // Together, the two nested conditions require all five flags to be false.
            if (!isone && !istwo && !isfour && !isfive)

                if (!isthree) {

                    slide_one_big.clearAnimation();
                    slide_two_big.clearAnimation();
                    slide_three_big.clearAnimation();
                    slide_four_big.clearAnimation();
                    slide_five_big.clearAnimation();

                }

        }
    }


    public void initData() {
        // Created before the request starts, because processdata adds the parsed data to this
        // adapter and then attaches it to the list.
        mPaipu_tuijian = new Zhuanti_adapter(this);


        // Mode 0 reads the Intent and loads the first response, which is the one processdata
        // consumes.
        GetDataNet(false, 0);
        img_vipback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //解决点击冲突的方法
        SolveClickTouchConflictLayout solve = new SolveClickTouchConflictLayout(this);
        // Each callback only writes a log line; swipes reported here change no state.
        solve.setmSetOnSlideListener(new SolveClickTouchConflictLayout.OnSlideListener() {
            @Override
            public void onRightToLeftSlide() {
                Log.e("yinshi", "这里是滑动了右边");

            }

            @Override
            public void onLeftToRightSlide() {
                Log.e("yinshi", "这里滑动了左边");


            }


            @Override
            public void onUpToDownSlide() {
                Log.e("yinshi", "这里是滑动了上面");

            }


            @Override
            public void onDownToUpSlide() {
                Log.e("yinshi", "这里是滑动了下面");
            }
        });
        //        通过滑动改变底部选中项
        mysrcollview.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                // y stays 0, so movey is the absolute touch position
                                                // within the view, and the view's height is split
                                                // into one band per tab from top to bottom. For
                                                // example, a height of 1000 with four tabs gives
                                                // bands of 250 (integer division), so a move at y
                                                // 300 selects tab two. A value of exactly 0 or
                                                // exactly on a band edge matches no branch. The
                                                // listener returns true for every event, consuming
                                                // it.
                                                float y = 0;
                                                switch (event.getAction()) {
                                                    case MotionEvent.ACTION_MOVE:

                                                        // Casting to int drops the fractional part of the
                                                        // touch position before it is compared with the
                                                        // integer band limits.
                                                        float newdomny = (int) event.getY();


                                                        // Nothing is mapped until processdata has set the tab
                                                        // counts. An empty array makes nav_amount 0 and the
                                                        // integer division below throw.
                                                        if (myalldata == null) {
                                                            break;
                                                        }
                                                        int nav_amount = myalldata.length;
                                                        int measuredHeight = v.getMeasuredHeight();
                                                        float movey = Math.abs(newdomny - y);
                                                        // Each band resets the labels through getall_click,
                                                        // shows the matching large label, and posts the same
                                                        // scroll as the matching label tap in initView.
                                                        if (0 < movey && movey < measuredHeight / nav_amount) {
                                                            getall_click();
                                                            slide_one_big.setVisibility(View.VISIBLE);
                                                            // Band one always scrolls to the top, like tapping
                                                            // label one.
                                                            myscrview.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    myscrview.scrollTo(0, 0);
                                                                }
                                                            });
                                                        } else if (measuredHeight / nav_amount < movey && movey < measuredHeight / nav_amount * 2) {
                                                            getall_click();
                                                            slide_two_big.setVisibility(View.VISIBLE);
                                                            myscrview.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0) != null) {
                                                                        // For tab 2 the offset is row 0's height plus
                                                                        // the header. For example, row 0 at 600 and
                                                                        // header 400 give 1000.
                                                                        myscrview.scrollTo(0, spect_image.getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight());
                                                                    }

                                                                }
                                                            });
                                                        } else if (measuredHeight / nav_amount * 2 < movey && movey < measuredHeight / nav_amount * 3) {
                                                            getall_click();
                                                            slide_three_big.setVisibility(View.VISIBLE);
                                                            myscrview.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1) != null) {
                                                                        myscrview.scrollTo(0, mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + spect_image.getHeight());
                                                                    }

                                                                }
                                                            });
                                                        } else if (measuredHeight / nav_amount * 3 < movey && movey < measuredHeight / nav_amount * 4) {
                                                            getall_click();
                                                            slide_four_big.setVisibility(View.VISIBLE);
                                                            myscrview.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2) != null) {
                                                                        myscrview.scrollTo(0, mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + spect_image.getHeight());
                                                                    }

                                                                }
                                                            });
                                                        } else if (measuredHeight / nav_amount * 4 < movey && movey < measuredHeight / nav_amount * 5) {
                                                            getall_click();
                                                            slide_five_big.setVisibility(View.VISIBLE);
                                                            myscrview.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3) != null) {
                                                                        myscrview.scrollTo(0, mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + spect_image.getHeight());
                                                                    }

                                                                }
                                                            });
                                                        }

                                                        break;
                                                    default:
                                                        break;
                                                }
                                                return true;
                                            }
                                        }
        );
        myscrview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Only a finger lift is examined, and the listener returns false, so the scroll
                // view still performs its own scrolling for every event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        int scroll = v.getScrollY();
                        int height = v.getHeight();
                        int scrollViewMeasuredHeight = myscrview.getChildAt(0).getMeasuredHeight();

                        // True only when the scroll view sits exactly at its bottom, for example
                        // content 3000 high in a 1200 high view at scrollY 1800. The last tab's
                        // label is then shown, after myhuadong hides whichever label was first
                        // visible.
                        if (scroll + height == scrollViewMeasuredHeight) {
                            if (mDataarrs.size() == 1) {
                                myhuadong();
                                slide_one_big.setVisibility(View.VISIBLE);
                            } else if (mDataarrs.size() == 2) {
                                myhuadong();
                                slide_one_big.setVisibility(View.GONE);
                                slide_two_big.setVisibility(View.VISIBLE);
                            } else if (mDataarrs.size() == 3) {
                                myhuadong();
                                slide_one_big.setVisibility(View.GONE);
                                slide_two_big.setVisibility(View.GONE);
                                slide_three_big.setVisibility(View.VISIBLE);
                            } else if (mDataarrs.size() == 4) {
                                myhuadong();
                                slide_one_big.setVisibility(View.INVISIBLE);
                                slide_two_big.setVisibility(View.INVISIBLE);
                                slide_three_big.setVisibility(View.INVISIBLE);
                                slide_four_big.setVisibility(View.VISIBLE);


                            } else if (mDataarrs.size() == 5) {
                                myhuadong();

                                slide_one_big.setVisibility(View.GONE);
                                slide_two_big.setVisibility(View.GONE);
                                slide_three_big.setVisibility(View.GONE);
                                slide_four_big.setVisibility(View.GONE);
                                // getall_click turns the four labels just set to GONE back to
                                // INVISIBLE before label five is shown.
                                getall_click();
                                slide_five_big.setVisibility(View.VISIBLE);

                            } else if (mDataarrs.size() > 5) {
                                // With more than five tabs only myhuadong runs, which hides the
                                // first visible label without showing another.
                                myhuadong();

                            }
                        }

                        break;
                    default:
                        break;
                }
                return false;


            }
        });
        myscrview.setOnScollChangedListener(new ScrollInterceptScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ScrollInterceptScrollView scrollView, int l, int t, int oldl, int oldt) {
                // t is the new vertical offset. It is matched against height sums of the header
                // (H) and list children (h0 to h4), from the top band down; the first matching
                // band wins, and an offset in no band changes nothing. With H 400 and children
                // 600, 500, 700, 300 and 200, t 300 is tab one, 800 tab two, 1600 tab three, 2000
                // tab four, 2600 tab five, and 3000 none. Each condition reads the heights it
                // names, so deeper bands need that many list children attached.
                if (t < mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight()) {
                    getall_click();
                    slide_one_big.setVisibility(View.VISIBLE);
                    // Scrolling back into a band clears that tab's small-icon flag, so later
                    // resets clear animations again.
                    if (isone)
                        isone = false;
                } else if (t > mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() && t < mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + spect_image.getHeight()) {
                    getall_click();
                    if (istwo) {
                        istwo = false;
                    }
                    // myalldata has one slot per tab, so with fewer than two groups the second
                    // band shows label one and removes label two.
                    if (myalldata.length < 2) {
                        slide_one_big.setVisibility(View.VISIBLE);
                        slide_two_big.setVisibility(View.GONE);
                    } else {
                        slide_two_big.setVisibility(View.VISIBLE);
                        slide_one_big.setVisibility(View.INVISIBLE);
                    }
                } else if (t > mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + spect_image.getHeight() && t < mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight()) {
                    getall_click();
                    if (isthree) {
                        isthree = false;
                    }
                    // A recorded tap on label four or five wins over label three here and is then
                    // forgotten; otherwise label three is shown.
                    if (clicking == 4) {

                        slide_four_big.setVisibility(View.VISIBLE);
                        clicking = 0;
                    } else if (clicking == 5) {
                        slide_five_big.setVisibility(View.VISIBLE);
                        clicking = 0;
                    } else {
                        slide_three_big.setVisibility(View.VISIBLE);
                    }
                } else if (t > mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() && t < mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3).getHeight() + spect_image.getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight()) {
                    getall_click();

                    // Label four is shown after the reset, and its flag is cleared in the same
                    // pass.
                    slide_four_big.setVisibility(View.VISIBLE);
                    if (isfour) {
                        isfour = false;
                    }
                } else if (t > mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3).getHeight() + spect_image.getHeight() && t < mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(4).getHeight() + spect_image.getHeight()) {
                    getall_click();
                    if (isfive) {
                        isfive = false;
                    }

                    slide_five_big.setVisibility(View.VISIBLE);
                } else if (t > mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(1).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(2).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(3).getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(4).getHeight() + spect_image.getHeight() + mSuperRefreshRecyclerView.getLayoutManager().getChildAt(0).getHeight()) {
                    // Past the sum of all five children, the header and the first child once more,
                    // label five is shown.
                    getall_click();

                    slide_five_big.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    private void GetDataNet(boolean b, int mydata) {
        // Chooses the request by mydata: 0 reads the url, header image and title from the
        // launching Intent, shows the title and requests that url; 1 requests the next page. Other
        // values do nothing.
        if (mydata == 0) {

            Intent mIntent = getIntent();
            String burl = mIntent.getStringExtra("url");
            // Stored before the request starts, so processdata can load the header image when the
            // response arrives.
            maimages = mIntent.getStringExtra("image");
            mytittle = mIntent.getStringExtra("tittle");
            // The title is shown at once, before the request returns.
            txt_sort_name.setText(mytittle);


            getData(burl);
        } else if (mydata == 1) {
            // For example, a stored page of 3 requests DPConfig.zhuanti followed by /1/3; an empty
            // page leaves the URL ending in /1/.
            String url = DPConfig.zhuanti + "/1/" + mypage;
            getDataload(url);
        }
    }

    public void getData(String url) {

        // Fetches the topic through ClHttpGet and handles the result in httpGetFinish. Only code
        // 200 is processed; any other code leaves the tabs in their layout state.
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String response = result.getResult();

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // optString yields an empty string when page is missing, so mypage never
                        // becomes null here.
                        mypage = jsonObject.optString("page").toString();
                        // processdata runs only when type_arr and arr_list are both present and
                        // non-empty as text. An array value yields its JSON text here, so even an
                        // empty array [] passes.
                        if (!jsonObject.optString("type_arr").equals("") && !jsonObject.optString("arr_list").equals("")) {
                            processdata(response);
                        }
                        if (jsonObject.optString("data").equals("")) {

                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object is only logged, and no tab state is
                        // set.
                        e.printStackTrace();
                    }


                }


            }
        }).execute(url);

    }

    private void getDataload(String url) {

        // Fetches a further page. When the response's data field is non-empty and
        // mCard_tuijian_bean holds a list, it stores the new page value and keeps that list in
        // mDataBeanList_loaddata.
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String response = result.getResult();

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        if (!jsonObject.optString("data").equals("")) {
                            if (mCard_tuijian_bean.getData() != null) {
                                mypage = jsonObject.optString("page");

                                mDataBeanList_loaddata = mCard_tuijian_bean.getData();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }
        }).execute(url);

    }

    private void processdata(String response) {
        // Turns a response into tab state and list data. It checks through Isdata_bean that
        // arr_list and type_arr exist, parses the full bean, sets mDataarrs and sizes myalldata to
        // it, and shows one small icon per tab. It then flattens arr_list into mObjects, hands
        // everything to the adapter, and sets the titles, the first large label and the header
        // image.
        mIsdata_bean = JSONisempty(response);
        if (mIsdata_bean.getArr_list() != null && mIsdata_bean.getType_arr() != null) {
            mSpect_zhuanti_bean = JSONparses(response);
            spect_data = mSpect_zhuanti_bean.getArr_list();
            mDataarrs = mSpect_zhuanti_bean.getType_arr();
            // One count slot per tab. The loop below writes slot i for arr_list element i, so
            // arr_list must not have more elements than type_arr.
            myalldata = new int[mDataarrs.size()];
            if (mDataarrs.size() == 1) {
                slide_one.setVisibility(View.VISIBLE);
                slide_two.setVisibility(View.GONE);
                slide_three.setVisibility(View.GONE);
                slide_four.setVisibility(View.GONE);
                slide_five.setVisibility(View.GONE);

            } else if (mDataarrs.size() == 2) {
                slide_one.setVisibility(View.VISIBLE);
                slide_two.setVisibility(View.VISIBLE);
                slide_three.setVisibility(View.GONE);
                slide_four.setVisibility(View.GONE);
                slide_five.setVisibility(View.GONE);

            } else if (mDataarrs.size() == 3) {
                slide_one.setVisibility(View.VISIBLE);
                slide_two.setVisibility(View.VISIBLE);
                slide_three.setVisibility(View.VISIBLE);
                slide_four.setVisibility(View.GONE);
                slide_five.setVisibility(View.GONE);

            } else if (mDataarrs.size() == 4) {
                slide_one.setVisibility(View.VISIBLE);
                slide_two.setVisibility(View.VISIBLE);
                slide_three.setVisibility(View.VISIBLE);
                slide_four.setVisibility(View.VISIBLE);
                slide_five.setVisibility(View.GONE);

            } else if (mDataarrs.size() == 5) {
                slide_one.setVisibility(View.VISIBLE);
                slide_two.setVisibility(View.VISIBLE);
                slide_three.setVisibility(View.VISIBLE);
                slide_four.setVisibility(View.VISIBLE);
                slide_five.setVisibility(View.VISIBLE);

            } else {
                // More than five tab entries show all five icons, the same as five.
                slide_one.setVisibility(View.VISIBLE);
                slide_two.setVisibility(View.VISIBLE);
                slide_three.setVisibility(View.VISIBLE);
                slide_four.setVisibility(View.VISIBLE);
                slide_five.setVisibility(View.VISIBLE);
            }
            if (response != null) {
                try {
                    // arr_list is read as an array whose elements are arrays of objects. For
                    // arr_list [[a,b],[c]] with two tabs, mObjects gets a, b and c and myalldata
                    // becomes [2, 1].
                    JSONArray jsonArray = new JSONArray(spect_data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String mydata = jsonArray.get(i).toString();
                        if (!mydata.isEmpty()) {

                        }
                        try {
                            JSONArray jsonArraya = jsonArray.getJSONArray(i);

                            // Set before the objects are copied, so an element that fails partway
                            // keeps its full length here, while only its earlier objects, followed
                            // by the fixed object, reach mObjects.
                            myalldata[i] = jsonArraya.length();

                            for (int j = 0; j < jsonArraya.length(); j++) {
                                JSONObject ja = jsonArraya.getJSONObject(j);
                                mObjects.add(ja);
                            }


                        } catch (JSONException e) {
                            // An element that is not an array leaves its count at 0 and adds the
                            // fixed object instead.
                            mObjects.add(object);

                        }
                    }
                } catch (JSONException e) {
                    // If arr_list itself is not an array, mObjects gets nothing new, but the
                    // adapter is still given the lists below.
                    e.printStackTrace();
                }
                // The adapter receives the flattened objects, the raw arr_list text and the
                // per-tab counts, then the tab entries. setAdapter comes after this, so the list
                // is attached with its data already in place.
                mPaipu_tuijian.addData_new(mObjects, spect_data, myalldata);
                mPaipu_tuijian.getimgortittle(mDataarrs);
                //创建默认的线性LayoutManager
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


                mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);


                // Titles are written for the first tabs, up to five. Label one starts VISIBLE, the
                // other used labels INVISIBLE and unused ones GONE, which is the state the tab
                // handlers start from.
                if (mDataarrs.size() == 1) {
                    ontittle.setText(mDataarrs.get(0).getSpecial_name());
                    slide_one_big.setVisibility(View.VISIBLE);
                    slide_two_big.setVisibility(View.GONE);
                    slide_three_big.setVisibility(View.GONE);
                    slide_four_big.setVisibility(View.GONE);
                    slide_five_big.setVisibility(View.GONE);

                } else if (mDataarrs.size() == 2) {
                    ontittle.setText(mDataarrs.get(0).getSpecial_name());
                    twotittle.setText(mDataarrs.get(1).getSpecial_name());
                    slide_one_big.setVisibility(View.VISIBLE);
                    slide_two_big.setVisibility(View.INVISIBLE);
                    slide_three_big.setVisibility(View.GONE);
                    slide_four_big.setVisibility(View.GONE);
                    slide_five_big.setVisibility(View.GONE);

                } else if (mDataarrs.size() == 3) {
                    ontittle.setText(mDataarrs.get(0).getSpecial_name());
                    twotittle.setText(mDataarrs.get(1).getSpecial_name());
                    threetirrle.setText(mDataarrs.get(2).getSpecial_name());
                    slide_one_big.setVisibility(View.VISIBLE);
                    slide_two_big.setVisibility(View.INVISIBLE);
                    slide_three_big.setVisibility(View.INVISIBLE);
                    slide_four_big.setVisibility(View.GONE);
                    slide_five_big.setVisibility(View.GONE);

                } else if (mDataarrs.size() == 4) {
                    ontittle.setText(mDataarrs.get(0).getSpecial_name());
                    twotittle.setText(mDataarrs.get(1).getSpecial_name());
                    threetirrle.setText(mDataarrs.get(2).getSpecial_name());
                    fourtittle.setText(mDataarrs.get(3).getSpecial_name());
                    slide_one_big.setVisibility(View.VISIBLE);
                    slide_two_big.setVisibility(View.INVISIBLE);
                    slide_three_big.setVisibility(View.INVISIBLE);
                    slide_four_big.setVisibility(View.INVISIBLE);
                    slide_five_big.setVisibility(View.GONE);
                } else if (mDataarrs.size() == 5) {
                    ontittle.setText(mDataarrs.get(0).getSpecial_name());
                    twotittle.setText(mDataarrs.get(1).getSpecial_name());
                    threetirrle.setText(mDataarrs.get(2).getSpecial_name());
                    fourtittle.setText(mDataarrs.get(3).getSpecial_name());
                    fivetittle.setText(mDataarrs.get(4).getSpecial_name());
                    slide_one_big.setVisibility(View.VISIBLE);
                    slide_two_big.setVisibility(View.INVISIBLE);
                    slide_three_big.setVisibility(View.INVISIBLE);
                    slide_four_big.setVisibility(View.INVISIBLE);
                    slide_five_big.setVisibility(View.INVISIBLE);
                } else {
                    ontittle.setText(mDataarrs.get(0).getSpecial_name());
                    twotittle.setText(mDataarrs.get(1).getSpecial_name());
                    threetirrle.setText(mDataarrs.get(2).getSpecial_name());
                    fourtittle.setText(mDataarrs.get(3).getSpecial_name());
                    fivetittle.setText(mDataarrs.get(4).getSpecial_name());
                    slide_one_big.setVisibility(View.VISIBLE);
                    slide_two_big.setVisibility(View.INVISIBLE);
                    slide_three_big.setVisibility(View.INVISIBLE);
                    slide_four_big.setVisibility(View.INVISIBLE);
                    slide_five_big.setVisibility(View.INVISIBLE);
                }
                // Loads the Intent's image value into spect_image with Glide; once laid out, its
                // height enters every scroll offset past the first group.
                Glide.with(this).load(maimages).into(spect_image);
            }
        }


    }

    private Spect_zhuanti_bean JSONparses(String response) {
        // Maps the whole response onto Spect_zhuanti_bean with fastjson, including arr_list as
        // text and type_arr as a list of entries.
        return JSON.parseObject(response, Spect_zhuanti_bean.class);
    }

    //解析是否为空的返回值
    private Isdata_bean JSONisempty(String response) {
        // Maps the response onto Isdata_bean. processdata uses it only to check that arr_list and
        // type_arr are present before the full parse.
        return JSON.parseObject(response, Isdata_bean.class);
    }

    public void myhuadong() {
        // Hides the first VISIBLE large label, checking one to five in order, by setting it GONE.
        // At most one label changes, and nothing happens if none is visible. The bottom-of-scroll
        // handler calls it before showing the last tab's label.
        if (slide_one_big.getVisibility() == View.VISIBLE) {
            slide_one_big.setVisibility(View.GONE);
        } else if (slide_two_big.getVisibility() == View.VISIBLE) {
            slide_two_big.setVisibility(View.GONE);
        } else if (slide_three_big.getVisibility() == View.VISIBLE) {
            slide_three_big.setVisibility(View.GONE);
        } else if (slide_four_big.getVisibility() == View.VISIBLE) {
            slide_four_big.setVisibility(View.GONE);
        } else if (slide_five_big.getVisibility() == View.VISIBLE) {
            slide_five_big.setVisibility(View.GONE);
        }
    }

    public int animamount() {
        // Returns the 1-based index of the first VISIBLE large label, checked from one to five, or
        // 0 when none is visible; for example, label one INVISIBLE and label three VISIBLE give 3.
        // get_all_show uses it to pick which label gets animationl.
        int k = 0;

        if (slide_one_big.getVisibility() == View.VISIBLE) {
            k = 1;

        } else if (slide_two_big.getVisibility() == View.VISIBLE) {

            k = 2;
        } else if (slide_three_big.getVisibility() == View.VISIBLE) {

            k = 3;
        } else if (slide_four_big.getVisibility() == View.VISIBLE) {

            k = 4;
        } else if (slide_five_big.getVisibility() == View.VISIBLE) {

            k = 5;
        }


        return k;
    }
}
