package com.torrerel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可添加头部视图的GridView
 * Each header takes a whole row above the items. The grid's adapter is wrapped: a header row is
 * numColumns cells, the first holding the header (measured to the grid's full width) and the rest
 * empty. Header cells are disabled and give no item, so clicks and getItem only reach real items.
 */
public class HeaderGridView extends GridView {
	/**
	 * Each header inside its full-width holder, in the order added.
	 */
	private final ArrayList<View> mHeaders = new ArrayList<View>();
	private HeaderAdapter mHeaderAdapter;

	public HeaderGridView(Context context) {
		this(context, null);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 添加头部视图
	 */
	public void addHeaderView(View v) {
		FullWidthLayout holder = new FullWidthLayout(getContext());
		holder.addView(v);
		mHeaders.add(holder);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderAdapter = new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring. When it changes, the header rows take
		// a different number of cells, so the grid is told its item count changed.
		int columns = getNumColumns();
		if (mHeaderAdapter != null && columns > 0 && columns != mHeaderAdapter.mColumns) {
			mHeaderAdapter.mColumns = columns;
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holder of a header. It takes the grid's full inner width, not one column's.
	 */
	private class FullWidthLayout extends FrameLayout {
		public FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Puts the header rows in front of the caller's adapter.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		/**
		 * Column count the header rows are built for; 1 until the grid has measured.
		 */
		int mColumns = 1;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		private int headerCells() {
			return mHeaders.size() * mColumns;
		}

		/**
		 * The grid's observer is also put on the caller's adapter, so its changes reach the grid.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			return headerCells() + (mAdapter == null ? 0 : mAdapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			if (position < headerCells()) {
				return null;
			}
			return mAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			if (position < headerCells()) {
				return -1;
			}
			return mAdapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter != null && mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaders.isEmpty() && (mAdapter == null || mAdapter.areAllItemsEnabled());
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < headerCells()) {
				return false;
			}
			return mAdapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
		}

		/**
		 * Header cells are of the header type, which the grid never recycles.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position < headerCells()) {
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return mAdapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				if (position % mColumns == 0) {
					return mHeaders.get(position / mColumns);
				}
				// The other cells of a header row stay empty and invisible. They take the header's
				// height, because the grid starts the next row at the bottom of a row's last cell.
				final View header = mHeaders.get(position / mColumns);
				View blank = new View(parent.getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
					}
				};
				blank.setVisibility(INVISIBLE);
				return blank;
			}
			return mAdapter.getView(position - headerCells(), convertView, parent);
		}
	}
}
