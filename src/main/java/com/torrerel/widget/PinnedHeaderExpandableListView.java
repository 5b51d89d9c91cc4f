package com.torrerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 顶部固定组标题的ExpandableListView
 * While scrolling, the title of the group at the top stays pinned above the list. The pinned view
 * comes from the listener's getPinnedHeader and is filled by its updatePinnedHeader with the first
 * visible group (-1 when the top row is no group's, e.g. a list header). When the next group's row
 * reaches it, the pinned title is pushed up and out.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * 固定头部的提供与刷新
	 */
	public interface OnHeaderUpdateListener {
		/**
		 * 返回作为固定头部的视图(应设置LayoutParams)
		 */
		View getPinnedHeader();

		/**
		 * 按当前第一个可见组刷新固定头部
		 *
		 * @param headerView           固定头部视图
		 * @param firstVisibleGroupPos 第一个可见组的位置，无组时为-1
		 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	/**
	 * 设置固定头部监听，null为去掉固定头部
	 */
	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		if (listener == null) {
			mHeaderView = null;
			mHeaderWidth = mHeaderHeight = 0;
			return;
		}
		mHeaderView = listener.getPinnedHeader();
		int firstVisiblePos = getFirstVisiblePosition();
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		listener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView == null) {
			return;
		}
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView == null) {
			return;
		}
		int top = mHeaderView.getTop();
		mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The header is not a child of the list; it is drawn over the rows at its own position.
		if (mHeaderView != null && mHeaderView.getVisibility() == VISIBLE) {
			canvas.save();
			canvas.translate(mHeaderView.getLeft(), mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Places the pinned header and refreshes its content for the first visible group.
	 */
	private void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));

		// When the second visible row starts the next group and reaches the header's bottom, the
		// header moves up by the overlap.
		int offset = 0;
		if (firstVisibleGroupPos >= 0 && nextGroupPos == firstVisibleGroupPos + 1) {
			View next = getChildAt(1);
			if (next != null && next.getTop() <= mHeaderHeight) {
				offset = mHeaderHeight - next.getTop();
			}
		}
		mHeaderView.layout(0, -offset, mHeaderWidth, mHeaderHeight - offset);

		if (mHeaderUpdateListener != null) {
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {
			refreshHeader();
		}
	}
}
