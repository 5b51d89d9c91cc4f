/*
 * Account picker adapter that shows one row per VIPAddressClass plus one fixed trailing row with a
 * prompt to enter another account. getCount, getItem and getView all treat the position equal to
 * mList.size() as that extra row, which is built once in the constructor and returned as is.
 * setData appends entries and redraws.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.object.VIPAddressClass;

import java.util.ArrayList;
import java.util.List;

public class VIPAccountAdapter extends BaseAdapter{
	private Context mContext;
	public List<VIPAddressClass> mList = new ArrayList<>();
	public View AddNewAddress;
	
	public VIPAccountAdapter(Context context) {
		mContext = context;
        // The trailing row reuses the item_account layout inside a RelativeLayout with extra top
        // padding. Its selector icon is set INVISIBLE rather than GONE so the text keeps the same
        // position as in normal rows.
        AddNewAddress = new RelativeLayout(context);
        ((RelativeLayout) AddNewAddress).setPadding(0, CVTD.getSize(20), 0, 0);
        ((RelativeLayout) AddNewAddress).addView(CVTD.resConvertView(mContext, R.layout.item_account));
        ((TextView) AddNewAddress.findViewById(R.id.txt_receiver_account)).setText("输入其他账号");
        AddNewAddress.findViewById(R.id.img_alert_address).setVisibility(View.INVISIBLE);
	}

	@Override
	public int getCount() {
		// One more than the data size for the trailing row: with 3 accounts the count is 4, and
		// position 3 is the prompt row.
		return mList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The trailing position has no data object, so it yields null instead of throwing.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        if (position<mList.size()) {
            ViewHolder holder;
            // The trailing row is never given a tag, so when the list offers it as convertView for
            // a data position it is rejected and a fresh row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_account);
                holder.txtAccount = (TextView) convertView.findViewById(R.id.txt_receiver_account);
                holder.imgSelector = (ImageView) convertView.findViewById(R.id.img_alert_address);

                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            holder.txtAccount.setText(mList.get(position).name);
            // Only defaddress "1" shows the check image, and the else branch clears it so a
            // recycled row does not keep a previous account's mark.
            if (mList.get(position).defaddress.equals("1"))
                holder.imgSelector.setImageResource(R.drawable.xuanzedizhi);
            else holder.imgSelector.setImageDrawable(null);
            return convertView;
        } else return AddNewAddress;
	}
	
    class ViewHolder{
    	TextView txtAccount;
    	ImageView imgSelector;
    }
	
	/**
	 * Adds to the existing entries without clearing, so calling it twice with the same list shows
	 * every account twice. The prompt row stays last because it is tied to the count.
	 */
	public synchronized void  setData(List<VIPAddressClass> list){
        for (VIPAddressClass clazz:list){
            mList.add(clazz);
        }
        notifyDataSetChanged();
	}

}
