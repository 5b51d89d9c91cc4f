// Stand-in for the SwipeMenuListView library: a ListView whose rows get a menu of buttons made by
// the SwipeMenuCreator. A horizontal swipe to the left on a row shows its menu at the row's right
// end (one row at a time); a swipe to the right hides it. Tapping a button calls the
// OnMenuItemClickListener with (position, menu, button index); returning false hides the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private MenuAdapter menuAdapter;
    private int openPosition = -1;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /**
     * Unlike the SwipeMenuListView library, the stub decides the swipe only when the finger lifts
     * and the row does not follow the finger. It then calls onSwipeStart and onSwipeEnd back to
     * back, whereas the library calls onSwipeStart as soon as a horizontal move begins.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuAdapter != null) {
            float dx = ev.getX() - downX;
            int position = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
            if (Math.abs(dx) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && position >= 0 && position < menuAdapter.getCount()) {
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeStart(position);
                }
                showMenu(dx < 0 ? position : -1);
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(position);
                }
                // The swipe is not a click on the row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unlike the library, which slides the row's content aside with an animation, the menu appears
     * or hides at once by switching its visibility.
     */
    private void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Row) {
                ((Row) child).showMenu();
            }
        }
    }

    /** A row: the adapter's view with the menu's buttons after it. */
    private class Row extends LinearLayout {
        View content;
        SwipeMenu menu;
        final LinearLayout menuLayout;
        int position;

        Row(Context context) {
            super(context);
            menuLayout = new LinearLayout(context);
            addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View view) {
            this.position = position;
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Unlike the library, where the content slides over the menu, the content here
                // sits beside the menu with weight 1, so it shrinks when the buttons show.
                addView(view, 0, new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1));
            }
            if (menu == null && menuCreator != null) {
                menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                for (int i = 0; i < menu.items.size(); i++) {
                    menuLayout.addView(button(menu.items.get(i), i));
                }
            }
            showMenu();
        }

        void showMenu() {
            menuLayout.setVisibility(position == openPosition ? VISIBLE : GONE);
        }

        private TextView button(SwipeMenuItem item, final int index) {
            TextView b = new TextView(getContext());
            b.setText(item.title);
            b.setTextColor(item.titleColor);
            if (item.titleSize > 0) {
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            b.setBackground(item.background);
            b.setGravity(Gravity.CENTER);
            b.setLayoutParams(new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener == null
                            || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        SwipeMenuListView.this.showMenu(-1);
                    }
                }
            });
            return b;
        }
    }

    /** Hands everything on to the app's adapter and wraps each of its views in a Row. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(position, inner.getView(position, row.content, parent));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
