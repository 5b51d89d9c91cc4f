/*
 * An activity with two tabs, apptitle and updates. Tapping a tab switches frameLayout between a
 * My_link_fragment and a My_update_fragment: the current fragment is hidden and the target is
 * added or shown. The same fragment list is also given to a ViewPager adapter. The flags mysave
 * and myupdate let a tap act only when the other tab is active. getData fetches a URL and, when
 * the response has a non-empty data field, parses it with fastjson into Card_tuijian_bean items
 * for the Randrom_adapter, whose item clicks open NewsCardetial with the item's url_view.
 */
package com.torrerel.dipaiapp.newpaipu;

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
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.My_paipu.My_link_fragment;
import com.torrerel.fragment.My_paipu.My_update_fragment;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPActivity3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_paipu_love extends DPActivity3 {

    private Update_check_bean mUpdate_check_bean;
    private List<Update_check_bean.DataBean> mDataBeen;
    // 适配器
    private My_update_adapter mMy_update_adapter;
    private Isdata_bean mIsdata_bean;
    private Card_tuijian_bean mCard_tuijian_bean;
    private List<Card_tuijian_bean.DataBean> mDataBeanList;
    private Randrom_adapter mPaipu_tuijian;

    private List<Fragment> mFragmentList;
    /**
     * Page titles for the ViewPager adapter, in the same order as mFragmentList.
     */
    private String[] mtittle = {"收藏", "上传"};
    private Shop_main_viewpager_adapter shop_main_viewpager_adapter;
    private View idlove, idc;
    private ImageView backimage;
    private TextView apptitle;
    private ViewPager myviewpager;
    private TextView updates;
    private LinearLayoutManager linearLayoutManager;
    private FrameLayout frameLayout;
    /**
     * Exactly one flag is true after each tab tap. mysave starts true because the index-1 fragment
     * is shown first, so only apptitle can switch at the start.
     */
    private boolean mysave = true, myupdate = false;
    /**
     * The fragment currently shown in frameLayout; switchFragment hides it on the next switch.
     */
    private Fragment tempfragemnt = null;
    BaseFragment basefragemnts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylove);
        Set_xiaomi_util.processMIUI(this, true);
        backimage = findViewById(R.id.backimage);
        myviewpager = findViewById(R.id.myviewpager);
        frameLayout = findViewById(R.id.frameLayout);
        idlove = findViewById(R.id.idlove);
        idc = findViewById(R.id.idc);
        initview();
        initdata();
    }

    private void initview() {
        apptitle = findViewById(R.id.apptitle);
        updates = findViewById(R.id.updates);
    }

    private void initdata() {
        mPaipu_tuijian = new Randrom_adapter(this);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new My_link_fragment());
        mFragmentList.add(new My_update_fragment());
        // Shows the fragment at index 1 first, which matches the starting state of the flags.
        switchFragment(getFragement(1));

        shop_main_viewpager_adapter = new Shop_main_viewpager_adapter(getSupportFragmentManager(), mtittle, mFragmentList);
        myviewpager.setAdapter(shop_main_viewpager_adapter);

        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apptitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while mysave is set. The active tab text turns #282828 and the
                // inactive one #b7b7b7, idlove shows and idc hides, then fragment 0 is shown.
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
            public void onClick(View v) {
                // The reverse of the apptitle tap: the colours and indicators swap back and
                // fragment 1 is shown.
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
     * Returns early when the target is null or already shown, so a repeated tap commits no
     * transaction. On the first call tempfragemnt is null, so the target is only added. Later
     * calls hide the current fragment, then either add the target (first time) or show it.
     */
    private void switchFragment(Fragment targetFragment) {
        if (targetFragment == tempfragemnt || targetFragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (tempfragemnt != null) {
                ft.hide(tempfragemnt);
            }
            ft.add(R.id.frameLayout, targetFragment);
        } else {
            if (tempfragemnt != null) {
                ft.hide(tempfragemnt);
            }
            ft.show(targetFragment);
        }
        ft.commit();
        tempfragemnt = targetFragment;
    }

    /**
     * 获取Fragment
     */
    private BaseFragment getFragement(int position) {
        // Returns null when the list is null or empty; otherwise position must be within the list.
        // For example, index 1 of the two entries is My_update_fragment. Each entry must extend
        // BaseFragment, or the cast throws.
        return mFragmentList != null && mFragmentList.size() > 0 ?
                (BaseFragment) mFragmentList.get(position)
                : null;
    }

    private void GetDataNet(boolean refresh, int first) {
        // 请求URL
        String url = DPConfig.Mypaipu_shengh;
    }

    private Update_check_bean JSONparseanyale(String resultStr) {
        return JSON.parseObject(resultStr, Update_check_bean.class);
    }

    // ======================= 推荐牌谱 ===========================
    public void getData(String url) {
        ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    String resultStr = clHttpResult.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        String klor = resultJson.optString("data");
                        // data 不为空时处理
                        if (!klor.equals("")) {
                            processdata(resultStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        clHttpGet.execute(url);
    }

    /**
     * 推荐牌谱数据处理
     *
     * @param response response
     */
    private void processdata(String response) {
        // The response is parsed twice: first as Isdata_bean, to check that data is non-null, then
        // as Card_tuijian_bean, for the list.
        mIsdata_bean = JSONisempty(response);
        if (mIsdata_bean.getData() != null) {
            // 推荐牌谱
            mCard_tuijian_bean = JSONparse(response);
            mDataBeanList = mCard_tuijian_bean.getData();
            if (response != null && !mDataBeanList.isEmpty()) {
                mPaipu_tuijian.addData(mDataBeanList);
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // position is looked up in the adapter's getAllList() at click time, not in this
                // response's mDataBeanList.
                mPaipu_tuijian.setItemClickListener(new Randrom_adapter.OnItemClickListener() {
                    @Override
                    public void onItemClicks(int position) {
                        Intent intent = new Intent(My_paipu_love.this, NewsCardetial.class);
                        intent.putExtra("url", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getUrl_view());
                        startActivity(intent);
                    }
                });

            }
        }
    }

    private Isdata_bean JSONisempty(String response) {
        return JSON.parseObject(response, Isdata_bean.class);
    }

    private Card_tuijian_bean JSONparse(String response) {
        return JSON.parseObject(response, Card_tuijian_bean.class);
    }


    /**
     * These lifecycle overrides only call the superclass, so DPActivity3's behaviour applies
     * unchanged.
     */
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
