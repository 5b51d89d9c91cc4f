package com.torrerel.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for ClipViewPager. Every scroll runs for mDuration ms, whatever duration the pager asks
 * for, so page turns go at the speed set through setmDuration.
 */
public class SpeedScroller extends Scroller {
	/**
	 * 滚动时长(毫秒)，默认与Scroller相同
	 */
	private int mDuration = 250;

	public SpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * 设置滚动时长
	 */
	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The pager's own duration is replaced by mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
