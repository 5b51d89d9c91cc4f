/*
 * Paged product list showing each VIPGoodsClass with an image, name and price. Tapping a row opens
 * VIPBuyGoodsActivity with the product's url as the "wapurl" extra. setData either starts a new
 * list or appends the next page, then redraws.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPBuyGoodsActivity;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPGoodsClass;

import java.util.ArrayList;
import java.util.List;

public class VIPAllSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<VIPGoodsClass> mList = new ArrayList<>();

    public VIPAllSortAdapter(Context context) {
        mContext = context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_allgoods);
            holder.imgUrl = (ImageView) convertView.findViewById(R.id.img_goods_picname);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_goods_price);

            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // The image view is tagged with the current item's URL before ImageManager.setImage is
        // called. The tag is rewritten on every bind, so a recycled view always carries the URL of
        // the row it now shows.
        holder.imgUrl.setTag(mList.get(position).img);
        ImageManager.setImage(holder.imgUrl, mList.get(position).img);
        holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.txtName.setText(mList.get(position).name);
        holder.txtPrice.setText(mList.get(position).price);

        // The listener is replaced on each bind so the captured position matches the row currently
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VIPBuyGoodsActivity.class);
                intent.putExtra("wapurl", mList.get(position).url);
                // NEW_TASK allows the start even when mContext is not an Activity, and
                // EXCLUDE_FROM_RECENTS keeps the resulting task off the recent apps screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imgUrl;
        TextView txtName;
        TextView txtPrice;
    }

    /**
     * With isFirstPage true the list is reset. Otherwise pages accumulate: a first page of 10
     * followed by a second page of 10 gives 20 rows, in arrival order.
     */
    public synchronized void setData(List<VIPGoodsClass> list, boolean isFirstPage) {
        if (isFirstPage)
            mList.clear();
        for (VIPGoodsClass clazz : list) {
            mList.add(clazz);
        }
        notifyDataSetChanged();
    }
}
