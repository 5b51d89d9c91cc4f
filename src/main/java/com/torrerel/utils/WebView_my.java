/*
 * WebView that decides, on each touch, whether the view two levels above it may intercept. Down
 * and up events forbid interception. Moves keep forbidding it while the finger stays within 100
 * pixels vertically of the down point, and allow it beyond that.
 */
package com.torrerel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 *
 * 解决webview的点击列表时滑动冲突
 *
 */
public class WebView_my extends WebView {

	@SuppressWarnings("unused")
	private int mTouchSlop;
	private int downY;
	public WebView_my(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	public WebView_my(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	public WebView_my(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean consumed = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// 一旦底层View收到touch事件，则父控件不拦截事件
				downY = (int) event.getRawY();
				// Requires a grandparent; if either getParent() returns null, this throws
				// NullPointerException.
				getParent().getParent().requestDisallowInterceptTouchEvent(
						true);

				break;
			case MotionEvent.ACTION_UP:
				// 松开时父控件仍不拦截事件
				getParent().getParent().requestDisallowInterceptTouchEvent(
						true);

				break;
			case MotionEvent.ACTION_MOVE:
				// 父view是否需要拦截事件
				int moveY = (int) event.getRawY();
				if (Math.abs(moveY - downY) < 100) {
					getParent().getParent().requestDisallowInterceptTouchEvent(
							true);
					// Small moves marked consumed skip super.onTouchEvent, so they never reach
					// WebView's own touch handling.
					consumed = true;
				}else if (Math.abs(moveY - downY) > 100) {
					// At exactly 100 pixels neither branch runs, and the earlier request stays in
					// effect.
					getParent().getParent().requestDisallowInterceptTouchEvent(
							false);
				}
				break;
		}


		if (!consumed) {
			consumed = super.onTouchEvent(event);
		}
		return consumed;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}
}
