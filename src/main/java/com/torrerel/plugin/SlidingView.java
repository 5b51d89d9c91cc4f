package com.torrerel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面右滑返回的根视图
 * The DP activities set this as their content view and put their own content in it through
 * setContent. A drag to the right slides the page away; the OnPageChangeListener then sees
 * position 1, on which the activities finish. Whether a touch may start the slide is asked of the
 * CanScrollOnTouchListener; an activity that implements it is asked from the start.
 */
public class SlidingView extends SlidingLayout {

	/**
	 * 滑动监听，与ViewPager的页面监听相同：0为页面在原位，1为页面已滑出
	 */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);
	}

	/**
	 * 按下时询问本次触摸是否允许右滑
	 */
	public interface CanScrollOnTouchListener {
		/**
		 * @return true为允许右滑返回
		 */
		boolean onTouch(MotionEvent ev);
	}

	private View mContent;
	private OnPageChangeListener mPageChangeListener;
	private CanScrollOnTouchListener mCanScrollListener;

	public SlidingView(Context context) {
		this(context, null);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CanScrollOnTouchListener) {
			mCanScrollListener = (CanScrollOnTouchListener) context;
		}
	}

	/**
	 * 设置页面内容，替换之前的内容
	 */
	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mPageChangeListener = listener;
	}

	public void setCanScrollOnTouchListener(CanScrollOnTouchListener listener) {
		mCanScrollListener = listener;
	}

	@Override
	protected boolean canSlide(MotionEvent ev) {
		return mCanScrollListener == null || mCanScrollListener.onTouch(ev);
	}

	@Override
	protected void onSlide(int position, float positionOffset, int positionOffsetPixels) {
		if (mPageChangeListener != null) {
			mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	protected void onSlideSelected(int position) {
		if (mPageChangeListener != null) {
			mPageChangeListener.onPageSelected(position);
		}
	}
}
