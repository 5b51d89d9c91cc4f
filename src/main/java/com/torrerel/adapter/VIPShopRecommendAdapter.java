/*
 * Shows VIP shop recommendations as a list of categories, each row holding the category name, a
 * "more" link and a grid of that category's goods. setData fills or extends the category list and
 * triggers a refresh. getView then binds each row and builds a fresh VIPGridAdapter over that
 * category's mVIPGoodsList for the row's DPGridView. Tapping "more" opens VIPAllSortActivity for
 * the category, and tapping a grid cell opens VIPBuyGoodsActivity for that goods item.
 */
package com.torrerel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPAllSortActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPBuyGoodsActivity;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPGoodsClass;
import com.torrerel.object.VIPShopClass.ListGoods;
import com.torrerel.widget.DPGridView;

import java.util.ArrayList;
import java.util.List;

public class VIPShopRecommendAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Categories shown, one per row. Only setData changes this list, and it copies the caller's
     * items into this list rather than keeping the caller's list.
     */
    private List<ListGoods> mListGood = new ArrayList<ListGoods>();

    public VIPShopRecommendAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mListGood.size();
    }

    @Override
    public Object getItem(int position) {
        return mListGood.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; every position reports 0.
        return 0;
    }
    /**
     * Holds the grid adapter of the row bound most recently; each getView call replaces it with a
     * new one.
     */
    private VIPGridAdapter mAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Row views are inflated once and then recycled; the holder stored in the tag saves
        // repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_recycleview_sort);
            holder.txtSortName = (TextView) convertView.findViewById(R.id.txt_sort_name);
            holder.layoutMore = (LinearLayout) convertView.findViewById(R.id.layout_more);
            holder.gridGoods = (DPGridView) convertView.findViewById(R.id.gridview_sort);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtSortName.setText(mListGood.get(position).name);
        // The listener is set again on every bind, so a recycled row always opens the category now
        // at its position, passing that category's url and name as extras.
        holder.layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VIPAllSortActivity.class);
                intent.putExtra("url", mListGood.get(position).url);
                intent.putExtra("name", mListGood.get(position).name);
                mContext.startActivity(intent);
            }
        });

        // The grid adapter keeps a reference to the category's own goods list rather than a copy.
        mAdapter = new VIPGridAdapter(mListGood.get(position).mVIPGoodsList);
        holder.gridGoods.setAdapter(mAdapter);

        return convertView;

    }

    class ViewHolder {
        TextView txtSortName;
        LinearLayout layoutMore;
        DPGridView gridGoods;
    }

    class GridHolder {
        ImageView imgGood;
        TextView txtName;
        TextView txtPoints;
    }

    private class VIPGridAdapter extends BaseAdapter {

        /**
         * Replaced in the constructor by the list passed in, so this empty list is only a default.
         */
        private List<VIPGoodsClass> mList = new ArrayList<VIPGoodsClass>();

        public VIPGridAdapter(List<VIPGoodsClass> mVIPGoodsList) {
            this.mList = mVIPGoodsList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            GridHolder gridHolder = null;
            if (convertView == null) {
                gridHolder = new GridHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_recycleview_gift);
                gridHolder.imgGood = (ImageView) convertView.findViewById(R.id.img_recycleview_gift);
                gridHolder.txtName = (TextView) convertView.findViewById(R.id.txt_recycle_giftname);
                gridHolder.txtPoints = (TextView) convertView.findViewById(R.id.txt_recycle_giftpoint);

                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            // The image view is tagged with the image URL, the same value handed to
            // ImageManager.setImage.
            gridHolder.imgGood.setTag(mList.get(position).img);
            ImageManager.setImage(gridHolder.imgGood, mList.get(position).img);
            gridHolder.imgGood.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gridHolder.txtName.setText(mList.get(position).name);
            gridHolder.txtPoints.setText(mList.get(position).price);
            // Rebound on each call, so a recycled cell opens the purchase page for the goods item
            // now at its position, passed as the "wapurl" extra.
            convertView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialog dialog = ProgressDialog.show(mContext, null, null);
                            dialog.cancel();
                            Intent intent = new Intent(mContext, VIPBuyGoodsActivity.class);
                            intent.putExtra("wapurl", mList.get(position).url);
                            mContext.startActivity(intent);
                        }
                    }
            );

            return convertView;
        }

    }

    /**
     * Appends the given categories in order, clearing first when isClear is true, then refreshes
     * the list. It is synchronized so that two callers do not interleave their adds. For example,
     * with 3 categories held, setData(two, false) leaves 5 and setData(two, true) leaves 2.
     */
    public synchronized void setData(List<ListGoods> list, boolean isClear){

        if(isClear){
            mListGood.clear();
        }
        for(ListGoods listGoods : list){
            mListGood.add(listGoods);
        }
        notifyDataSetChanged();
    }
}
