/*
 * The press position is shared by the intercept and touch handlers. Once a move passes the touch
 * slop on either axis, the layout intercepts, and later events come to onTouchEvent. There,
 * ACTION_UP compares the lift point with the press. The slide is judged on the larger displacement
 * and is reported only if that also exceeds the slop.
 */
package com.torrerel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 解决点击与滑动冲突的布局
 * Taps go to the children as usual; a drag longer than the touch slop is taken from them and,
 * when the finger lifts, reported to the listener as a slide in its main direction.
 */
public class SolveClickTouchConflictLayout extends RelativeLayout {

    private OnSlideListener mSetOnSlideListener;
    private final int mTouchSlop;
    /**
     * Press position in this layout's coordinates, written by whichever handler sees ACTION_DOWN.
     */
    private float downX, downY;

    public SolveClickTouchConflictLayout(Context context) {
        this(context, null);
    }

    public SolveClickTouchConflictLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's scaled touch slop in pixels, used both for taking the gesture and for
        // judging the slide.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the press, not the last move, so a slow drag is taken once its
                // total passes the slop.
                if (Math.abs(ev.getX() - downX) > mTouchSlop || Math.abs(ev.getY() - downY) > mTouchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (mSetOnSlideListener != null) {
                    // With a slop of, say, 24 px, a lift 40 px left and 10 px down gives dx -40
                    // and dy 10, so horizontal wins and onRightToLeftSlide fires. A tie goes to
                    // the vertical branch.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx < -mTouchSlop) {
                            mSetOnSlideListener.onRightToLeftSlide();
                        } else if (dx > mTouchSlop) {
                            mSetOnSlideListener.onLeftToRightSlide();
                        }
                    } else {
                        if (dy > mTouchSlop) {
                            mSetOnSlideListener.onUpToDownSlide();
                        } else if (dy < -mTouchSlop) {
                            mSetOnSlideListener.onDownToUpSlide();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event, so the rest of a gesture, including ACTION_UP, keeps coming here.
        return true;
    }

    public void setmSetOnSlideListener(OnSlideListener listener) {
        mSetOnSlideListener = listener;
    }

    public interface OnSlideListener {
        void onRightToLeftSlide();

        void onLeftToRightSlide();

        void onUpToDownSlide();

        void onDownToUpSlide();
    }
}
