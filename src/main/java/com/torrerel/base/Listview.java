package com.torrerel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中使用的ListView，重写onMeasure方法显示全部条目
 */
public class Listview extends ListView {

	public Listview(Context context) {
		super(context);
	}

	public Listview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Listview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge height measures every row, so the list takes its full height inside
		// the scroll view and never scrolls itself.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
