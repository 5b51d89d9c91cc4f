/*
 * Full-area loading overlay inflated from group_loading_view. It registers an empty click listener
 * so touches on the overlay are consumed instead of reaching the views beneath it.
 */
package com.torrerel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

public class DpLoadingView extends RelativeLayout {

    public DpLoadingView(Context context) {
        // Delegates to the two-argument constructor, which does all the inflation.
        this(context, null);
    }

    public DpLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.group_loading_view,this, true);
        CVTD.ViewToDesignerPX(this);
        // 拦截点击，避免点击穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

}
