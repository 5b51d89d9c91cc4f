/*
 * Extends ListView with a footer that drives paged loading. Near the end of the list it sets
 * isloading to load_loading and calls the registered LoadListener. The caller then reports back
 * through finishiLoad or loadFail, which set isloading and change the footer's text, image and
 * visibility. Only load_wait lets scrolling start a load automatically, and load_loading blocks a
 * second start. The footer is added and removed differently below and above API 19, with mtags
 * tracking it. onMeasure also expands the list to the height of all its rows.
 */
package com.torrerel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
 * 自定义的ListView，滑动到底部时加载更多
 */
public class DPListView2 extends ListView {
    /**
     * Footer messages; of these, only the no-more text can be changed, through setNomoreText.
     */
    private String NoMoreContentText = "没有更多内容了";
    private String NoDataContentText = "没有相关内容";
    private String FAILED_LOAD_DATA = "加载失败,点击屏幕重试";

    /**
     * 等待点击加载更多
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
     * 标签
     * 加载完毕无更多内容
     */
    public final static int load_nomore = 4;
    /**
     * 标签
     * 无相关内容列表为空
     */
    public final static int load_nodata = 5;
    /**
     * 标签
     * 展现无数据视图；
     */
    public final static int load_nodata_failed = 6;

    /**
     * Sampled from getHeight in finishiLoad and used to make the empty-state footer as tall as the
     * list.
     */
    private int listHeight;
    private LoadMoreView footLoadView; // 脚布局，加载更多；
    private LoadListener mListener = null; // 加载更多回调
    /**
     * While true, the caller's scroll listener is not installed directly; loadScrollListener
     * forwards to it instead.
     */
    private boolean needLoadMore = false; // 默认没有加载更多
    private AbsListView.OnScrollListener dpScrollListener = null;
    public int isloading = 0;// 标签，当前加载状态，成功，失败，正在加载，无更多内容，无相关内容
    /**
     * True while the footer is shown. On API 19 and up it keeps addFooterView from being called
     * twice for the same view.
     */
    private boolean mtags = false;

    /**
     * 自定义加载更多接口
     */
    public interface LoadListener {
        public void Onload();
    }

    /**
     * 自定义的加载底部View。
     *
     */
    private class LoadMoreView extends RelativeLayout {
        /**
         * Extra bottom padding in design units, converted with CVTD.getSize. It is still 0 while
         * the two-argument constructor runs, so only the int constructor applies it.
         */
        private int bottomMargin = 0;
        private TextView loadingView = null;
        private TextView txtNodata = null;
        private ProgressBar loadingProgressbar = null;
        private ImageView imgLoadState = null;
        private RelativeLayout mLoadinglayout;
        private LinearLayout layoutNodata;

        public LoadMoreView(Context context) {
            this(context, null);
        }

        public LoadMoreView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Attaches the layout as children of this view, which the findViewById calls below
            // need.
            LayoutInflater.from(context).inflate(R.layout.group_pulluploading, this, true);

            if (bottomMargin != 0) {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + CVTD.getSize(bottomMargin));
            }
            mLoadinglayout = (RelativeLayout) findViewById(R.id.loadinglayout);
            CVTD.ViewToDesignerPX(mLoadinglayout);

            layoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);

            loadingView = (TextView) findViewById(R.id.loadingtext);
            txtNodata = (TextView) findViewById(R.id.txt_nodata);
            loadingProgressbar = (ProgressBar) findViewById(R.id.progressBar1);
            imgLoadState = (ImageView) findViewById(R.id.image_dplistview);
        }

        public LoadMoreView(Context context, int v) {
            this(context, null);
            bottomMargin = v;
            if (bottomMargin != 0) {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + CVTD.getSize(bottomMargin));
            }
        }

        public TextView getLoadingText() {
            return this.loadingView;
        }

        public ImageView getLoadingImage() {
            return this.imgLoadState;
        }

        /**
         * Besides returning the empty-state layout, this resizes the loading layout to listHeight.
         * That is the list's height at the last finishiLoad, or 0 if the list had not been laid
         * out yet.
         */
        public LinearLayout getLoadingLayoutNodata() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            lp.height = listHeight;
            mLoadinglayout.setLayoutParams(lp);

            return this.layoutNodata;
        }

        public TextView getLoadingTxtNodata() {
            return this.txtNodata;
        }


        public ProgressBar getLoadingProgressBar() {
            return loadingProgressbar;
        }
    }

    public DPListView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 去掉点击阴影：
        setSelector(R.color.transparence);
        setFooterDividersEnabled(false);
    }

    public DPListView2(Context context) {
        this(context, null);
    }

    /**
     * 配置滚动监听事件
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The listener is remembered in every case, but installed directly only when paging is
        // off.
        dpScrollListener = l;
        if (!needLoadMore) {
            super.setOnScrollListener(l);
        }
    }

    /**
     * 设置加载更多
     */
    public void setDPLoadMore(LoadListener l, int viewheight) {
        // A non-null listener turns paging on, and null turns it off, removes the footer and
        // restores the caller's scroll listener. The footer is built once and reused, so
        // viewheight only counts on the first call that builds it.
        if (l != null) {
            mListener = l;
            needLoadMore = true;
            if (footLoadView == null) {
                footLoadView = new LoadMoreView(getContext(), viewheight);

            }
            // Before API 19 a ListView takes footers only before an adapter is set, so the adapter
            // is detached, the footer added, then the adapter reattached. On newer versions
            // setFootViewEnable adds it later.
            if (Build.VERSION.SDK_INT < 19) {
                // 如果在4.4版本以下，需要把原来的adapter取出来，直接在footview里有位置
                ListAdapter mComAdapter = getAdapter();
                if (mComAdapter != null) {
                    setAdapter(null);
                    addFooterView(footLoadView);
                    setAdapter(mComAdapter);
                } else {
                    addFooterView(footLoadView);
                }
            }
            super.setOnScrollListener(loadScrollListener);
            footLoadView.setOnClickListener(loadClickListener);
        } else {
            // setFootViewEnable runs before footLoadView is cleared because it needs the view to
            // remove or hide it.
            needLoadMore = false;
            setFootViewEnable(false);
            footLoadView = null;
            super.setOnScrollListener(dpScrollListener);
        }
    }

    /**
     * 设置加载更多
     */
    public void setDPLoadMore(LoadListener l) {
        setDPLoadMore(l, 0);
    }

    /**
     *         设置脚部局是否可用，且是否可见。
     */
    public synchronized void setFootViewEnable(boolean enable) {
        // On API 19 and up the footer view itself is added and removed, with mtags preventing a
        // duplicate add. Older versions keep the footer from setDPLoadMore and only switch it
        // between VISIBLE and GONE.
        if (enable) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (!mtags) {
                    addFooterView(footLoadView);
                }
            }
            footLoadView.setVisibility(View.VISIBLE);
            mtags = true;
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                removeFooterView(footLoadView);
            } else {
                footLoadView.setVisibility(View.GONE);
            }
            mtags = false;
        }
    }

    /**
     * 加载完成
     *
     * @param iscomplete loadtags
     */
    public void finishiLoad(int iscomplete) {
        // Does nothing until setDPLoadMore has built the footer. load_success returns to load_wait
        // and hides the footer, so the next scroll to the end loads again. The other listed states
        // keep the footer visible with a message and stop auto-loading, though a tap still calls
        // startLoad. Any other value changes nothing.
        if (footLoadView != null) {
            listHeight = this.getHeight();
            switch (iscomplete) {
                case load_success:
                    // 加载完成隐藏底部局
                    isloading = load_wait; // 恢复等待状态
                    setFootViewEnable(false);
                    break;

                case load_failed:// 加载失败
                    isloading = load_failed;
                    footLoadView.getLoadingProgressBar().setVisibility(GONE);
                    footLoadView.getLoadingText().setText(FAILED_LOAD_DATA);
                    setFootViewEnable(true);
                    break;
                case load_nomore:// 加载完成但是无更多内容
                    isloading = load_nomore;
                    footLoadView.getLoadingProgressBar().setVisibility(GONE);
                    footLoadView.getLoadingText().setText(NoMoreContentText);
                    setFootViewEnable(true);
                    break;

                // The empty-state cases hide the progress-and-text row and show the image and
                // message layout instead; startLoad reverses this.
                case load_nodata://当前无相关内容数据为空
                    isloading = load_nodata;
                    footLoadView.getLoadingProgressBar().setVisibility(GONE);
                    footLoadView.getLoadingText().setVisibility(GONE);
                    footLoadView.getLoadingImage().setImageResource(R.drawable.meiyouneirong_tongyong);
                    footLoadView.getLoadingLayoutNodata().setVisibility(VISIBLE);
                    footLoadView.getLoadingTxtNodata().setText(NoDataContentText);
                    setFootViewEnable(true);
                    break;
                case load_nodata_failed://加载失败，数据为空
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
     * 加载失败，需要刷新
     */
    public void loadFail(String txt) {
        // Same as finishiLoad(load_failed) but with the caller's text; it requires the footer
        // built by setDPLoadMore.
        isloading = load_failed; // 加载失败
        footLoadView.getLoadingProgressBar().setVisibility(GONE);
        footLoadView.getLoadingText().setText(txt);
        setFootViewEnable(true);
    }

    /**
     * 设置【没有更多】字符串
     */
    public void setNomoreText(String txt) {
        this.NoMoreContentText = txt;
    }

    private OnClickListener loadClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoad();
        }
    };

    /**
     * 开始加载更多
     */
    public void startLoad() {
        // Needs a footer and a listener, and refuses while a load is running, so repeated scroll
        // callbacks near the end start only one load. The footer goes back to its
        // progress-and-text form because an earlier empty-state result hid those views.
        if (footLoadView != null && mListener != null && isloading != load_loading) {
            isloading = load_loading; // 正在加载更多
            setFootViewEnable(true);
            footLoadView.getLoadingProgressBar().setVisibility(VISIBLE);
            footLoadView.getLoadingText().setVisibility(VISIBLE);
            footLoadView.layoutNodata.setVisibility(GONE);
            footLoadView.getLoadingText().setText("正在加载...");
            // The listener must later call finishiLoad or loadFail; until then isloading stays
            // load_loading and no further load starts.
            mListener.Onload();
        }
    }

    // 加载滚动监听：
    private OnScrollListener loadScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (dpScrollListener != null) {
                dpScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the visible rows reach the second-to-last item. With 20 items, 12 first
            // and 7 visible gives 19 >= 19, so a load starts. totalItemCount > 0 skips an empty
            // adapter.
            if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1) && totalItemCount > 0) {
                setFootViewEnable(true); // 脚布局有可能不是最后一个，需要重新设置不能再移除。
                if (isloading == load_wait) {
                    // 滑动到底部自动加载
                    startLoad();
                }
            }
            // 可见条目为0，说明没有任何内容
            if (visibleItemCount == 0) {
                // This covers the empty-list case that the first check excludes.
                setFootViewEnable(true);
                if (isloading == load_wait) {
                    startLoad();
                }
            }

            // The caller's listener gets every event, after the paging logic.
            if (dpScrollListener != null) {
                dpScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    /**
     * Puts a header view at position 0 and shifts the wrapped adapter's positions by one, so
     * position 3 maps to item 2. The count is one more than the wrapped count, and 1 with no
     * adapter.
     */
    private class ComListAdapter extends BaseAdapter {
        View mHeaderView;
        ListAdapter mAdapter;

        public ComListAdapter(ListAdapter adapter, View headerview) {
            mAdapter = adapter;
            mHeaderView = headerview;
        }

        public void setAdapter(ListAdapter adpter) {
            mAdapter = adpter;
            notifyDataSetChanged();
        }

        public void setHeader(View view) {
            mHeaderView = view;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (mAdapter == null ? 0 : mAdapter.getCount()) + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return null; // headview
            } else if (mAdapter != null) {
                return mAdapter.getItem(position - 1);
            } else
                return null;
        }

        @Override
        public long getItemId(int position) {
            if (position == 0) {
                return 0; // headview
            } else if (mAdapter != null) {
                return mAdapter.getItemId(position - 1);
            } else
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return mHeaderView; // headview
            } else if (mAdapter == null) {
                return null;
            }
            return mAdapter.getView(position - 1, convertView, parent);
        }
    }

    /**
     * Set in onMeasure and cleared in onLayout; public so callers can read it.
     */
    public boolean isOnMeasure = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // Same expansion as DPGridView: the huge AT_MOST bound makes the list measure to the
        // height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

}
