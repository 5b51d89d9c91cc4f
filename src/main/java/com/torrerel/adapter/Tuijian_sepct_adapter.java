/*
 * List adapter that shows Heji_bean.DataBean entries as rows with a title and a Glide-loaded
 * image. Tapping a row opens Zhunti with that entry's url_view passed as the "url" extra. Data
 * only grows through addData, and the caller must then call notifyDataSetChanged for the list to
 * redraw.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrerel.bean.Heji_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.Zhunti;

import java.util.ArrayList;
import java.util.List;

public class Tuijian_sepct_adapter extends BaseAdapter{
	
	private Context mContext ;  
	private List<Heji_bean.DataBean> mClassList ;
	private String starNum="";
	private String qaNum="";
	
	public Tuijian_sepct_adapter(Context ctx){
		mClassList = new ArrayList<Heji_bean.DataBean>();
		mContext = ctx;
	}
	
    /**
     * Appends to the end without notifying the view, so rows added here appear only after the
     * caller calls notifyDataSetChanged.
     */
    public void addData(List<Heji_bean.DataBean> list)
    {
    	 mClassList.addAll(list);     
    }  
	
    /**
     * Returns the adapter's own backing list rather than a copy, so edits made through it change
     * what getView renders.
     */
    public List<Heji_bean.DataBean> getAllList()
    {
    	return mClassList;
    }
    
	@Override
	public int getCount() {
		return mClassList==null?0:mClassList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup arg2) {
		ViewHolder holder;
		// Rows are recycled: a new view is inflated only when none is offered, and its ViewHolder
		// is stored as the tag so later binds skip the findViewById lookups.
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.tuijian_spect_item, null);
	        holder = new ViewHolder();
	        holder.tuijian_spect_img=(ImageView)view.findViewById(R.id.tuijian_spect_img);
	        holder.tuijian_spect_desc=(TextView)view.findViewById(R.id.tuijian_spect_desc);
			view.setTag(holder);
		}else{
			 holder = (ViewHolder)view.getTag();   
		}
		
		holder.tuijian_spect_desc.setText(mClassList.get(i).getTitle());
        // The placeholder stays visible while Glide loads and replaces whatever image a recycled
        // row was showing.
        Glide.with(mContext).load(mClassList.get(i).getImg()).placeholder(R.drawable.zhuanti_morentu).into(holder.tuijian_spect_img);
		
		
		// The listener is set again on every bind so a recycled row opens the entry now at i
		// rather than the one it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, Zhunti.class);
				intent.putExtra("url", mClassList.get(i).getUrl_view());
				mContext.startActivity(intent);
			}
		});
		
		
		
		return view;
	}
	
	 class ViewHolder{
	        ImageView tuijian_spect_img;
			TextView tuijian_spect_desc;
	    }

}
