package com.torrerel.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局
 * A SwipeRefreshLayout that leaves sideways drags to its children. The lists inside carry banners
 * and pagers, and SwipeRefreshLayout ignores their requestDisallowInterceptTouchEvent when the list
 * does not nest scrolling, so a slanting swipe on a banner could start a refresh. Once a gesture
 * has moved farther sideways than down, this layout stops intercepting it.
 */
public class DPSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * True once the current gesture went sideways first. It stays true until the next down event.
	 */
	private boolean mHorizontalDrag;

	public DPSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public DPSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mHorizontalDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mHorizontalDrag) {
					return false;
				}
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				if (dx > mTouchSlop && dx > dy) {
					mHorizontalDrag = true;
					return false;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
