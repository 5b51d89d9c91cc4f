/*
 * Makes a section of a scrolling page stick to the top once it is scrolled past. After inflation,
 * the XML's first child is wrapped in an inner ScrollView. The inner view reports each scroll
 * offset to onScroll, which moves the chosen section's child between its own container and this
 * FrameLayout. Every step runs through post(), so setTopView has to be called after construction
 * so that its runnable follows init's runnable, which sets mContentView.
 */
package com.torrerel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * ClassName: QandAScrollView
 * Description: 问答界面自定义的ScrollView,内部嵌套了一个ScrollView
 * 滚动超过顶部布局时，将顶部布局的内容移到外层，使其停留在顶部
 * <p/>
 * {@link com.torrerel.widget.QandAScrollView#isRefresh}
 * 标记顶部内容是否已移到外层
 * <p/>
 * {@link com.torrerel.widget.QandAScrollView#isTop} 标记是否滚动到最顶端
 */
public class QandAScrollView extends FrameLayout {

    private ViewGroup mTopView;
    private View mTopCpntent;
    /**
     * Top of the sticky section inside the scrolled content, so it can be compared directly with
     * the scroll offset.
     */
    private int mTopViewTop;

    private ViewGroup mContentView;

    /**
     * True while the sticky child sits in this FrameLayout rather than in its own container.
     */
    public boolean isRefresh = false;
    /**
     * True only when the last reported scroll offset is exactly 0.
     */
    public boolean isTop = true;

    public QandAScrollView(Context context) {
        this(context, null);
    }

    public QandAScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QandAScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QandAScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Posted so that it runs after the XML children have been added; only child 0 is kept as
        // the content.
        post(new Runnable() {
            @Override
            public void run() {
                //获取已存在的根布局（即XML中外层布局）
                mContentView = (ViewGroup) getChildAt(0);

                //加内的ScrollView
                removeAllViews();
                MyScrollView scrollView = new MyScrollView(getContext(), QandAScrollView.this);
                scrollView.addView(mContentView);
                addView(scrollView);
            }
        });
    }

    /**
     * 设置需要停留在顶部的布局
     *
     * @param id                  顶部布局在XML中的id
     * @param mSwipeRefreshLayout 未使用
     */
    public void setTopView(final int id, final DPSwipeRefreshLayout mSwipeRefreshLayout) {
        post(new Runnable() {
            @Override
            public void run() {
                //获取子滚动布局
                mTopView = (ViewGroup) mContentView.findViewById(id);
                // The container's height is fixed to its child's measured height, so it keeps its
                // space after the child is moved out and the content below does not jump.
                int mHeight = mTopView.getChildAt(0).getMeasuredHeight();
                ViewGroup.LayoutParams lp = mTopView.getLayoutParams();
                lp.height = mHeight;
                mTopViewTop = mTopView.getTop();
                mTopCpntent = mTopView.getChildAt(0);
            }
        });
    }

    public void onScroll(final int scrollY) {
        post(new Runnable() {
            @Override
            public void run() {
                // Scrolls reported before setTopView's runnable has run are ignored.
                if (mTopView != null) {
                    // For example, with mTopViewTop at 300, scrolling to 320 moves the child onto
                    // this layer, pinned at the top. Scrolling back to 250 puts it back in its
                    // container. The parent checks keep a move from repeating on every scroll
                    // event.
                    if (scrollY >= mTopViewTop && mTopCpntent.getParent() == mTopView) {
                        mTopView.removeView(mTopCpntent);
                        addView(mTopCpntent);
                        isRefresh = true;
                    } else if (scrollY < mTopViewTop && mTopCpntent.getParent() == QandAScrollView.this) {
                        QandAScrollView.this.removeView(mTopCpntent);
                        mTopView.addView(mTopCpntent);
                        isRefresh = false;
                    }
                    if (scrollY == 0) {
                        isTop = true;
                    } else {
                        isTop = false;
                    }
                }
            }
        });
    }

    /**
     * 默认的scrollview
     */
    private static class MyScrollView extends ScrollView {

        private QandAScrollView mScrollView;

        public MyScrollView(Context context) {
            super(context);
        }

        public MyScrollView(Context context, QandAScrollView my) {
            super(context);
            mScrollView = my;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Every scroll change is forwarded with only the vertical offset t.
            mScrollView.onScroll(t);
        }
    }

}
