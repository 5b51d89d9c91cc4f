/*
 * Wraps every subclass's content in a SlidingView, so each screen built on it gets a
 * swipe-to-close page, a translucent status bar on API 19 and up, and keyboard dismissal on
 * outside taps. onCreate picks the theme, builds the SlidingView and installs it as the window
 * content. The setContentView and addContentView overrides then route subclass layouts into that
 * SlidingView. When the slider reports its second position, the page listener finishes the
 * activity, and finish plays a back-off exit animation.
 */
package com.torrerel.widget;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.plugin.SlidingLayout;
import com.torrerel.plugin.SlidingView;
import com.umeng.analytics.MobclickAgent;

public class DPFragmentActivity extends FragmentActivity implements SlidingView.CanScrollOnTouchListener
{
	/**
	 * 指向第二个显示位置时触发关闭当前Activity
	 */
	private final int POSITION_FINISH = 1;
	/**
	 * Created in onCreate; every setContentView override writes into it, so none of them may run
	 * before this class's onCreate.
	 */
	SlidingView sview;
	private SlidingView.OnPageChangeListener mPageChangeListener;
	/**
	 * Optional hook; when non-null it receives each scroll offset reported by the slider.
	 */
	private SlidingLayout.OnAnimListener mAnimListener;
	/**
	 * Time of the last click accepted by isFastDoubleClick, in milliseconds. It starts at 0, so
	 * the first check passes.
	 */
	private long mLastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme changes only when the intent carries an iserror extra; otherwise the manifest
		// theme stands. setTheme has to come before super.onCreate for the window to use it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("iserror"))
		{
			boolean isError = bundle.getBoolean("iserror", false);
			if (isError)
			{
				setTheme(R.style.AppErroeTheme);
			} else
			{
				setTheme(R.style.AppTheme);
			}
		}

		// Screen scaling is set against the design width before super.onCreate and before any
		// layout is converted through CVTD.
		CVTD.setScreenRate(DPFragmentActivity.this, DPConfig.designSizeWidth);
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices just get
		// layout-in-screen.
		if (Build.VERSION.SDK_INT >= 19)
		{ // 透明状态栏
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		}

		// Cached once for dispatchTouchEvent. The field is declared further down but first
		// assigned here.
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		sview = new SlidingView(this);
		mPageChangeListener = new SlidingOnPageChangeListener();
		sview.setOnPageChangeListener(mPageChangeListener);
		sview.setCanScrollOnTouchListener(this);
		// Keeps content clear of the translucent status bar; setContentView(View, boolean) can
		// switch this off.
		sview.setFitsSystemWindows(true);
		sview.setFocusable(true);
		// super is called directly so the slider becomes the window content; this class's own
		// override would try to put the slider inside itself.
		super.setContentView(sview);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only the initial press is checked, so a drag does not keep hiding the keyboard again.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();// 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
			if (v != null)
			{ // 如果不是落在EditText区域，则需要关闭输入法
				if (v.getWindowToken() != null)
				{
					if (!isInView(ev, v))
					{
						// The event is still passed on below, so the tapped view receives it after
						// the keyboard closes.
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// 清除焦点
						getCurrentFocus().clearFocus();
					}
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	private InputMethodManager manager = null;

	/**
	 * Returns true within 500 ms of the last accepted call. A rejected call does not move
	 * mLastTime, so calls at t, t+300 and t+600 return false, true, false.
	 */
	private boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - mLastTime;
		if (timeD < 500)
		{
			return true;
		}
		mLastTime = time;
		return false;
	}

	private class SlidingOnPageChangeListener implements SlidingView.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// The second position closes the activity, and the animation hook is still fed the
			// same offsets.
			if (position == POSITION_FINISH)
				finish();
			if (mAnimListener != null)
				mAnimListener.onAnimationSet(sview, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {}
	}

	@Override
	public void setContentView(View view)
	{
		sview.setContent(view);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Layout resources go through CVTD.resConvertView instead of a plain inflate, then into
		// the slider.
		View view = CVTD.resConvertView(DPFragmentActivity.this, layoutResID);
		sview.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		// Unlike the single-argument forms, these call addView on the slider instead of
		// setContent.
		sview.addView(view, params);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params)
	{
		sview.addView(view, params);
	}


	/**
	 * resource sets fitsSystemWindows on the slider; false lets the content draw under the status
	 * bar.
	 */
	public void setContentView(View view, boolean resource)
	{
		sview.setFitsSystemWindows(resource);
		setContentView(view);
	}

	@Override
	public void finish()
	{
		super.finish();
		// Enter animation 0 means none; only the exit animation plays.
		overridePendingTransition(0, R.anim.dp_backoff);
	}

	/**
	 * Answers true to the slider for every touch event.
	 */
	@Override
	public boolean onTouch(MotionEvent event)
	{
		return true;
	}

	/**
	 * Turns the view's bounds into screen coordinates: a 200x80 view at screen (40,300) with no
	 * scroll gives (40,300)-(240,380). The event's x and y are then tested against that rectangle.
	 */
	public static boolean isInView(MotionEvent ev, View v)
	{
		Rect mChangeImageBackgroundRect = new Rect();
		v.getDrawingRect(mChangeImageBackgroundRect);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		mChangeImageBackgroundRect.left = location[0];
		mChangeImageBackgroundRect.top = location[1];
		mChangeImageBackgroundRect.right += location[0];
		mChangeImageBackgroundRect.bottom += location[1];
		return mChangeImageBackgroundRect.contains((int) ev.getX(), (int) ev.getY());
	}
}
