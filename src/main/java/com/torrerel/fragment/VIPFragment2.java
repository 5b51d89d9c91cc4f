/*
 * Host that switches the center and shop fragments itself instead of using tabs: two header texts
 * act as tabs, the active one red (0xffe40000) and the other white. The center fragment is placed
 * at view creation with replace, the shop is added on first selection, and later switches hide one
 * and show the other, so both keep their state once created. Choosing the center, or this fragment
 * becoming visible, triggers a center refetch.
 */
package com.torrerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPServiceActivity;

public class VIPFragment2 extends Fragment implements View.OnClickListener {

    private View contextView;
    private TextView txtCenter, txtShop;
    private VIPCenterFragment vip;
    private VIPShopFragment shop;
    private ImageView vipService;

    public VIPFragment2() {
        // Required empty public constructor
    }

    public static VIPFragment2 newInstance() {
        VIPFragment2 fragment = new VIPFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contextView = CVTD.resConvertView(getContext(), R.layout.fragment_vipfragment2);
        txtCenter = (TextView) contextView.findViewById(R.id.txt_vip);
        txtShop = (TextView) contextView.findViewById(R.id.txt_shop);
        vipService = (ImageView) contextView.findViewById(R.id.image_vipservice);

        txtCenter.setOnClickListener(this);
        txtShop.setOnClickListener(this);
        vipService.setOnClickListener(this);

        setDefaultFragment();
        return contextView;
    }

    /**
     * Uses getFragmentManager, the host's manager, and replace first removes whatever sits in
     * framelayout_content.
     */
    private void setDefaultFragment() {
        txtCenter.setTextColor(0xffe40000);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        vip = new VIPCenterFragment();
        ft.replace(R.id.framelayout_content, vip);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        switch (v.getId()) {
            case R.id.txt_vip:
                txtCenter.setTextColor(0xffe40000);
                txtShop.setTextColor(0xffffffff);
                if (vip == null) {
                    vip = new VIPCenterFragment();
                }
                if (shop != null) {
                    ft.hide(shop);
                }
                ft.show(vip);
                // The refetch goes through the static instance, the last VIPCenterFragment to run
                // onCreate, which is not necessarily vip.
                VIPCenterFragment.instance.getData(true);
                break;
            case R.id.txt_shop:
                txtShop.setTextColor(0xffe40000);
                txtCenter.setTextColor(0xffffffff);
                // The shop is created and added once; afterwards it is only shown and hidden.
                if (shop == null) {
                    shop = new VIPShopFragment();
                    ft.add(R.id.framelayout_content, shop);
                }
                if (vip != null) {
                    ft.hide(vip);
                }
                ft.show(shop);
                break;
            case R.id.image_vipservice:
                Intent intent = new Intent(getContext(), VIPServiceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The transaction built above is committed 100 ms later, even the empty one after the
        // service button. If the host saves its state first, the commit is still allowed and
        // the tab change may be lost.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ft.commitAllowingStateLoss();
            }
        }, 100);
    }

    /**
     * This can run before onCreateView; vip is then null, so a fresh, unattached VIPCenterFragment
     * is made, its response is dropped by getData's getActivity() check, and setDefaultFragment
     * later replaces vip with another instance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (vip == null) {
                vip = new VIPCenterFragment();
            }
            vip.getData(true);
        }
    }
}
