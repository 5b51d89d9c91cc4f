/*
 * onSizeChanged splits the height into 26 equal cells, and both drawing and touch map through
 * cellHeight, so y / cellHeight gives a letter index. touchIndex links the two handlers: touch
 * sets it and calls invalidate, and onDraw paints that cell black. Lift or cancel resets it to -1.
 */
package com.torrerel.utils.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引栏
 * The letters A to Z in equal cells from top to bottom. Touching or dragging over it reports the
 * letter under the finger each time it changes; the touched letter is drawn highlighted.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint;
    /**
     * A float, so the 26 cells fill the height exactly. It is 0 until the first size change.
     */
    private float cellHeight;
    private int cellWidth;
    /**
     * Cell under the finger, -1 when not touched.
     */
    private int touchIndex = -1;
    private OnUpdateLetterListener onUpdateLetterListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = getMeasuredWidth();
        // For example, a 520 px tall bar gives 20 px cells.
        cellHeight = getMeasuredHeight() * 1f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            paint.getTextBounds(letter, 0, letter.length(), bounds);
            // Each letter is centred in its cell.
            float x = cellWidth / 2f - paint.measureText(letter) / 2f;
            // y is the text baseline, half the glyph's bound height below the cell middle. In a 20
            // px cell with 10 px tall bounds, letter index 2 sits at 10 + 5 + 40 = 55.
            float y = cellHeight / 2f + bounds.height() / 2f + i * cellHeight;
            // The colour is reset for every letter because the paint is shared; otherwise letters
            // after the highlighted one would stay black.
            paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so y slightly above the top still gives 0, and y
                // past the bottom gives 26 or more. With 20 px cells, y 45 gives index 2, C.
                int index = (int) (event.getY() / cellHeight);
                // A letter is reported only when the cell changes, so moving within one cell
                // reports nothing. Out-of-range positions keep the last highlight.
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    if (onUpdateLetterListener != null) {
                        onUpdateLetterListener.updateLetter(LETTERS[index]);
                    }
                    touchIndex = index;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Returns true for every event, so the moves after ACTION_DOWN keep arriving.
        return true;
    }

    public void setOnUpdateLetterListener(OnUpdateLetterListener onUpdateLetterListener) {
        this.onUpdateLetterListener = onUpdateLetterListener;
    }

    public interface OnUpdateLetterListener {
        void updateLetter(String letter);
    }
}
