/*
 * Address management list in which each row shows a receiver, phone and full address, plus
 * controls to make the address the default, edit it or delete it. Setting the default updates the
 * local flags and redraws at once, then sends a GET to DPConfig.VipDefAddress plus "/" plus the
 * id. Deleting sends a GET to VipDelAddress plus "/" plus the id and removes the row only when the
 * reply has state "1". Editing opens VIPNewAddActivity and hands over the address through a sticky
 * EventBus post. setData replaces the whole list.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPNewAddActivity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.VIPAddressClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPAddManageAdapter extends BaseAdapter{
	private Context mContext;
	public List<VIPAddressClass> mList = new ArrayList<>();
	private static final String TAG = "VIPAddManageAdapter";
	
	public VIPAddManageAdapter(Context context){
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
		// A ViewHolder is created only when a new row is inflated; recycled rows reuse the one
		// stored in their tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = CVTD.resConvertView(mContext, R.layout.item_address_manage);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_receiver_name);
			holder.txtMobile = (TextView) convertView.findViewById(R.id.txt_receiver_tel);
			holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_receiver_address);
			holder.txtDefault = (TextView) convertView.findViewById(R.id.txt_address_default);
			holder.imgDefault = (ImageView) convertView.findViewById(R.id.image_address_default);
			
			holder.layoutEdit = (LinearLayout) convertView.findViewById(R.id.txt_address_edit);
			holder.layoutDelete = (LinearLayout) convertView.findViewById(R.id.txt_address_delete);
			holder.layoutDefault = (LinearLayout) convertView.findViewById(R.id.layout_default_address);
			holder.layoutInfo = (RelativeLayout) convertView.findViewById(R.id.layout_info);
			
			convertView.setTag(holder);
		}else holder = (ViewHolder) convertView.getTag();
		
		holder.txtName.setText(mList.get(position).name);
		holder.txtMobile.setText(mList.get(position).mobile);
		// District and street are joined with no separator, so "A" and "B" are shown as "AB".
		holder.txtAddress.setText(mList.get(position).district + mList.get(position).address);

		// Three values depend on the same flag: for "1" the default icon, the label "默认地址" and red
		// 0xffe40000; for any other value the other icon, "设为默认" and grey 0xff444444.
		holder.imgDefault.setImageResource(mList.get(position).defaddress.equals("1") ? R.drawable.morendizhi : R.drawable.sheweimoren);
		holder.txtDefault.setText(mList.get(position).defaddress.equals("1") ? "默认地址" : "设为默认");
		holder.txtDefault.setTextColor(mList.get(position).defaddress.equals("1") ? 0xffe40000 : 0xff444444);
		
		// Listeners are set on every bind and capture the current position. This one ignores taps
		// on the row that is already default. Otherwise it clears the flag on every item, sets it
		// on this one and redraws before the request is sent, so the screen changes whatever the
		// server answers.
		holder.layoutDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!mList.get(position).defaddress.equals("1")){
					for (VIPAddressClass item : mList)
						item.setDefaddress("0");
					mList.get(position).setDefaddress("1");
					notifyDataSetChanged();
					
					setAddress(mList.get(position).id);
				}
			}
		});
		
		
		
		// Tapping the edit control and tapping the info area both open the same editor for this
		// row.
		holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				editAdress(mList.get(position));
			}
		});
		
		holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deleteAddress(mList.get(position).id, position);
			}
		});

        holder.layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAdress(mList.get(position));

            }
        });
		
		return convertView;
	}

    /**
     * Only a 200 response is parsed. The JSON goes to PublicMethods.isReLogin, whose success
     * callback calls ActivityCollector.finishAll. A reply that is not valid JSON is only printed.
     */
    private void setAddress(String id){
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        PublicMethods.isReLogin(mContext, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        if (json.optString("state").equals("1")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(DPConfig.VipDefAddress + "/" + id);
    }

	/**
	 * The address is posted as a sticky event after startActivity. This works because sticky
	 * events are kept and delivered to subscribers that register later, such as the new activity
	 * once it is created.
	 */
	private void editAdress(VIPAddressClass clazz){
		Intent intent = new Intent(mContext, VIPNewAddActivity.class);
		intent.putExtra("isNew", false);
		mContext.startActivity(intent);
		EventBus.getDefault().postSticky(clazz);
	}
	
	private void deleteAddress(String id, final int position){
		final VIPAddressClass item = mList.get(position);
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult result) {
				if (result.getCode()==200){
					String strResult = result.getResult();
	                try {
	                    JSONObject json = new JSONObject(strResult);
                        PublicMethods.isReLogin(mContext, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
	                    if (json.optString("state").equals("1")){
	                    	// The 0 passed as the duration is the value of Toast.LENGTH_SHORT.
	                    	Toast.makeText(mContext, "删除成功", 0).show();
	                    	mList.remove(item);
	                    	notifyDataSetChanged();
	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }					
				}
			}
		}).execute(DPConfig.VipDelAddress+"/"+id);
		
	}
	
	class ViewHolder{
		TextView txtName;
		TextView txtMobile;
		TextView txtAddress;
		TextView txtDefault;
		ImageView imgDefault;
		
		LinearLayout layoutDefault;
		LinearLayout layoutEdit;
		LinearLayout layoutDelete;
        RelativeLayout layoutInfo;
	}
	
	/**
	 * Replaces the contents: the old entries are cleared before the new ones are copied in.
	 */
	public synchronized void setData(List<VIPAddressClass> list){
		mList.clear();
		for (VIPAddressClass clazz:list)
			mList.add(clazz);
        notifyDataSetChanged();
	}
}
