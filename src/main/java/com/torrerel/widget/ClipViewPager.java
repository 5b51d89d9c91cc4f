/*
 * Adds tap-versus-swipe detection and an adjustable page-scroll duration to a ViewPager.
 * dispatchTouchEvent keeps the down position, down time and the largest distance moved in its
 * gesture fields, and each ACTION_DOWN resets them. On ACTION_UP, a short or small gesture goes to
 * the child found by viewOfClcikOnScreen instead of the pager. setSpeedScroller works apart from
 * touch handling and swaps the pager's scroller.
 */
package com.torrerel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

public class ClipViewPager extends ViewPager {
	private float DownX ;
	private float DownY ;
	/**
	 * These hold the largest absolute distance from the down point seen so far in this gesture,
	 * not the latest offset, so moving away and back still counts as a drag.
	 */
	private float moveX ;
	private float moveY ;
	private long mCurrentMS;
	private boolean  isCanScroll = true;
	
	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// 记录按下的x，y坐标
		case MotionEvent.ACTION_DOWN:
			DownX =  ev.getX();
			DownY =  ev.getY();
			//清空相对位移数据
			moveX = (float) 0.0;
			moveY = (float) 0.0;
			// 记录按下的当前时间
			mCurrentMS = System.currentTimeMillis();
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d("onTouch:DownX", String.valueOf(DownX));
			Log.d("onTouch:DownY ", String.valueOf(DownY));
			//计算相对位移，然后使用绝对值
			moveX = Math.max(moveX, Math.abs(ev.getX() - DownX));
			moveY = Math.max(moveY, Math.abs(ev.getY() - DownY));
			//打印所有位移数据，方便调试
			
			Log.d("onTouch:getX ", String.valueOf(ev.getX()));
			Log.d("onTouch:getY ", String.valueOf(ev.getY()));
			Log.d("onTouch:moveX", String.valueOf(moveX));
			Log.d("onTouch:moveY ", String.valueOf(moveY));
			
			break;

		// Example: a release after 120 ms with moveX 15 and moveY 8 fails both distance tests and
		// becomes a tap; a release within 50 ms is a tap however far the finger moved.
		case MotionEvent.ACTION_UP:
			// 按下超过50毫秒且有明显位移时，按正常滑动处理；否则视为点击
			if (System.currentTimeMillis() - mCurrentMS > 50
					&& (moveX > 20 || moveY > 20)) {
				Log.d("dispatchTouchEvent:", "true");
				return  super.dispatchTouchEvent(ev);
			} else {
				Log.d("dispatchTouchEvent:", "false");
				View view = viewOfClcikOnScreen(ev);
				// When no child contains the point, index stays 0 and the first child gets the up
				// event; in this branch the pager itself never receives this ACTION_UP.
				int index = 0;
				if (view != null) {
					// 获当前点击的ViewPager中child View的index
					index = this.indexOfChild(view);
					Log.d(" index>>>", String.valueOf(index));
					Log.d(" getCurrentItem>>>", String.valueOf(this.getCurrentItem()));
				}
				//返回当前点击的Child View重写之后的dispatchTouch方法
				return  this.getChildCount() > 0 ? this.getChildAt(index).dispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
			}
		}
		// Down, move and any other action fall through to the normal pager dispatch, so paging
		// keeps following the finger during the gesture.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Hit-tests children in child-list order using raw screen coordinates, and the first match
	 * wins. Bounds are strict: a child at screen x 100 with width 300 contains raw x 250 but not
	 * 100 or 400.
	 */
	private View viewOfClcikOnScreen(MotionEvent event) {
		int count = this.getChildCount();
		int[] location = new int[2];
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			child.getLocationOnScreen(location);

			int left = location[0];
			int top = location[1];
			int right = location[0] + child.getWidth();
			int bottom = location[1] + child.getHeight();

			float x = event.getRawX();
			float y = event.getRawY();
			if (x > left && x < right && y > top && y < bottom) {
				return child;
			}
		}
		return null;
	}
	/**
	 * Replaces the pager's private mScroller through reflection with a SpeedScroller on an
	 * accelerating curve, then sets its duration; if the field cannot be found or set, the
	 * exception is caught and the existing scroller stays.
	 */
	public void setSpeedScroller(int duration){
		try {
			   Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			   mScroller.setAccessible(true);
			   SpeedScroller scroller = new SpeedScroller(getContext(),
			    new AccelerateInterpolator());
			   mScroller.set(this, scroller);
			   scroller.setmDuration(duration);
			  } catch (NoSuchFieldException e) {
			  } catch (IllegalArgumentException e) {
			  } catch (IllegalAccessException e) {
			  }
	}
}
