/*
 * Gives page fragments a fixed lifecycle: onCreate stores the host activity in mcontent,
 * onCreateView takes its view from the subclass's initView, and onActivityCreated then calls
 * initData, so initData always runs after initView and may use the views it built.
 */
package com.torrerel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 牌谱页面Fragment的基类
 * 子类在initView中创建并返回布局，在initData中初始化数据
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting activity, set in onCreate.
     */
    protected Context mcontent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontent = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not passed on, so initView must inflate or build its own
        // root view.
        return initView();
    }

    /**
     * Runs each time the view has been created, after initView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 初始化布局
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public void initData() {
    }
}
