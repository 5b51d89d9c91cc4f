/*
 * Shows at most two images from a Paipuimg_bean list, one image_item row each, loaded with Glide.
 * If a bean has a usable width and height, Glide is asked for a target size derived from them.
 * Otherwise the image loads at Glide's default size for the ImageView.
 */
package com.torrerel.adapter.dialog_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Paipuimg_bean;
import com.torrerel.dipaiapp.R;

import java.util.List;

public class Dialog_img_adapter extends BaseAdapter {
    private int type;
    private Context mContext;
    List<Paipuimg_bean> list = null;

    public Dialog_img_adapter(Context context, int type, List<Paipuimg_bean> list) {
        mContext = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Caps the row count at two. For example, null gives 0, one bean gives 1 and five beans
        // give 2, so any images after the first two are never shown.
        return list == null || list.size() <= 2 ? (list == null ? 0 : list.size()) : 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
	@Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = CVTD.resConvertView(mContext, R.layout.image_item);
            holder = new ViewHolder();

            holder.isimg = (ImageView) convertView.findViewById(R.id.isimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each dimension is turned into a string and compared with "null" and "0". A dimension
        // that prints as either one counts as absent, and the image then falls back to the unsized
        // load.
        if (!"null".equals(String.valueOf(list.get(i).getHeight())) &&!"0".equals(String.valueOf(list.get(i).getHeight())) && !"null".equals(String.valueOf(list.get(i).getWidth())) && !"0".equals(String.valueOf(list.get(i).getWidth()))){
            int height = list.get(i).getHeight();
            int width = list.get(i).getWidth();

            // The requested size is the bean's width by three times its height. For example, width
            // 200 and height 100 ask Glide for 200x300 pixels.
            Glide.with(mContext).load(list.get(i).getImg_url()).override(width, height*3).into(holder.isimg);

        }else {
            // With no usable size, no override is given and Glide sizes the image to the
            // ImageView.
            Glide.with(mContext).load(list.get(i).getImg_url()).into(holder.isimg);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView isimg;
    }
}
