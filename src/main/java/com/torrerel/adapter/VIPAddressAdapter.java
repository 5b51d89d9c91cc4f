/*
 * Read-only address list showing receiver name, phone and district plus address for each
 * VIPAddressClass, with a check image on the entry whose defaddress is "1". Rows are recycled
 * through a ViewHolder stored in each view's tag, and setData swaps in a new list and redraws.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.object.VIPAddressClass;

import java.util.ArrayList;
import java.util.List;

public class VIPAddressAdapter extends BaseAdapter{
	private Context mContext;
	public List<VIPAddressClass> mList = new ArrayList<>();
	
	public VIPAddressAdapter(Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder is built only for a newly inflated row, and recycled rows get theirs back
        // from the tag.
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_address);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_receiver_name);
            holder.txtMobile = (TextView) convertView.findViewById(R.id.txt_receiver_tel);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_receiver_address);
            holder.imgSelector = (ImageView) convertView.findViewById(R.id.img_alert_address);
            convertView.setTag(holder);
        }
        else holder = (ViewHolder) convertView.getTag();

        holder.txtName.setText(mList.get(position).name);
        holder.txtMobile.setText(mList.get(position).mobile);
        // District and address are joined with no separator between them.
        holder.txtAddress.setText(mList.get(position).district + mList.get(position).address);
        // The image is cleared in the else branch because a recycled row may still show the mark
        // from the previously bound default address.
        if (mList.get(position).defaddress.equals("1"))
            holder.imgSelector.setImageResource(R.drawable.xuanzedizhi);
        else
            holder.imgSelector.setImageDrawable(null);

		return convertView;
	}
	
    class ViewHolder{
    	TextView txtName;
    	TextView txtMobile;
    	TextView txtAddress;
    	ImageView imgSelector;
    }
	
	/**
	 * Replaces the contents. The size check only skips clearing a list that is already empty, so
	 * the result is the same as clearing it every time.
	 */
	public synchronized void  setData(List<VIPAddressClass> list){
		if (mList.size()>0)
			mList.clear();
        for (VIPAddressClass clazz:list){
            mList.add(clazz);
        }
        notifyDataSetChanged();
	}

}
