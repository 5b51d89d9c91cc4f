package com.torrerel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

/**
 * 默认列表封装
 * 包括:上拉加载(滑动到底部自动加载更多)
 * 自定义loading
 * The plain list of the family. Unlike DPListView2 it keeps the height its parent gives, so it
 * scrolls by itself and the pull-to-refresh layout around it sees when it is at the top.
 */
public class DPListView extends ListView {
	/**
	 * 等待加载
	 */
	public final static int load_wait = 0;
	/**
	 * 正在加载
	 */
	public final static int load_loading = 1;
	/**
	 * 加载失败
	 */
	public final static int load_failed = 2;
	/**
	 * 加载成功
	 */
	public final static int load_success = 3;
	/**
	 * 加载完毕无更多内容
	 */
	public final static int load_nomore = 4;
	/**
	 * 无相关内容列表为空
	 */
	public final static int load_nodata = 5;
	/**
	 * 加载失败，数据为空
	 */
	public final static int load_nodata_failed = 6;

	private String NoMoreContentText = "没有更多内容了";
	private String NoDataContentText = "没有相关内容";
	private String FAILED_LOAD_DATA = "加载失败,点击屏幕重试";

	private LoadListener mListener = null;
	private boolean needLoadMore = false;
	private OnScrollListener dpScrollListener = null;

	/**
	 * Null until setDPLoadMore gets a listener, and again after it gets null.
	 */
	private LoadMoreView footLoadView;
	/**
	 * One of the load_* values. It starts at load_wait, so the first scroll near the bottom starts
	 * a load.
	 */
	private int isloading = load_wait;
	/**
	 * True while the footer is added. On API 19+ this stops it being added twice.
	 */
	private boolean mtags = false;
	/**
	 * Taken from getHeight() in finishiLoad, so the empty or failed view fills the list.
	 */
	private int listHeight;

	/**
	 * 加载更多监听
	 */
	public interface LoadListener {
		/**
		 * 在此方法中实现加载，完成后调用finishiLoad
		 */
		public void Onload();
	}

	/**
	 * 底部加载状态视图
	 */
	private class LoadMoreView extends RelativeLayout {
		private int bottomMargin;// footview 沉底后悬浮的高度
		private TextView loadingView = null;// 加载状态文字
		private TextView txtNodata = null;
		private ProgressBar loadingProgressbar = null;
		private ImageView imgLoadState = null;
		private LinearLayout layoutNodata;// 加载失败,暂无数据提示视图
		private RelativeLayout mLoadinglayout;// 容器

		public LoadMoreView(Context context) {
			this(context, null);
		}

		public LoadMoreView(Context context, AttributeSet attrs) {
			super(context, attrs);
			bottomMargin = 0;
			LayoutInflater.from(context).inflate(R.layout.group_pulluploading, this, true);
			if (bottomMargin != 0) {
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
						getPaddingBottom() + CVTD.getSize(bottomMargin));
			}

			mLoadinglayout = (RelativeLayout) findViewById(R.id.loadinglayout);
			CVTD.ViewToDesignerPX(mLoadinglayout);
			layoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);
			loadingView = (TextView) findViewById(R.id.loadingtext);
			txtNodata = (TextView) findViewById(R.id.txt_nodata);
			loadingProgressbar = (ProgressBar) findViewById(R.id.progressBar1);
			imgLoadState = (ImageView) findViewById(R.id.image_dplistview);
		}

		public LoadMoreView(Context context, int margin) {
			this(context, null);
			bottomMargin = margin;
			if (bottomMargin != 0) {
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
						getPaddingBottom() + CVTD.getSize(bottomMargin));
			}
		}

		public TextView getLoadingText() {
			return loadingView;
		}

		public ImageView getLoadingImage() {
			return imgLoadState;
		}

		/**
		 * Also stretches the container to listHeight, so the empty or failed view fills the list.
		 */
		public LinearLayout getLoadingLayoutNodata() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.height = listHeight;
			mLoadinglayout.setLayoutParams(lp);
			return layoutNodata;
		}

		public TextView getLoadingTxtNodata() {
			return txtNodata;
		}

		public ProgressBar getLoadingProgressBar() {
			return loadingProgressbar;
		}
	}

	public DPListView(Context context) {
		this(context, null);
	}

	public DPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 去掉点击阴影
		setSelector(R.color.transparence);
		// 加入footer后去掉底部分割线
		setFooterDividersEnabled(false);
	}

	/**
	 * The caller's listener is always kept. While load-more is on, loadScrollListener stays
	 * installed and forwards every event to it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		dpScrollListener = l;
		if (!needLoadMore) {
			super.setOnScrollListener(l);
		}
	}

	public void setDPLoadMore(LoadListener listener) {
		setDPLoadMore(listener, 0);
	}

	/**
	 * 设置上拉加载
	 *
	 * @param listener 加载监听，null为关闭加载更多
	 * @param margin   底部视图悬浮高度
	 */
	public void setDPLoadMore(LoadListener listener, int margin) {
		if (listener != null) {
			mListener = listener;
			needLoadMore = true;
			if (footLoadView == null) {
				footLoadView = new LoadMoreView(getContext(), margin);
			}
			// Before API 19 ListView takes footers only while no adapter is set, so the adapter
			// is taken off and put back around addFooterView. There the footer is later only
			// hidden, never removed.
			if (Build.VERSION.SDK_INT < 19) {
				ListAdapter adapter = getAdapter();
				if (adapter != null) {
					setAdapter(null);
					addFooterView(footLoadView);
					setAdapter(adapter);
				} else {
					addFooterView(footLoadView);
				}
			}
			super.setOnScrollListener(loadScrollListener);
			footLoadView.setOnClickListener(loadClickListener);
		} else {
			// Load-more off: the footer is taken out before it is dropped, and scroll events go
			// back to the caller's listener.
			needLoadMore = false;
			if (footLoadView != null) {
				setFootViewEnable(false);
			}
			footLoadView = null;
			mListener = null;
			super.setOnScrollListener(dpScrollListener);
		}
	}

	/**
	 * 底部视图是否显示
	 */
	public synchronized void setFootViewEnable(boolean enable) {
		if (enable) {
			if (Build.VERSION.SDK_INT >= 19 && !mtags) {
				addFooterView(footLoadView);
			}
			footLoadView.setVisibility(VISIBLE);
			mtags = true;
		} else {
			if (Build.VERSION.SDK_INT >= 19) {
				removeFooterView(footLoadView);
			} else {
				footLoadView.setVisibility(GONE);
			}
			mtags = false;
		}
	}

	/**
	 * 加载完成后调用
	 *
	 * @param type load_* 中的一种状态
	 */
	public void finishiLoad(int type) {
		// Does nothing until load-more is set up.
		if (footLoadView != null) {
			listHeight = getHeight();
			switch (type) {
				// Only success returns to load_wait, so the next scroll to the bottom loads again.
				// The other states stop loading by scroll; a tap on the footer retries.
				case load_success:
					isloading = load_wait;
					setFootViewEnable(false);
					break;
				case load_failed:
					isloading = load_failed;
					footLoadView.getLoadingProgressBar().setVisibility(GONE);
					footLoadView.getLoadingText().setText(FAILED_LOAD_DATA);
					setFootViewEnable(true);
					break;
				case load_nomore:
					isloading = load_nomore;
					footLoadView.getLoadingProgressBar().setVisibility(GONE);
					footLoadView.getLoadingText().setText(NoMoreContentText);
					setFootViewEnable(true);
					break;
				case load_nodata:
					isloading = load_nodata;
					footLoadView.getLoadingProgressBar().setVisibility(GONE);
					footLoadView.getLoadingText().setVisibility(GONE);
					footLoadView.getLoadingImage().setImageResource(R.drawable.meiyouneirong_tongyong);
					footLoadView.getLoadingLayoutNodata().setVisibility(VISIBLE);
					footLoadView.getLoadingTxtNodata().setText(NoDataContentText);
					setFootViewEnable(true);
					break;
				case load_nodata_failed:
					isloading = load_nodata_failed;
					footLoadView.getLoadingProgressBar().setVisibility(GONE);
					footLoadView.getLoadingText().setVisibility(GONE);
					footLoadView.getLoadingImage().setImageResource(R.drawable.yemianjiazaishibai_tongyong);
					footLoadView.getLoadingLayoutNodata().setVisibility(VISIBLE);
					footLoadView.getLoadingTxtNodata().setText(FAILED_LOAD_DATA);
					setFootViewEnable(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 开始加载更多
	 */
	public void startLoad() {
		// load_loading blocks a second request while one is pending. Every other state allows a
		// load, which is how a footer tap retries. The state is set before Onload, so a
		// finishiLoad called inside Onload wins.
		if (footLoadView != null && mListener != null && isloading != load_loading) {
			isloading = load_loading;
			setFootViewEnable(true);
			footLoadView.getLoadingProgressBar().setVisibility(VISIBLE);
			footLoadView.getLoadingText().setVisibility(VISIBLE);
			footLoadView.layoutNodata.setVisibility(GONE);
			footLoadView.getLoadingText().setText("正在加载...");
			mListener.Onload();
		}
	}

	private OnClickListener loadClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startLoad();
		}
	};

	/**
	 * 滚动到底部时自动加载
	 */
	private OnScrollListener loadScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (dpScrollListener != null) {
				dpScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires when the visible range reaches the last row or the one before it. For example
			// first 10, visible 8 and total 19 give 18 >= 18. totalItemCount counts header and
			// footer views too.
			if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount > 0) {
				setFootViewEnable(true);
				if (isloading == load_wait) {
					startLoad();
				}
			}
			// Nothing laid out yet: the footer is shown and the first load starts, so a list with
			// no rows still loads.
			if (visibleItemCount == 0) {
				setFootViewEnable(true);
				if (isloading == load_wait) {
					startLoad();
				}
			}
			if (dpScrollListener != null) {
				dpScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	};
}
