package com.torrerel.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as usual with a one-pixel frame around it, the frame taking the text's colour
 * and the line's full height. Marks a term marked in the reply under a comment.
 */
public class FrameSpan_two extends ReplacementSpan {

    private final Paint mPaint;
    private int mWidth;

    public FrameSpan_two() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The line keeps the text's own height; the span is as wide as its text.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        mWidth = (int) paint.measureText(text, start, end);
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        mPaint.setColor(paint.getColor());
        canvas.drawRect(x, top, x + mWidth, bottom - 1, mPaint);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
