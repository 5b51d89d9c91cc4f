/*
 * Pull-up loading for a SwipeMenuListView: a footer added with ListView's addFooterView shows
 * loading, failure, no-more and no-data states. setDPLoadMore stores the LoadListener, creates the
 * footer and installs loadScrollListener as the list's single scroll listener; the caller's
 * listener is kept and forwarded. startLoad sets the loading state and calls Onload, and
 * finishiLoad records the result. Loading is triggered by item positions rather than by scroll
 * distance. Only load_wait lets scrolling start a load, and a footer tap restarts from any state
 * but load_loading.
 */
package com.torrerel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;

/**
 * 默认列表封装
 * 包括:上拉加载
 * 自定义loading
 */

public class DPSwipeMenuListView extends SwipeMenuListView {
	/**
	 * 加载等待
     */
	public final static int load_wait = 0;
	/**
	 * 加载中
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
	 * 没有更多内容
     */
	public final static int load_nomore = 4;
	/**
	 * 没有数据
     */
	public final static int load_nodata = 5;

	/**
	 * Footer texts; only the no-more text can be changed, through setNomoreText.
	 */
	private String NoMoreContentText = "没有更多内容";
	private String NoDataContentText = "没有相关内容";
	private String FAILED_LOAD_DATA = "加载失败,点击屏幕重试";

	/**
	 * needLoadMore decides whether setOnScrollListener passes the caller's listener to the list or
	 * only stores it in dpScrollListener for forwarding.
	 */
	private LoadListener mListener = null;
	private boolean needLoadMore = false;
	private OnScrollListener dpScrollListener=null;

	/**
	 * isloading holds one of the load_ constants; only load_wait lets scrolling call startLoad.
	 */
	private LoadMoreView footLoadView;
	private int isloading = 0;
	private boolean mtags = false;
	private int listHeight;

	/**
	 * 监听器
     */
	public interface LoadListener {
		/**
		 * 在此方法中实现加载
         */
		public void Onload();
	}

	/**
	 * 底部加载状态视图
	 */
	private class LoadMoreView extends RelativeLayout {
		private int bottomMargin;// footview 沉底后悬浮的高度
		private TextView loadingView = null;// 加载状态标志
		private TextView txtNodata = null;
		private ProgressBar loadingProgressbar = null;
		private ImageView imgLoadState = null;
        private LinearLayout layoutNodata;// 加载失败,加载,暂无数据提示视图
		private RelativeLayout mLoadinglayout;// 容器

		public LoadMoreView(Context context) {
			this(context, null);
		}

		public LoadMoreView(Context context, AttributeSet attrs) {
			super(context, attrs);
			bottomMargin = 0;// 默认没有悬浮高度
			LayoutInflater.from(context).inflate(R.layout.group_pulluploading, this, true);
			if (bottomMargin != 0) {
				setPadding(getPaddingLeft(), getPaddingTop(),
						getPaddingRight(), getPaddingBottom()
                                + CVTD.getSize(bottomMargin));
			}

			//容器布局
			mLoadinglayout = (RelativeLayout) findViewById(R.id.loadinglayout);
			CVTD.ViewToDesignerPX(mLoadinglayout);
			// 加载状态整体
			layoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);
			// 加载状态文字提示
			loadingView = (TextView) findViewById(R.id.loadingtext);
			// 加载失败,没有数据文字提示
			txtNodata = (TextView) findViewById(R.id.txt_nodata);
			// 加载状态进度条
			loadingProgressbar = (ProgressBar) findViewById(R.id.progressBar1);
			// 加载状态图片
			imgLoadState = (ImageView) findViewById(R.id.image_dplistview);
		}

		/**
		 * Applies the margin as extra bottom padding after the shared constructor has inflated the
		 * layout; a margin of 0 adds nothing.
		 */
		public LoadMoreView(Context context, int inthight) {
			this(context, null);
			this.bottomMargin = inthight;
			if (bottomMargin != 0) {
				setPadding(getPaddingLeft(), getPaddingTop(),
						getPaddingRight(), getPaddingBottom()
                                + CVTD.getSize(bottomMargin));
			}
		}

		public TextView getLoadingText() {
			return loadingView;
		}
		public ImageView getLoadingImage(){
			return imgLoadState;
		}
		/**
		 * 显示failed和nodata提示图片+文字的布局
		 * @return
		 */
        public LinearLayout getLoadingLayoutNodata(){
			// Sizes the container to the list height captured in finishiLoad. startLoad here does
			// not reset these params, so the container keeps that height after a no-data or failed
			// result.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.height = listHeight;
			mLoadinglayout.setLayoutParams(lp);
            return layoutNodata;
        }
		public TextView getLoadingTxtNodata(){
			return txtNodata;
		}

		public ProgressBar getLoadingProgressBar() {
			return loadingProgressbar;
		}
	}

	public DPSwipeMenuListView(Context context) {
		this(context,null);
	}
	/**
	 * Transparent selector, and no divider drawn above footers, including the loading footer.
	 */
	public DPSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 透明的选择器
		setSelector(R.color.transparence);
		// ListView 加入footer去掉底部分割线
		setFooterDividersEnabled(false);
	}

	/**
	 * ListView keeps a single scroll listener, so while load-more is on the caller's listener is
	 * held here and called from loadScrollListener.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		dpScrollListener = l;
		if (!needLoadMore) {
			super.setOnScrollListener(l);
		}
	}

	public void setDPLoadMore(LoadListener listener){
		setDPLoadMore(listener,0);
	}
	/**
	 * 设置支持上拉加载的接口
	 *
	 * @param listener
	 *            接口监听
	 * @param margin
	 *            底部视图显示高度
	 */
	public void setDPLoadMore(LoadListener listener,int margin) {
		if (listener != null) {
			mListener = listener;
			needLoadMore = true;

			if (footLoadView == null) {
				footLoadView = new LoadMoreView(getContext(), margin);
			}

			// Before API 19 a ListView takes footers only before setAdapter, so the adapter is
			// detached and set again around the add. On 19+ the footer is added and removed in
			// setFootViewEnable instead.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				ListAdapter adapter = getAdapter();
				if (adapter != null) {
					setAdapter(null);
					addFooterView(footLoadView);
					setAdapter(adapter);
				} else {
					addFooterView(footLoadView);
				}
			}

			// Replaces whatever scroll listener the list had.
			super.setOnScrollListener(loadScrollListener);

			// 内容布局底部视图的点击监听
			footLoadView.setOnClickListener(loadClickListener);
		} else {
			// Turning off removes or hides the footer, then gives the list the caller's stored
			// listener back; if none was stored, null is set.
			needLoadMore = false;
			setFootViewEnable(false);
			footLoadView = null;
			super.setOnScrollListener(dpScrollListener);
		}
	}

	/**
	 * 视图底部是否显示（加载中等）
	 * 
	 * @param ischeck
	 *            显示或隐藏
	 */
	public synchronized void setFootViewEnable(boolean ischeck) {
		Log.v(DPConfig.debug, "setFootViewEnable:" + ischeck);
		// On API 19+ the footer is added only while mtags is false, so repeated calls at the
		// bottom add it once. Hiding removes it; below 19 it stays attached and is set GONE.
		if (ischeck) {
			if (android.os.Build.VERSION.SDK_INT >= 19 && !mtags) {
				addFooterView(footLoadView);
			}
			footLoadView.setVisibility(VISIBLE);
			mtags = true;
		} else {
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				Log.v(DPConfig.debug, "Rfooter:");
				removeFooterView(footLoadView);
			} else {
				Log.v(DPConfig.debug, "refooter:");
				footLoadView.setVisibility(GONE);
			}
			mtags = false;
		}
	}

	/**
	 * 加载完成后调用此方法
	 * 
	 * @param type
	 *            进入何种状态
	 */
	public void finishiLoad(int type) {
		// Ignored while load-more is off. The list height is taken first for the full-list
		// layouts, and types without a case change nothing.
		if (footLoadView != null) {
			listHeight = getHeight();
			switch (type) {
			// Failure uses the full-list image-and-text layout with the retry text. It is not
			// load_wait, so only a footer tap reloads.
			case load_failed:
				this.isloading = load_failed;
				footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
				footLoadView.getLoadingText().setVisibility(View.GONE);
				footLoadView.getLoadingImage().setImageResource(R.drawable.yemianjiazaishibai_tongyong);
				footLoadView.getLoadingLayoutNodata().setVisibility(View.VISIBLE);
				footLoadView.getLoadingTxtNodata().setText(FAILED_LOAD_DATA);
				setFootViewEnable(true);
				break;
			// Returning to load_wait with the footer removed lets the next reach of the end load
			// again.
			case load_success:
				this.isloading = load_wait;
				setFootViewEnable(false);
				break;
			case load_nomore:
				this.isloading = load_nomore;
				footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
				footLoadView.getLoadingText().setText(NoMoreContentText);
				setFootViewEnable(true);
				break;
			case load_nodata :
				this.isloading = load_nodata;
				footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
				footLoadView.getLoadingText().setVisibility(View.GONE);
				footLoadView.getLoadingImage().setImageResource(R.drawable.meiyouneirong_tongyong);
				footLoadView.getLoadingLayoutNodata().setVisibility(View.VISIBLE);
				footLoadView.getLoadingTxtNodata().setText(NoDataContentText);
				setFootViewEnable(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 没有更多内容时的提示文字
	 * 
	 * @param nomoreText
	 */
	public void setNomoreText(String nomoreText) {
		this.NoMoreContentText = nomoreText;
	}

	/**
	 * Guarded against re-entry while loading. The state is set before Onload so that a synchronous
	 * finishiLoad inside it stands.
	 */
	public void startLoad() {
		if (footLoadView != null && mListener != null
				&& isloading != load_loading) {
			Log.e(DPConfig.debug, "start load");
			isloading = load_loading;
			setFootViewEnable(true);
			footLoadView.getLoadingProgressBar()
					.setVisibility(View.VISIBLE);
			footLoadView.getLoadingText().setVisibility(View.VISIBLE);
			footLoadView.layoutNodata.setVisibility(View.GONE);
			footLoadView.getLoadingText().setText("正在加载...");
			mListener.Onload();
		}
	}

	/**
	 * 加载更多的监听
	 */
	private OnClickListener loadClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startLoad();
		}
	};

	/**
	 * 滚动监听
	 */
	private OnScrollListener loadScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (dpScrollListener !=null) {
				dpScrollListener.onScrollStateChanged(view,scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Fires when the last or second-to-last item is visible. For example, first 10,
			// visible 8 and total 19 gives 18 >= 18 with 19 > 3. Lists of three or fewer items
			// never trigger here.
			if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount > 3) {// 最后一条可见,显示底部视图
				setFootViewEnable(true);
				if (DPSwipeMenuListView.this.isloading == load_wait) {// 当前没处于加载中则主动开启
					startLoad();
				}
			}

			// A scroll callback with no visible items shows the footer and, from load_wait, starts
			// a load.
			if (visibleItemCount == 0) {// 可见项为0(当内容很少一屏幕能放完时)
				setFootViewEnable(true);
				if (DPSwipeMenuListView.this.isloading == load_wait) {// 当前没处于加载中则主动开启
					startLoad();
				}
			}
			
			// The caller's listener receives every scroll event after the footer handling.
			if (dpScrollListener != null) {
				dpScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	};

	

}
