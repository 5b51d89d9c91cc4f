/*
 * Reports on every scroll whether the end of the content is reached, so a listener can, say, load
 * more there; it may hear true many times in a row.
 */
package com.torrerel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener, on every scroll, whether it has reached the bottom of its
 * content.
 */
public class MyScrollview extends ScrollView {

    private OnScrollToBottomListener onScrollToBottom;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottom != null && getChildCount() > 0) {
            // Bottom means the visible bottom edge reaches the first child's height: with a child
            // 2000 px tall and a view 800 px tall, t = 1200 gives true and t = 1199 false.
            onScrollToBottom.onScrollBottomListener(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottom = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
