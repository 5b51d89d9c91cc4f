package com.torrerel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装RecyclerView的Adapter，在列表内容之后显示底部视图（如加载更多）
 */
public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from this value up stand for footers: BASE_ITEM_TYPE_FOOTER + i is the footer
     * view at index i of mAllFooterViews.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 20000000;

    private RecyclerView.Adapter mAdapter;
    private List<View> mFooterViews = new ArrayList<>();
    // Every footer view ever added, so that each view keeps its own view type.
    private List<View> mAllFooterViews = new ArrayList<>();

    public WrapRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        // Changes of the wrapped list are passed on. Its items come first, so their positions are
        // the same here.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 添加底部视图，同一视图只添加一次
     */
    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            if (!mAllFooterViews.contains(view)) {
                mAllFooterViews.add(view);
            }
            mFooterViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除底部视图
     */
    public void removeFooterView(View view) {
        if (mFooterViews.contains(view)) {
            mFooterViews.remove(view);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int adapterCount = mAdapter.getItemCount();
        if (position < adapterCount) {
            return mAdapter.getItemViewType(position);
        }
        return BASE_ITEM_TYPE_FOOTER
                + mAllFooterViews.indexOf(mFooterViews.get(position - adapterCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int footer = viewType - BASE_ITEM_TYPE_FOOTER;
        if (footer >= 0 && footer < mAllFooterViews.size()) {
            return new FooterViewHolder(mAllFooterViews.get(footer));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are bound as they are; only the wrapped adapter's items are bound.
        if (position < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mFooterViews.size();
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
