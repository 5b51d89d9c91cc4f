package com.torrerel.utils.ScreenShoot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长截图
 * Draws whole scroll views and lists into bitmaps for sharing, whatever part is on screen. Each
 * shot is also written as a JPEG to the given path when that is possible; a failed write is only
 * logged. all and tittle are the page's content and title heights in CSS pixels, as the web page
 * reports them (MyWebView preferences, 0 when not reported); the callers trim the title
 * themselves.
 */
public class ScreenShoot {

    private static final String TAG = "dpLog";

    /**
     * Shot of the scroll view's content from its top: the page content (all, scaled to screen
     * pixels), or, with no page height, everything above the hot list (listHeight tall) at the
     * end of the content.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView, String path, int all, int listHeight) {
        View content = scrollView.getChildAt(0);
        int height = content.getHeight() - listHeight;
        if (all > 0) {
            int page = Math.round(all * scrollView.getResources().getDisplayMetrics().density);
            if (page < height) {
                height = page;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        save(bitmap, path);
        return bitmap;
    }

    /**
     * The same shot as getScrollViewBitmap; tittle is left for the caller's trimming.
     */
    public static Bitmap getScrollViewBitmap_two(ScrollView scrollView, String path, int all, int listHeight, int tittle) {
        return getScrollViewBitmap(scrollView, path, all, listHeight);
    }

    /**
     * Shot of every row of the list, one below the other without dividers, listHeight tall (the
     * rows' total height as measured by the caller). Each row is built from the adapter and laid
     * out at the list's width, so rows off screen are included. all and tittle are not needed
     * here.
     */
    public static Bitmap getRecyclerviewBitmap(ListView listView, String path, int all, int listHeight, int tittle) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, listHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (adapter != null) {
            int top = 0;
            for (int i = 0; i < adapter.getCount() && top < listHeight; i++) {
                View row = adapter.getView(i, null, listView);
                row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                canvas.save();
                canvas.translate(0, top);
                row.draw(canvas);
                canvas.restore();
                top += row.getMeasuredHeight();
            }
        }
        save(bitmap, path);
        return bitmap;
    }

    private static void save(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "screenshot not saved to " + path, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
