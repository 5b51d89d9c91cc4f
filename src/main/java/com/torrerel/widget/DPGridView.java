/*
 * Makes a GridView measure to the full height of all its rows: onMeasure replaces the height spec
 * with a very large AT_MOST bound.
 */
package com.torrerel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义的重写GridView的onMeasure方法，用来重新计算GridView高度
 */
public class DPGridView extends GridView
{

	@TargetApi(21)
	public DPGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public DPGridView(Context context) {
		super(context);
	}
	public DPGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public DPGridView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec;
		// the top two bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
