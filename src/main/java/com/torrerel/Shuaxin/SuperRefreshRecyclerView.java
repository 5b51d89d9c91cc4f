package com.torrerel.Shuaxin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;

/**
 * 下拉刷新、滑到底部加载更多的RecyclerView(牌谱列表)
 * Holds a RecyclerView with a refresh header above it and a load-more footer below it.
 * Pulling down while the list is at its top drags the header in; letting go once it is fully shown
 * starts a refresh and calls the OnRefreshListener. Scrolling down to the end of the list shows the
 * footer and calls the OnLoadMoreListener. Callers end these with setRefreshing(false) and
 * setLoadingMore(false), also from inside the listener calls. The header and footer go through
 * the SwipeTrigger steps (prepare, move, release, complete, reset) plus their
 * SwipeRefreshTrigger / SwipeLoadMoreTrigger step.
 */
public class SuperRefreshRecyclerView extends ViewGroup {

	private static final int STATUS_DEFAULT = 0;
	/**
	 * 手指下拉中
	 */
	private static final int STATUS_SWIPING_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	/**
	 * 刷新完成，头部收回中
	 */
	private static final int STATUS_REFRESH_RETURNING = 3;
	private static final int STATUS_LOADING_MORE = 4;
	/**
	 * 加载完成，底部收回中
	 */
	private static final int STATUS_LOAD_MORE_RETURNING = 5;

	/**
	 * 下拉距离与手指移动距离之比
	 */
	private static final float DRAG_RATE = 0.5f;
	private static final int ANIM_DURATION = 250;

	private final RecyclerView mRecyclerView;
	private final RefreshHeaderView mHeaderView;
	private final LoadMoreFooterView mFooterView;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private boolean mRefreshEnabled = false;
	private boolean mLoadMoreEnabled = false;

	private int mStatus = STATUS_DEFAULT;
	/**
	 * How far the header is pulled in, in pixels.
	 */
	private float mRefreshOffset = 0;
	/**
	 * How far the footer is shown, in pixels.
	 */
	private float mLoadMoreOffset = 0;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private float mInitialX;
	private float mInitialY;
	private float mLastY;

	public SuperRefreshRecyclerView(Context context) {
		this(context, null);
	}

	public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mRecyclerView = new RecyclerView(context);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only a downward scroll that reached the end loads more; the scroll events a new
				// layout sends have dy 0 and do not.
				if (dy > 0 && !recyclerView.canScrollVertically(1)) {
					startLoadMore(true);
				}
			}
		});
		mHeaderView = new RefreshHeaderView(context);
		mFooterView = new LoadMoreFooterView(context);

		addView(mRecyclerView);
		addView(mHeaderView);
		addView(mFooterView);
	}

	/**
	 * 设置布局管理器和刷新监听(不加载更多)
	 */
	public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener refreshListener) {
		init(layoutManager, refreshListener, null);
	}

	/**
	 * 设置布局管理器、刷新监听和加载更多监听
	 */
	public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener refreshListener,
			OnLoadMoreListener loadMoreListener) {
		mRecyclerView.setLayoutManager(layoutManager);
		mRefreshListener = refreshListener;
		mLoadMoreListener = loadMoreListener;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 显示列表数据
	 */
	public void showData() {
		mRecyclerView.setVisibility(VISIBLE);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setRefreshEnabled(boolean enabled) {
		mRefreshEnabled = enabled;
	}

	/**
	 * 是否允许滑到底部加载更多
	 */
	public void setLoadingMoreEnable(boolean enabled) {
		mLoadMoreEnabled = enabled;
	}

	/**
	 * true shows the header refreshing without calling the listener; false ends a refresh and
	 * takes the header back.
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (mStatus == STATUS_DEFAULT) {
				mHeaderView.onPrepare();
				startRefresh(false);
			}
		} else if (mStatus == STATUS_REFRESHING) {
			mStatus = STATUS_REFRESH_RETURNING;
			mHeaderView.onComplete();
			animateRefreshOffset(0, new Runnable() {
				@Override
				public void run() {
					mHeaderView.onReset();
					mStatus = STATUS_DEFAULT;
				}
			});
		}
	}

	/**
	 * true shows the footer loading without calling the listener; false ends loading and takes
	 * the footer back.
	 */
	public void setLoadingMore(boolean loadingMore) {
		if (loadingMore) {
			startLoadMore(false);
		} else if (mStatus == STATUS_LOADING_MORE) {
			mStatus = STATUS_LOAD_MORE_RETURNING;
			mFooterView.onComplete();
			animateLoadMoreOffset(0, new Runnable() {
				@Override
				public void run() {
					mFooterView.onReset();
					mStatus = STATUS_DEFAULT;
				}
			});
		}
	}

	/**
	 * The status is set before the listener runs, so a setRefreshing(false) inside it ends this
	 * refresh.
	 */
	private void startRefresh(boolean notify) {
		mStatus = STATUS_REFRESHING;
		mHeaderView.onRefresh();
		animateRefreshOffset(mHeaderView.getMeasuredHeight(), null);
		if (notify && mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	private void startLoadMore(boolean notify) {
		if (!mLoadMoreEnabled || mStatus != STATUS_DEFAULT) {
			return;
		}
		mStatus = STATUS_LOADING_MORE;
		mFooterView.onPrepare();
		mFooterView.onLoadMore();
		animateLoadMoreOffset(mFooterView.getMeasuredHeight(), null);
		if (notify && mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	private void setRefreshOffset(float offset) {
		mRefreshOffset = offset;
		applyOffsets();
		mHeaderView.onMove((int) offset, mStatus == STATUS_REFRESH_RETURNING, mStatus != STATUS_SWIPING_TO_REFRESH);
	}

	private void setLoadMoreOffset(float offset) {
		mLoadMoreOffset = offset;
		applyOffsets();
		mFooterView.onMove((int) -offset, mStatus == STATUS_LOAD_MORE_RETURNING, true);
	}

	/**
	 * The header hangs above the list and the footer below it (both outside the bounds, so
	 * clipped away); the offsets move them and the list into view.
	 */
	private void applyOffsets() {
		mHeaderView.setTranslationY(mRefreshOffset);
		mRecyclerView.setTranslationY(mRefreshOffset - mLoadMoreOffset);
		mFooterView.setTranslationY(-mLoadMoreOffset);
	}

	private void animateRefreshOffset(int to, final Runnable end) {
		startAnimator(mRefreshOffset, to, true, end);
	}

	private void animateLoadMoreOffset(int to, final Runnable end) {
		startAnimator(mLoadMoreOffset, to, false, end);
	}

	/**
	 * One animator at a time; a new one cancels the old, whose end action then does not run.
	 */
	private void startAnimator(float from, float to, final boolean refresh, final Runnable end) {
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(from, to);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				if (refresh) {
					setRefreshOffset(value);
				} else {
					setLoadMoreOffset(value);
				}
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (end != null) {
					end.run();
				}
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAnimator != null) {
			mAnimator.cancel();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				return checkStartPull(ev);
			default:
				break;
		}
		return mStatus == STATUS_SWIPING_TO_REFRESH;
	}

	/**
	 * A pull starts when refreshing is on, nothing else runs, the list is at its top and the
	 * finger moved down past the touch slop and more down than sideways.
	 */
	private boolean checkStartPull(MotionEvent ev) {
		if (mStatus == STATUS_SWIPING_TO_REFRESH) {
			return true;
		}
		if (!mRefreshEnabled || mStatus != STATUS_DEFAULT || mRecyclerView.canScrollVertically(-1)) {
			return false;
		}
		float dy = ev.getY() - mInitialY;
		float dx = Math.abs(ev.getX() - mInitialX);
		if (dy > mTouchSlop && dy > dx) {
			mStatus = STATUS_SWIPING_TO_REFRESH;
			mLastY = ev.getY();
			mHeaderView.onPrepare();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the down event.
				mInitialX = ev.getX();
				mInitialY = mLastY = ev.getY();
				return mRefreshEnabled;
			case MotionEvent.ACTION_MOVE:
				if (checkStartPull(ev)) {
					float y = ev.getY();
					float offset = Math.max(0, mRefreshOffset + (y - mLastY) * DRAG_RATE);
					mLastY = y;
					setRefreshOffset(offset);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mStatus == STATUS_SWIPING_TO_REFRESH) {
					// Fully shown header on release: refresh. Otherwise it goes back.
					if (ev.getActionMasked() == MotionEvent.ACTION_UP
							&& mRefreshOffset >= mHeaderView.getMeasuredHeight()) {
						mHeaderView.onRelease();
						startRefresh(true);
					} else {
						mStatus = STATUS_REFRESH_RETURNING;
						animateRefreshOffset(0, new Runnable() {
							@Override
							public void run() {
								mHeaderView.onReset();
								mStatus = STATUS_DEFAULT;
							}
						});
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		mRecyclerView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
		int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), wrapSpec);
		mFooterView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), wrapSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = left + mRecyclerView.getMeasuredWidth();
		int bottom = top + mRecyclerView.getMeasuredHeight();
		mRecyclerView.layout(left, top, right, bottom);
		mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), right, top);
		mFooterView.layout(left, bottom, right, bottom + mFooterView.getMeasuredHeight());
		applyOffsets();
	}

	/**
	 * Text line with a small spinner, used by the header and the footer.
	 */
	private static class StateLineView extends LinearLayout {
		final ProgressBar progressBar;
		final TextView textView;

		StateLineView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			int padding = CVTD.getSize(30);
			setPadding(0, padding, 0, padding);

			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			int size = CVTD.getSize(40);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = CVTD.getSize(16);
			addView(progressBar, lp);

			textView = new TextView(context);
			textView.setTextColor(Color.GRAY);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CVTD.getSize(26));
			addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		void show(String text, boolean loading) {
			textView.setText(text);
			progressBar.setVisibility(loading ? VISIBLE : GONE);
		}
	}

	/**
	 * 下拉刷新头部
	 */
	private static class RefreshHeaderView extends StateLineView implements SwipeTrigger, SwipeRefreshTrigger {

		RefreshHeaderView(Context context) {
			super(context);
			show("下拉刷新", false);
		}

		@Override
		public void onPrepare() {
			show("下拉刷新", false);
		}

		@Override
		public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
			// While the finger pulls, the text tells whether letting go will refresh.
			if (!isComplete && !automatic) {
				show(yScrolled >= getMeasuredHeight() ? "释放刷新" : "下拉刷新", false);
			}
		}

		@Override
		public void onRelease() {
			show("释放刷新", false);
		}

		@Override
		public void onRefresh() {
			show("正在刷新...", true);
		}

		@Override
		public void onComplete() {
			show("刷新完成", false);
		}

		@Override
		public void onReset() {
			show("下拉刷新", false);
		}
	}

	/**
	 * 加载更多底部
	 */
	private static class LoadMoreFooterView extends StateLineView implements SwipeTrigger, SwipeLoadMoreTrigger {

		LoadMoreFooterView(Context context) {
			super(context);
			show("正在加载...", true);
		}

		@Override
		public void onPrepare() {
			show("正在加载...", true);
		}

		@Override
		public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
		}

		@Override
		public void onRelease() {
		}

		@Override
		public void onLoadMore() {
			show("正在加载...", true);
		}

		@Override
		public void onComplete() {
			show("加载完成", false);
		}

		@Override
		public void onReset() {
			show("正在加载...", true);
		}
	}
}
