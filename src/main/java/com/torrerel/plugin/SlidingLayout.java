package com.torrerel.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 右滑关闭的滑动布局
 * A drag to the right slides the whole content to the right, with a shadow at its left edge. On
 * release it goes on out of view when it was dragged past a third of the width or flung to the
 * right, and springs back otherwise. The slide is told to the subclass as two pages, like a
 * ViewPager: page 0 is the content in place, page 1 the content out of view.
 */
public abstract class SlidingLayout extends FrameLayout {

	/**
	 * 滑动过程的动画回调
	 */
	public interface OnAnimListener {
		/**
		 * @param view                 滑动的视图
		 * @param positionOffset       滑出的比例(0到1)
		 * @param positionOffsetPixels 滑出的像素
		 */
		void onAnimationSet(View view, float positionOffset, int positionOffsetPixels);
	}

	/**
	 * 松手后自动滑动的最长时间(毫秒)
	 */
	private static final int MAX_SETTLE_DURATION = 400;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
	private final Drawable mShadow;

	private float mInitialMotionX;
	private float mInitialMotionY;
	private float mLastMotionX;
	/**
	 * Whether this gesture may slide at all, asked once on its down event.
	 */
	private boolean mCanSlide;
	private boolean mIsBeingDragged;
	/**
	 * Page the last settle ended on, so onSlideSelected is told only of changes.
	 */
	private int mCurrentPage = 0;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mShadow = getResources().getDrawable(R.drawable.left_shadow);
		// dispatchDraw draws the shadow, so drawing must stay on.
		setWillNotDraw(false);
	}

	/**
	 * Asked on each down event: may this gesture slide the layout?
	 */
	protected abstract boolean canSlide(MotionEvent ev);

	/**
	 * Told on every change of the slide. position 1 means the content is fully out of view.
	 */
	protected abstract void onSlide(int position, float positionOffset, int positionOffsetPixels);

	/**
	 * Told when a settle ends on another page than before.
	 */
	protected abstract void onSlideSelected(int position);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionX = mLastMotionX = ev.getX();
				mInitialMotionY = ev.getY();
				mIsBeingDragged = false;
				mCanSlide = mScroller.isFinished() && canSlide(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	/**
	 * Starts the drag once the finger has moved right past the touch slop and more sideways than
	 * up or down.
	 */
	private void checkStartDrag(MotionEvent ev) {
		if (mIsBeingDragged || !mCanSlide) {
			return;
		}
		float dx = ev.getX() - mInitialMotionX;
		float dy = Math.abs(ev.getY() - mInitialMotionY);
		if (dx > mTouchSlop && dx > dy) {
			mIsBeingDragged = true;
			mLastMotionX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// No child took the down event; the gesture is ours only if it may slide.
				mInitialMotionX = mLastMotionX = ev.getX();
				mInitialMotionY = ev.getY();
				mIsBeingDragged = false;
				mCanSlide = mScroller.isFinished() && canSlide(ev);
				return mCanSlide;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				if (mIsBeingDragged) {
					float x = ev.getX();
					float deltaX = x - mLastMotionX;
					mLastMotionX = x;
					// scrollX is negative while the content is moved right; it stays between
					// -width and 0.
					float scrollX = getScrollX() - deltaX;
					scrollX = Math.max(-getWidth(), Math.min(0, scrollX));
					scrollTo((int) scrollX, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					float velocityX = mVelocityTracker.getXVelocity();
					int moved = -getScrollX();
					if (velocityX > mMinimumVelocity || moved > getWidth() / 3) {
						settleTo(-getWidth());
					} else {
						settleTo(0);
					}
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					settleTo(0);
				}
				endDrag();
				break;
			default:
				break;
		}
		return true;
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Scrolls to targetX, taking up to MAX_SETTLE_DURATION for a full width.
	 */
	private void settleTo(int targetX) {
		int startX = getScrollX();
		int dx = targetX - startX;
		if (dx == 0) {
			settleFinished();
			return;
		}
		int width = Math.max(1, getWidth());
		int duration = Math.max(1, MAX_SETTLE_DURATION * Math.abs(dx) / width);
		mScroller.startScroll(startX, 0, dx, 0, duration);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			if (mScroller.isFinished()) {
				settleFinished();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	private void settleFinished() {
		int page = (getWidth() > 0 && -getScrollX() >= getWidth()) ? 1 : 0;
		if (page != mCurrentPage) {
			mCurrentPage = page;
			onSlideSelected(page);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = getWidth();
		if (width <= 0) {
			return;
		}
		int moved = -l;
		if (moved >= width) {
			onSlide(1, 0f, 0);
		} else {
			onSlide(0, moved / (float) width, moved);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The canvas follows the scroll, so x = 0 is the content's left edge; the shadow lies just
		// left of it.
		if (getScrollX() < 0 && mShadow != null) {
			mShadow.setBounds(-mShadow.getIntrinsicWidth(), 0, 0, getHeight());
			mShadow.draw(canvas);
		}
	}
}
