/*
 * A RecyclerView with pull-up loading: a footer shows loading, failure, no-more and no-data
 * states, and a scroll listener starts a load when the list reaches its end. setDPLoadMore stores
 * the LoadListener, builds the footer, wraps the current adapter in a WrapRecyclerAdapter and
 * registers loadScrollListener, which forwards events to the caller's own scroll listener.
 * startLoad sets the loading state, shows the footer's progress bar and calls Onload. The caller
 * must then report the outcome with finishiLoad or loadFail. Only the load_wait state lets
 * scrolling start another load, while a footer tap restarts from any state but load_loading. The
 * adapter has to be set before setDPLoadMore, because the footer is added through the wrapper
 * created there.
 */
package com.torrerel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.adapter.WrapRecyclerAdapter;
import com.torrerel.dipaiapp.R;

/**
 * 默认列表封装
 * 包括:上拉加载
 * 自定义loading
 */

public class DPRecycleView extends RecyclerView {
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
     * 加载失败无数据
     */
    public final static int load_nodata_failed = 6;
    /**
     * 加载成功无数据
     */
    public final static int load_nodata_info = 7;

    /**
     * Texts shown in the footer; only the no-more text can be replaced, through setNomoreText, and
     * the new text applies to later load_nomore results only.
     */
    private String NoMoreContentText = "没有更多内容了";
    private String NoDataContentText = "没有相关内容";
    private String FAILED_LOAD_DATA = "加载失败,点击屏幕重试";

    /**
     * needLoadMore decides whether addOnScrollListener registers the caller's listener with
     * RecyclerView directly or only keeps it in dpScrollListener, for loadScrollListener to
     * forward.
     */
    private LoadListener mListener = null;
    private boolean needLoadMore = false;
    private OnScrollListener dpScrollListener = null;

    /**
     * footLoadView is created when load-more is first enabled and set to null when it is turned
     * off. isloading holds one of the load_ constants, and load_wait is the only value in which
     * reaching the end by scrolling calls startLoad.
     */
    private LoadMoreView footLoadView;
    public int isloading = load_wait;
    /**
     * True while the footer is shown; on API 19+ it keeps setFootViewEnable from adding the footer
     * to the wrapper again on every scroll event at the bottom.
     */
    private boolean mtags = false;
    /**
     * List height captured by finishiLoad; getLoadingLayoutNodata sizes the footer container to it
     * so the no-data or failure layout fills the list.
     */
    private int listHeight;

    /**
     * The adapter the list actually displays once load-more is on; it stays null if setDPLoadMore
     * runs while the list has no adapter.
     */
    private WrapRecyclerAdapter mWrapRecyclerAdapter;

    /**
     * 监听器
     */
    public interface LoadListener{
        /**
         * 在此方法中实现加载
         */
        public void Onload();
    }

    /**
     * 底部加载状态视图
     */
    private class LoadMoreView extends RelativeLayout {
        /**
         * Extra bottom space; it is passed through CVTD.getSize before being added to the bottom
         * padding.
         */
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

        /**
         * Inflates group_pulluploading into this view, then looks up the children that finishiLoad
         * and startLoad switch between.
         */
        public LoadMoreView(Context context, AttributeSet attrs) {
            super(context, attrs);
            bottomMargin = 0;// 默认没有悬浮高度
            LayoutInflater.from(context).inflate(R.layout.group_pulluploading, this,
                    true);
            if (bottomMargin != 0) {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                        getPaddingBottom() + CVTD.getSize(bottomMargin));
            }

            // 容器布局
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
         * Used by setDPLoadMore to pass its margin argument.
         */
        public LoadMoreView(Context context,int margin){
            this(context);
            bottomMargin = margin;
        }

        public TextView getLoadingText() {
            return loadingView;
        }
        public ImageView getLoadingImage(){
            return imgLoadState;
        }
        /**
         * 显示failed和nodata提示图片+文字的布局
         *
         * @return
         */
        public LinearLayout getLoadingLayoutNodata() {
            // Besides returning the layout, this resizes the container to listHeight. For example,
            // a list 1200 px tall gives a 1200 px container. startLoad puts the container back to
            // WRAP_CONTENT.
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

    public DPRecycleView(Context context) {
        super(context);
    }

    public DPRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the latest listener is kept in dpScrollListener, so a second call replaces the one that
     * gets forwarded. While load-more is on, RecyclerView never receives the listener itself.
     */
    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        dpScrollListener = listener;
        if (!needLoadMore) {
            super.addOnScrollListener(listener);
        }
    }

    /**
     * Same as the two-argument form with no bottom margin.
     */
    public void setDPLoadMore(LoadListener listener){
        setDPLoadMore(listener,0);
    }

    /**
     * 设置支持上拉加载的接口
     *
     * @param listener 接口监听
     * @param margin   底部视图显示高度
     */
    public void setDPLoadMore(LoadListener listener, int margin) {
        if (listener != null) {
            mListener = listener;
            needLoadMore = true;

            // The footer is reused if load-more is enabled again while it still exists.
            if (footLoadView == null) {
                footLoadView = new LoadMoreView(getContext(), margin);
            }

            // The list shows its adapter through the wrapper that holds the footer. Below API 19
            // the footer is attached once here and then shown or hidden by visibility. On 19+ it
            // is added and removed in setFootViewEnable instead. The adapter is detached and
            // reattached around the change so the list picks up the footer.
            Adapter adapter = getAdapter();
            if (adapter != null) {
                // An adapter that is already a WrapRecyclerAdapter is reused, so a second call
                // does not wrap the wrapper.
                if (adapter instanceof WrapRecyclerAdapter) {
                    mWrapRecyclerAdapter = (WrapRecyclerAdapter) adapter;
                } else {
                    mWrapRecyclerAdapter = new WrapRecyclerAdapter(adapter);
                }
                setAdapter(null);
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    mWrapRecyclerAdapter.addFooterView(footLoadView);
                }
                setAdapter(mWrapRecyclerAdapter);
            }

            // Added next to any listeners the list already has; it calls the caller's listener
            // itself.
            super.addOnScrollListener(loadScrollListener);

            // 内容布局底部视图的点击监听
            footLoadView.setOnClickListener(loadClickListener);
        } else {
            // Turning off: the footer is removed or hidden before its reference is dropped. The
            // internal listener is then swapped for the caller's own one.
            needLoadMore = false;
            setFootViewEnable(false);
            footLoadView = null;
            removeOnScrollListener(loadScrollListener);
            if (dpScrollListener != null) {
                // Removed first so the caller's listener is not registered twice if it was already
                // added directly.
                removeOnScrollListener(dpScrollListener);
                super.addOnScrollListener(dpScrollListener);
            }
        }
    }

    /**
     * 视图底部是否显示（加载中等）
     *
     * @param ischeck
     *            显示或隐藏
     */
    public synchronized void setFootViewEnable(boolean ischeck) {
        // Showing needs both mWrapRecyclerAdapter and footLoadView to exist. The footer is added
        // on API 19+ only while mtags is false, then made visible. Below 19 it stays attached and
        // only its visibility changes.
        if (ischeck) {
            if (android.os.Build.VERSION.SDK_INT >= 19 && !mtags) {
                mWrapRecyclerAdapter.addFooterView(footLoadView);
            }
            footLoadView.setVisibility(VISIBLE);
            mtags = true;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                if (footLoadView != null) {
                    mWrapRecyclerAdapter.removeFooterView(footLoadView);
                }
            } else {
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
        // Does nothing while load-more is off. The height is read before any case so the full-list
        // layouts use the list's current size. A type without a case here, such as load_wait or
        // load_loading, leaves everything unchanged.
        if (footLoadView != null) {
            listHeight = getHeight();
            switch (type) {
                // Shows the retry text in the footer line. The state is not load_wait, so
                // scrolling will not reload, but a footer tap calls startLoad.
                case load_failed:
                    this.isloading = load_failed;
                    footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
                    footLoadView.getLoadingText().setText(FAILED_LOAD_DATA);
                    setFootViewEnable(true);
                    break;
                // Back to load_wait with the footer removed, so the next time the list reaches its
                // end another load starts.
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
                // Hides the single text line and shows the image-and-text layout, sized to the
                // full list height.
                case load_nodata:
                    this.isloading = load_nodata;
                    footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
                    footLoadView.getLoadingText().setVisibility(View.GONE);
                    footLoadView.getLoadingImage().setImageResource(R.drawable.meiyouneirong_tongyong);
                    footLoadView.getLoadingLayoutNodata().setVisibility(View.VISIBLE);
                    footLoadView.getLoadingTxtNodata().setText(NoDataContentText);
                    setFootViewEnable(true);
                    break;
                case load_nodata_failed://没数据也加载失败
                    this.isloading = load_nodata_failed;
                    footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
                    footLoadView.getLoadingText().setVisibility(View.GONE);
                    footLoadView.getLoadingImage().setImageResource(R.drawable.yemianjiazaishibai_tongyong);
                    footLoadView.getLoadingLayoutNodata().setVisibility(View.VISIBLE);
                    footLoadView.getLoadingTxtNodata().setText(FAILED_LOAD_DATA);
                    setFootViewEnable(true);
                    break;

                // Hides the footer entirely. The state is not load_wait, so scrolling starts no
                // further load.
                case load_nodata_info://没数据提醒
                    this.isloading = load_nodata_info;
                    footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
                    footLoadView.getLoadingText().setVisibility(View.GONE);
                    setFootViewEnable(false);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 加载错误
     * @param msg
     */
    public void loadFail(String msg){
        // Same display as the load_failed case but with the caller's text; unlike finishiLoad, it
        // does not first check that footLoadView exists.
        isloading = load_failed;
        footLoadView.getLoadingProgressBar().setVisibility(View.GONE);
        footLoadView.getLoadingText().setText(msg);
        setFootViewEnable(true);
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
     * 主动调用加载
     */
    public void startLoad() {
        // The load_loading check keeps a second load from starting before finishiLoad reports the
        // first. The state is set before Onload so that a listener which calls finishiLoad
        // synchronously is not overwritten afterwards. If finishiLoad is never called, the state
        // stays load_loading and no load starts again.
        if (footLoadView != null && mListener != null && isloading != load_loading) {
            isloading = load_loading;
            setFootViewEnable(true);
            footLoadView.getLoadingProgressBar().setVisibility(View.VISIBLE);
            footLoadView.getLoadingText().setVisibility(View.VISIBLE);
            footLoadView.getLoadingText().setText("正在加载...");
            footLoadView.layoutNodata.setVisibility(View.GONE);
            // Undoes the list-height sizing applied by getLoadingLayoutNodata, so the progress row
            // is only as tall as its content.
            footLoadView.mLoadinglayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mListener.Onload();
        }
    }

    /**
     * 加载更多的监听
     */
    private OnClickListener loadClickListener = new OnClickListener() {
        // A tap retries from any state except load_loading, including failed and no-more.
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
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State changes are only forwarded; loading is decided in onScrolled.
            if (dpScrollListener != null) {
                dpScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a list that can scroll no further down shows the footer and starts a load when
            // idle. RecyclerView also reports dy = 0 after a layout changes the visible range, so
            // a fresh layout that shows the list's end can trigger a load too.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {// 向下滚动到底时显示底部视图
                setFootViewEnable(true);
                if (DPRecycleView.this.isloading == load_wait) {// 当前没处于加载中则主动开启
                    startLoad();
                }
            }

            // Upward scrolling (dy < 0) never starts a load here.
            if (dy == 0 && !recyclerView.canScrollVertically(1)) {// 布局后已到底时也显示底部视图
                setFootViewEnable(true);
                if (DPRecycleView.this.isloading == load_wait) {// 当前没处于加载中则主动开启
                    startLoad();
                }
            }

            // The caller's listener gets the event after the footer handling.
            if (dpScrollListener != null) {
                dpScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    /**
     * 头部视图+列表合并的适配器
     */
    private class ComListAdapter extends BaseAdapter{
        /**
         * Puts mHeaderView at position 0 and shifts the wrapped adapter's items down by one. For
         * example, an adapter with 3 items gives a count of 4, and position 2 returns adapter item
         * 1. With no adapter the count is 1 and only the header shows.
         */
        View mHeaderView;
        ListAdapter mAdapter;

        public ComListAdapter(ListAdapter adapter,View headerView){
            this.mAdapter = adapter;
            this.mHeaderView = headerView;
        }
        public void setAdapter(ListAdapter adapter){
            this.mAdapter = adapter;
            this.notifyDataSetChanged();
        }
        public void setHeader(View headerView){
            this.mHeaderView = headerView;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (mAdapter==null?0:mAdapter.getCount())+1;
        }

        @Override
        public Object getItem(int position) {
            return position==0?null:(mAdapter==null?null:mAdapter.getItem(position-1));
        }

        @Override
        public long getItemId(int position) {
            return position==0?0:(mAdapter==null?0:mAdapter.getItemId(position-1));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position==0?mHeaderView: (mAdapter==null ? null : mAdapter.getView(position - 1, convertView, parent));
        }
    }
}
