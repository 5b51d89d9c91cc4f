package com.ralletra.dipaitool;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that hands item views back for reuse, like a list adapter. Subclasses implement
 * getView(position, convertView, container) and getCount(); convertView is a view of an item
 * that was destroyed earlier, or null. The returned view is added to the container here.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Views of destroyed items, waiting to be handed out again as convertView.
     */
    private final List<View> scrapViews = new ArrayList<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        if (!scrapViews.isEmpty()) {
            convertView = scrapViews.remove(scrapViews.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the view for the item at position, reusing convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
