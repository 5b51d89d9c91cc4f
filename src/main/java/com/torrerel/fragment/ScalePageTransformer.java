/*
 * Scales each ViewPager page by its distance from the center. position is clamped to [-1, 1], and
 * the scale falls linearly from MAX_SCALE at 0 to MIN_SCALE at -1 or 1.
 */
package com.torrerel.fragment;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 用于ViewPage放大缩小
 * Scale Page
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // Distance from the edge of the range, for example position 0.4 gives 0.6 and 0.4 gives
        // 0.94 scale: 0.85 + 0.6 × 0.15.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        // Below API 19 the parent is asked to lay out again, so the new scale is applied.
        if (Build.VERSION.SDK_INT < 19) {
            // 低版本上手动请求父布局重新布局
            view.getParent().requestLayout();
        }

    }

}
