/*
 * Clips all of the image view's drawing to a rounded rectangle the size of the view, with corner
 * radius 37 canvas units, not scaled for density.
 */
package com.torrerel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView_two extends ImageView {

    public RoundCornerImageView_two(Context context) {
        super(context);
    }

    public RoundCornerImageView_two(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView_two(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current size, so the clip follows resizes.
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        clipPath.addRoundRect(new RectF(0, 0, w, h), 37, 37, Path.Direction.CW);
        // The clip must be set before super.onDraw, since it only limits drawing done afterwards.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
