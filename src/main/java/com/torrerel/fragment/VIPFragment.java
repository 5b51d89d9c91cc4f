/*
 * Hosts the membership area as a FragmentTabHost with two child tabs, the center
 * (VIPCenterFragment) and the shop (VIPShopFragment), using inflated text views as indicators,
 * plus an image that opens the service screen. When this fragment becomes visible, it asks the
 * center fragment to refetch through its static instance.
 */
package com.torrerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPServiceActivity;

public class VIPFragment extends Fragment {

    public static VIPFragment instance = null;

    private View mContextView;
    public static VIPFragment ff;
    private ImageView vipService;
    FragmentTabHost mFragmentTabHost;
    public TextView center;
    public TextView shop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContextView = CVTD.resConvertView(getContext(), R.layout.fragment_vip);
        //中心标题
        center = (TextView) CVTD.resConvertView(getContext(), R.layout.item_vip_tab);
        center.setText("会员中心");
        center.setGravity(Gravity.LEFT);
        //商城标题
        shop = (TextView) CVTD.resConvertView(getContext(), R.layout.item_vip_tab);
        shop.setText("积分商城");
        shop.setGravity(Gravity.RIGHT);

        vipService = (ImageView) mContextView.findViewById(R.id.image_vipservice);
        vipService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VIPServiceActivity.class);
                startActivity(intent);
            }
        });

        //分页
        mFragmentTabHost = (FragmentTabHost) mContextView.findViewById(android.R.id.tabhost);
        // setup must run before addTab; the tabs live in the child fragment manager, so their
        // lifecycle follows this fragment.
        mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        // The tab ids "center" and "shop" are the strings that onTabChanged receives.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("center").setIndicator(center), VIPCenterFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("shop").setIndicator(shop), VIPShopFragment.class, null);
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("center")) {
                }
            }
        });
        return mContextView;
    }

    boolean isUserVisibleHint = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isUserVisibleHint = isVisibleToUser;
        if (isVisibleToUser) {
            // 可见时若会员中心已加载过则刷新数据
            VIPCenterFragment.instance.firstcome = false;
            if (VIPCenterFragment.instance.IsPrimier) {
                VIPCenterFragment.instance.getData(true);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
