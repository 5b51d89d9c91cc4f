/*
 * Extends a swipe-menu list with an optional load-more footer. setDPLoadMore puts in an internal
 * scroll listener that starts a load when the list nears its end or shows no rows, and it passes
 * every scroll event on to the caller's own listener. startLoad shows the footer as busy and calls
 * LoadListener.Onload. The caller must then report the result through finishiLoad, and that result
 * decides whether scrolling may start another load.
 */
package com.torrerel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;

public class DPSwipeMenuListView_old extends SwipeMenuListView {
	public static final int load_wait=0;
	public static final int load_loading=1;
	public static final int load_failed=2;
	public static final int load_success=3;
	public static final int load_nomore=4;
	private LoadListener mListener = null;//加载更多回调监听器
	private boolean needLoadMore=false;//是否需要加载更多
	private OnScrollListener dpScrollListener=null;
	private LoadMoreView footLoadView;
	/**
	 * Load state: 0 idle, 1 loading, 2 failed, 4 no more. Only 0 lets scrolling start a load, and
	 * only 1 blocks a footer tap.
	 */
	private int isloading=0;//是否正在加载
	public DPSwipeMenuListView_old(Context context) {
		this(context, null);

	}

	public DPSwipeMenuListView_old(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The listener is stored even while load-more is on, so loadScrollListener can pass events
		// to it and turning load-more off can reinstall it.
		dpScrollListener=l;
		if(!needLoadMore){
			super.setOnScrollListener(l);
		}
	}
	//启用或禁用加载更多
	public void setDPLoadMore(LoadListener listener){
		if(listener!=null){
			mListener=listener;
			needLoadMore=true;
			if(footLoadView==null){
				footLoadView=new LoadMoreView(getContext());
			}
			if(footLoadView.getParent()==null){
				addFooterView(footLoadView);
			}
			super.setOnScrollListener(loadScrollListener);
			footLoadView.setOnClickListener(loadClickListener);
			// The footer is attached only while this call runs and is detached again here.
			// startLoad attaches it when a load actually begins.
			removeFooterView(footLoadView);
		}else{
			needLoadMore=false;
			removeFooterView(footLoadView);
			footLoadView=null;
			super.setOnScrollListener(dpScrollListener);
		}
	}
	private OnClickListener loadClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			startLoad();

		}
	};
	private OnScrollListener loadScrollListener=new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(dpScrollListener!=null){
				dpScrollListener.onScrollStateChanged(view, scrollState);
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)	{
			// Example: first 5, visible 10, total 16 gives 15 >= 15, so a load starts one row
			// before the end. Lists of 3 or fewer rows never start a load through this check.
			if(firstVisibleItem+visibleItemCount>=totalItemCount-1&&totalItemCount>3){
				if(isloading==0){
					startLoad();
				}
			}
			// An empty visible range, such as before any rows are laid out, also starts a load
			// while idle.
			if(visibleItemCount==0&&isloading==0){
				startLoad();

			}
			if(dpScrollListener!=null){
				dpScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
			}
		}
	};
	/**
	 * Only load_success returns to idle and hides the footer. load_nomore keeps the footer with
	 * its message. Any other code, load_wait and load_loading included, is shown as a failure the
	 * user can tap to retry. Nothing happens while load-more is off.
	 */
	public void finishiLoad(int code) {
		Log.e(DPConfig.debug, "finish load:"+code);
		if(footLoadView!=null){
			if(code==load_success){
				isloading=0;
				removeFooterView(footLoadView);
			}else if(code==load_nomore){
				isloading = 4;
				footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
				footLoadView.getLoadingText().setText("没有更多内容");
			}else{
				isloading = 2;
				footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
				footLoadView.getLoadingText().setText("加载失败，点击重试");
			}
		}
	}
	public void startLoad() {
		// The guard stops a second load while one is pending. A footer tap after a failure or
		// no-more still passes it, because only state 1 blocks.
		if (footLoadView != null && mListener != null && isloading != 1) {
			Log.e(DPConfig.debug, "start load");
			isloading=1;
			if(footLoadView.getParent()==null){
				addFooterView(footLoadView);
			}
			footLoadView.getLoadingProgressBar().setVisibility(View.VISIBLE);
			footLoadView.getLoadingText().setText("正在加载...");
			mListener.Onload();
		}
	} 

	private class LoadMoreView extends RelativeLayout {

		private TextView loadingView=null;
		private ProgressBar loadingProgressbar=null;
		public LoadMoreView(Context context){
			this(context,null);
		}
		public LoadMoreView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Inflating with attachToRoot true places the layout inside this RelativeLayout, so
			// the findViewById lookups below search its children.
			LayoutInflater.from(context).inflate(R.layout.group_pulluploading,
					this, true);
			RelativeLayout loadinglayout=(RelativeLayout)findViewById(R.id.loadinglayout);
			CVTD.ViewToDesignerPX(loadinglayout);
			loadingView=(TextView) findViewById(R.id.loadingtext);
			loadingProgressbar=(ProgressBar) findViewById(R.id.progressBar1);
		}
		public TextView getLoadingText(){
			return loadingView;
		}
		public ProgressBar getLoadingProgressBar(){
			return loadingProgressbar;
		}
	}
    /**
     * 加载监听器
     * */  
    public interface LoadListener{  

    	//加载更多
    	public void Onload();
    }
}
