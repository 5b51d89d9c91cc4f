/*
 * Inflates the same tuijian_random layout as the other recommendation fragments, but binds no
 * views and loads no data.
 */
package com.torrerel.fragment.dipaipu;

import android.view.View;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.base.BaseFragment;
import com.torrerel.dipaiapp.R;

public class Tuijian_pu_random_two extends BaseFragment {
    @Override
    public View initView() {
        View view= CVTD.resConvertView(getContext(), R.layout.tuijian_random);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
