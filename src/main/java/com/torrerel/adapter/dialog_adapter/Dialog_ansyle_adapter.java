/*
 * Shows a hand-history summary as one list row. getView inflates anyle_item and caches its six
 * section containers and text views in a ViewHolder. It then parses the JSON string passed to the
 * constructor into Tuijina_desc_bean objects and fills in each section that has a value. The
 * string is parsed again on every getView call rather than once up front.
 */
package com.torrerel.adapter.dialog_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Tuijina_desc_bean;
import com.torrerel.dipaiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Dialog_ansyle_adapter extends BaseAdapter {
	private int type;
	private Context mContext;
	private String list;
	
	
	public Dialog_ansyle_adapter(Context context, int type, String list) {
		mContext = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
			// Always exactly one row, however many entries the JSON holds, because every entry is
			// merged into that single row.
			return 1;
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
    public View getView(final int i, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
		// A view is inflated only when the list has none to recycle; a recycled view brings back
		// the holder stored in its tag, so the findViewById lookups run once per view.
		if (convertView == null) {
			convertView = CVTD.resConvertView(mContext,R.layout.anyle_item);
			holder = new ViewHolder();
		
			holder.isBlind = (LinearLayout) convertView.findViewById(R.id.isBlind);
			holder.iscontents = (TextView) convertView.findViewById(R.id.iscontents);
			holder.isPreflop = (LinearLayout) convertView.findViewById(R.id.isPreflop);
			holder.Preflopcontents = (TextView) convertView.findViewById(R.id.Preflopcontents);
			holder.isflop = (LinearLayout) convertView.findViewById(R.id.isflop);
			holder.flopcontents = (TextView) convertView.findViewById(R.id.flopcontents);
			holder.isTurn = (LinearLayout) convertView.findViewById(R.id.isTurn);
			holder.Turncontents = (TextView) convertView.findViewById(R.id.Turncontents);
			holder.isRiver = (LinearLayout) convertView.findViewById(R.id.isRiver);
			holder.Rivercontents = (TextView) convertView.findViewById(R.id.Rivercontents);
			holder.isShowdown = (LinearLayout) convertView.findViewById(R.id.isShowdown);
			holder.Showdowncontents = (TextView) convertView.findViewById(R.id.Showdowncontents);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//Gson解析牌谱简介
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic type List<Tuijina_desc_bean>, which
		// Gson needs to build typed beans; a plain List.class would give untyped maps.
		Type type = new TypeToken<List<Tuijina_desc_bean>>() {}.getType();
		List<Tuijina_desc_bean> alldata = gson.fromJson(list, type);
		// Entries are applied in order, so when several entries have the same section, the last
		// non-null one wins. For example, [{blind:"A"},{blind:"B",flop:"C"}] shows blind "B" and
		// flop "C". Sections are only ever made visible here, never hidden, so a section that is
		// null in every entry keeps the visibility it already had from the layout or the recycled
		// view.
		for(int j = 0;j<alldata.size(); j++){
			if(alldata.get(j).getBlind() != null){
				
				holder.isBlind.setVisibility(View.VISIBLE);
				holder.iscontents.setText(alldata.get(j).getBlind());
				}
			if(alldata.get(j).getPreflop() != null){
				
				holder.isPreflop.setVisibility(View.VISIBLE);
				holder.Preflopcontents.setText(alldata.get(j).getPreflop());
				}
			if(alldata.get(j).getFlop() != null){
				
				holder.isflop.setVisibility(View.VISIBLE);
				holder.flopcontents.setText(alldata.get(j).getFlop());
				}
			if(alldata.get(j).getTurn() != null){
				
				holder.isTurn.setVisibility(View.VISIBLE);
				holder.Turncontents.setText(alldata.get(j).getTurn());
				}
			if(alldata.get(j).getRiver() != null){
				
				holder.isRiver.setVisibility(View.VISIBLE);
				holder.Rivercontents.setText(alldata.get(j).getRiver());
				}
			if(alldata.get(j).getShowdown() != null){
				 
				holder.isShowdown.setVisibility(View.VISIBLE);
				holder.Showdowncontents.setText(alldata.get(j).getShowdown());
			}
		}
    	return convertView;
		
    }

	class ViewHolder {
		TextView iscontents;
		LinearLayout isBlind;
		LinearLayout isPreflop;
		TextView Preflopcontents;
		LinearLayout isflop;
		TextView flopcontents;
		LinearLayout isTurn;
		TextView Turncontents;
		LinearLayout isRiver;
		TextView Rivercontents;
		LinearLayout isShowdown;
		TextView Showdowncontents;
	}

	
}
