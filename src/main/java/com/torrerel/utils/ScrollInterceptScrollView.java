/*
 * Travel along each axis is summed over the whole gesture, and the ScrollView's own interception
 * is asked only while vertical travel is at least the horizontal. Scroll offsets go to the
 * optional listener after the ScrollView has handled them; without a listener, scrolls are not
 * reported.
 */
package com.torrerel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes over only drags that are more vertical than horizontal, so horizontal
 * swipes stay with its children, and that reports each scroll to a listener.
 */
public class ScrollInterceptScrollView extends ScrollView {

    private OnScollChangedListener onScollChangedListener;
    /**
     * The distances add the absolute step of every move, so a zigzag counts its full path rather
     * than its net shift. xLast and yLast hold the previous event's position.
     */
    private float xDistance, yDistance, xLast, yLast;

    public ScrollInterceptScrollView(Context context) {
        super(context);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts its totals from zero.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Ties go to the ScrollView. Returning false leaves this move with the child, but
                // later moves are checked again: steps of (4, 1) then (0, 6) give x 4 and y 7, so
                // vertical wins.
                if (xDistance > yDistance) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScollChangedListener != null) {
            onScollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }

    public interface OnScollChangedListener {
        /**
         * t is the new scrollY and oldt the one before.
         */
        void onScrollChanged(ScrollInterceptScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
