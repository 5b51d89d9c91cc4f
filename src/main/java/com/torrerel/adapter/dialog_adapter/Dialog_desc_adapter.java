/*
 * Lists comments from Paipuanyale_bean objects, one desc_item row each, with the username above
 * the text. Each bind also measures the row's text with the view's paint and saves the result
 * under "height" in the private "anyale" preferences. Every row overwrites the same key.
 */
package com.torrerel.adapter.dialog_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Paipuanyale_bean;
import com.torrerel.dipaiapp.R;

import java.util.List;

public class Dialog_desc_adapter extends BaseAdapter {
	private int type;
	private Context mContext;
	List<Paipuanyale_bean> list = null;

	public Dialog_desc_adapter(Context context, int type, List<Paipuanyale_bean> list) {
		mContext = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called with it.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = CVTD.resConvertView(mContext, R.layout.desc_item);
			holder = new ViewHolder();

			holder.isname = (TextView) convertView.findViewById(R.id.isname);
			holder.iscontents = (TextView) convertView.findViewById(R.id.iscontents);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.isname.setText(list.get(i).getusername());
		holder.iscontents.setText(list.get(i).gettext());
		// measureText returns the text's horizontal advance in pixels for this paint, which is a
		// width even though it is stored as "height".
		TextPaint textPAint = holder.iscontents.getPaint();
		float textHeight = textPAint.measureText(list.get(i).gettext());
		SharedPreferences shared = mContext.getSharedPreferences("anyale", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// The key is written again on every bind, so the stored value belongs to whichever row was
		// bound last, not to a particular comment.
		editor.putFloat("height", textHeight);
		// commit writes to disk synchronously on the UI thread, once per bound row.
		editor.commit();

		return convertView;
	}

	class ViewHolder {
		TextView isname;
		TextView iscontents;
	}
}
