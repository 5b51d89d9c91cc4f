package com.torrerel.utils.qipao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 气泡弹窗
 * A popup that shows the view given to setBubbleView in a white bubble whose arrow points at the
 * tapped place. The bubble opens below that place, or above it when there is more room there; it
 * closes on a touch outside it or on back.
 */
public class BubblePopupWindow extends PopupWindow {

    private BubbleLayout bubbleView;
    private Context context;

    public BubblePopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // A background is needed for touches outside to close the popup on older systems.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bubbleView = new BubbleLayout(context);
        setContentView(bubbleView);
    }

    /**
     * Sets the content of the bubble, replacing any earlier one.
     */
    public void setBubbleView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bubbleView.removeAllViews();
        bubbleView.addView(view);
    }

    /**
     * Shows the bubble pointing at the middle of anchor, below or above it. parent is not needed
     * for placing and is not used: the callers pass a spare inflated view or the content itself.
     */
    public void show(View parent, View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAt(anchor, location[0] + anchor.getWidth() / 2, location[1], location[1] + anchor.getHeight());
    }

    /**
     * Shows the bubble for a term inside the text view anchor: x is the term's horizontal offset
     * in its line and top and bottom are that line's bounds, all in the text layout's
     * coordinates (Layout.getPrimaryHorizontal and getLineBounds). parent is not used.
     */
    public void show_mingci(View parent, View anchor, int x, int bottom, int top) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int left = location[0] + anchor.getPaddingLeft() - anchor.getScrollX();
        int textTop = location[1] + anchor.getPaddingTop() - anchor.getScrollY();
        showAt(anchor, left + x, textTop + top, textTop + bottom);
    }

    /**
     * pointX is the screen x the arrow points at; top and bottom are the screen ys of the pointed
     * place's upper and lower edges.
     */
    private void showAt(View anchor, int pointX, int top, int bottom) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        bubbleView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = bubbleView.getMeasuredWidth();
        int height = bubbleView.getMeasuredHeight();

        boolean below = bottom + height <= screenHeight || screenHeight - bottom >= top;
        int y = below ? bottom : top - height;
        int x = pointX - width / 2;
        if (x + width > screenWidth) {
            x = screenWidth - width;
        }
        if (x < 0) {
            x = 0;
        }
        bubbleView.setArrow(below, pointX - x);
        if (isShowing()) {
            update(x, y, -1, -1);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Frame of the bubble: a rounded white box with a grey edge and an arrow on its top edge (bubble
     * below the place) or its bottom edge (bubble above it).
     */
    private static class BubbleLayout extends FrameLayout {

        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF box = new RectF();
        private final float arrowWidth;
        private final float arrowHeight;
        private final float radius;
        private final int padding;
        private boolean arrowUp = true;
        private int arrowX;

        BubbleLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            arrowWidth = 16 * density;
            arrowHeight = 8 * density;
            radius = 6 * density;
            padding = (int) (8 * density);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.LTGRAY);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(density);
            setWillNotDraw(false);
            applyPadding();
        }

        void setArrow(boolean up, int x) {
            arrowUp = up;
            arrowX = x;
            applyPadding();
            invalidate();
        }

        private void applyPadding() {
            int arrow = (int) arrowHeight;
            setPadding(padding, padding + (arrowUp ? arrow : 0), padding, padding + (arrowUp ? 0 : arrow));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float half = strokePaint.getStrokeWidth() / 2;
            box.set(half, arrowUp ? arrowHeight : half, w - half, arrowUp ? h - half : h - arrowHeight);
            // The arrow stays clear of the rounded corners.
            float ax = Math.max(box.left + radius + arrowWidth / 2, Math.min(arrowX, box.right - radius - arrowWidth / 2));
            float aw = arrowWidth / 2;
            float d = radius * 2;
            path.reset();
            path.moveTo(box.left + radius, box.top);
            if (arrowUp) {
                path.lineTo(ax - aw, box.top);
                path.lineTo(ax, box.top - arrowHeight + half);
                path.lineTo(ax + aw, box.top);
            }
            path.lineTo(box.right - radius, box.top);
            path.arcTo(new RectF(box.right - d, box.top, box.right, box.top + d), 270, 90);
            path.lineTo(box.right, box.bottom - radius);
            path.arcTo(new RectF(box.right - d, box.bottom - d, box.right, box.bottom), 0, 90);
            if (!arrowUp) {
                path.lineTo(ax + aw, box.bottom);
                path.lineTo(ax, box.bottom + arrowHeight - half);
                path.lineTo(ax - aw, box.bottom);
            }
            path.lineTo(box.left + radius, box.bottom);
            path.arcTo(new RectF(box.left, box.bottom - d, box.left + d, box.bottom), 90, 90);
            path.lineTo(box.left, box.top + radius);
            path.arcTo(new RectF(box.left, box.top, box.left + d, box.top + d), 180, 90);
            path.close();
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
            super.onDraw(canvas);
        }
    }
}
