/*
 * Shows two saved-content lists, one for card records and one for news, and switches between them
 * in a frame layout through two title labels. The same fragments are also given to a view pager
 * through an adapter titled 牌谱 and 资讯. initdata builds the fragment list, shows the second
 * fragment first and wires the labels. switchFragment adds or shows the target, hides the previous
 * one and remembers the visible fragment in tempfragemnt, while the mysave and myupdate flags let
 * each label act only when the other tab is current. getData fetches JSON over HTTP and passes any
 * response with a non-empty data field to processdata, which parses it into beans and feeds the
 * recommendation adapter.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.adapter.Shop_main_viewpager_adapter;
import com.torrerel.adapter.mysave_adapter.My_update_adapter;
import com.torrerel.adapter.paipu_adapter.Randrom_adapter;
import com.torrerel.base.BaseFragment;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.bean.mypaipu.Update_check_bean;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.My_paipu.My_link_fragment;
import com.torrerel.fragment.My_paipu.My_zhixun_fragment;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPActivity3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_paipu_love_two extends DPActivity3 {
    private ViewPager myviewpager;
    private ImageView backimage;
    private Shop_main_viewpager_adapter shop_main_viewpager_adapter;
    /**
     * Tab titles for the view pager adapter; their order matches mFragmentList (index 0 link
     * fragment, index 1 news fragment).
     */
    private String[] mtittle = new String[]{"牌谱", "资讯"};
    private List<Fragment> mFragmentList;
    private TextView apptitle, updates;
    private FrameLayout frameLayout;
    /**
     * Exactly one of these is true at a time and both flip together in the click handlers: mysave
     * true lets the title label switch tabs, myupdate true lets the updates label switch.
     */
    private boolean mysave = true, myupdate = false;
    private Randrom_adapter mPaipu_tuijian;
    /**
     * The fragment currently shown in the frame, or null before the first switch; switchFragment
     * compares against it to skip a transaction when the target is already visible.
     */
    private Fragment tempfragemnt = null;
    BaseFragment basefragemnts;
    private Isdata_bean mIsdata_bean;
    private Card_tuijian_bean mCard_tuijian_bean;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private LinearLayoutManager linearLayoutManager;
    private View idlove, idc;
    private List<Update_check_bean.DataBean> mDataBeen;
    private Update_check_bean mUpdate_check_bean;
    private My_update_adapter mMy_update_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylove_two);
        Set_xiaomi_util.processMIUI(this,true);
        backimage = (ImageView) findViewById(R.id.backimage);
        myviewpager = (ViewPager) findViewById(R.id.myviewpager);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        idlove = findViewById(R.id.idlove);
        idc = findViewById(R.id.idc);
        initview();
        initdata();
    }

    private void initview() {
        apptitle = (TextView) findViewById(R.id.apptitle);
        updates = (TextView) findViewById(R.id.updates);
    }

    private void initdata() {

        //增加fragment
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new My_link_fragment());
        mFragmentList.add(new My_zhixun_fragment());
        // Index 1, the news fragment, is shown first, which fits the starting flags: mysave is
        // true, so only the title label responds until a switch happens.
        switchFragment(getFragement(1));
        shop_main_viewpager_adapter = new Shop_main_viewpager_adapter(getSupportFragmentManager(), mtittle, mFragmentList);
        myviewpager.setAdapter(shop_main_viewpager_adapter);

        //监听
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                My_paipu_love_two.this.finish();
            }
        });
        apptitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While mysave is true the frame shows index 1, so this click moves to index 0,
                // darkens the title label, swaps the indicator views and hands the next switch to
                // the updates label. A repeat click does nothing because the flag is now false.
                if (mysave) {
                    mysave = false;
                    myupdate = true;
                    apptitle.setTextColor(Color.parseColor("#282828"));
                    updates.setTextColor(Color.parseColor("#b7b7b7"));
                    idlove.setVisibility(View.VISIBLE);
                    idc.setVisibility(View.GONE);
                    basefragemnts = getFragement(0);
                    switchFragment(basefragemnts);

                }
            }
        });
        updates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverse of the title click: it moves back to index 1, shows the other indicator
                // and re-enables the title label.
                if (myupdate) {
                    myupdate = false;
                    mysave = true;
                    updates.setTextColor(Color.parseColor("#282828"));
                    idlove.setVisibility(View.GONE);
                    idc.setVisibility(View.VISIBLE);
                    apptitle.setTextColor(Color.parseColor("#b7b7b7"));
                    basefragemnts = getFragement(1);
                    switchFragment(basefragemnts);

                }

            }
        });

    }

    /**
     * Adds the target on its first display or shows it if it was added before, and hides the
     * previously visible fragment rather than removing it, so each fragment keeps its view and
     * state across switches. Passing null or the fragment already shown does nothing and leaves
     * tempfragemnt unchanged.
     */
    private void switchFragment(Fragment basefragemnt) {
        if (basefragemnt != tempfragemnt) {
            if (basefragemnt != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (!basefragemnt.isAdded()) {    // 先判断是否被add过
                    if (tempfragemnt != null) {
                        ft.hide(tempfragemnt); // 隐藏当前的fragment，add下一个到Activity中
                    }
                    ft.add(R.id.frameLayout, basefragemnt);
                } else {
                    if (tempfragemnt != null) {
                        ft.hide(tempfragemnt);
                    }
                    ft.show(basefragemnt); // 隐藏当前的fragment，显示下一个
                }
                ft.commit();
                tempfragemnt = basefragemnt;
            }
        }
    }
    /**
     * Returns the fragment at the given index cast to BaseFragment, or null when the list is null
     * or empty; an index past the end throws, and the cast requires every element to be a
     * BaseFragment.
     */
    private BaseFragment getFragement(int position) {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            BaseFragment baseFragment = ((BaseFragment) mFragmentList.get(position));
            return baseFragment;
        }
        return null;
    }

    //推荐数据
    private void GetDataNet(boolean isOnePage, int loadtag) {
        String myuserpic = DPConfig.Mypaipu_shengh;
    }

    private Update_check_bean JSONparseanyale(String resultStr) {
        Update_check_bean bean;
        bean = JSON.parseObject(resultStr, Update_check_bean.class);
        return bean;
    }



    public void getData(String url) {
        // The listener runs when the request finishes; only status 200 is handled, and any other
        // code is ignored with no feedback.
        ClHttpGet get1 = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult httpResult) {
                switch (httpResult.getCode()) {
                    case 200:
                        String resultStr = httpResult.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            // optString returns "" for a missing key, so a response with no data
                            // key or an empty data string is skipped; malformed JSON lands in the
                            // catch and is only printed.
                            if (!jsonObject.optString("data").equals("")) {

                                processdata(resultStr);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
            }
        });
        get1.execute(url);

    }

    /**
     * Parses the same response twice, first into Isdata_bean to check that data is present and
     * then into Card_tuijian_bean for the item list. The items are appended to the recommendation
     * adapter, whose click listener opens NewsCardetial with the clicked item's url_view.
     */
    private void processdata(String response) {
        mIsdata_bean = JSONisempty(response);

        if (mIsdata_bean.getData() != null) {
            mCard_tuijian_bean = JSONparse(response);
            mDataBeanList = mCard_tuijian_bean.getData();

            // An empty list leaves the adapter and its listener untouched.
            if (response != null && !mDataBeanList.isEmpty()) {
                mPaipu_tuijian.addData(mDataBeanList);
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mPaipu_tuijian.setItemClickListener(new Randrom_adapter.OnItemClickListener() {
                    @Override
                    public void onItemClicks(int position) {
                        Intent intent = new Intent(My_paipu_love_two.this, NewsCardetial.class);
                        // The position indexes the adapter's full accumulated list, so items from
                        // earlier loads resolve too.
                        intent.putExtra("url", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getUrl_view());
                        My_paipu_love_two.this.startActivity(intent);
                    }
                });

            }

        }
    }

    private Isdata_bean JSONisempty(String response) {
        Isdata_bean myCardbean2;
        myCardbean2 = JSON.parseObject(response, Isdata_bean.class);
        return myCardbean2;
    }

    private Card_tuijian_bean JSONparse(String response) {
        Card_tuijian_bean myCardbean;
        myCardbean = JSON.parseObject(response, Card_tuijian_bean.class);
        return myCardbean;


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
