/*
 * A single-row adapter that shows the text given to the constructor in a desc_item row. Each time
 * the row is bound, it measures that text's pixel width with the row's paint and saves the width
 * under "height" in the "anyale" shared preferences.
 */
package com.torrerel.adapter;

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

public class Dialog_star_adapter extends BaseAdapter {
    List<Paipuanyale_bean> list = null;
    private Context mContext;
    private int type;
    private String minci;

    public Dialog_star_adapter(Context context,int type,String minci) {

        this.mContext = context;
        this.minci = minci;
        this.type=type;
    }

    @Override
    public int getCount() {
        // Exactly one row, so getItem and getItemId need no data.
        return 1;
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = CVTD.resConvertView(mContext, R.layout.desc_item);
            viewHolder = new ViewHolder();
            viewHolder.isname = (TextView) view.findViewById(R.id.isname);
            viewHolder.iscontents = (TextView) view.findViewById(R.id.iscontents);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.iscontents.setText(minci);
        TextPaint paint = viewHolder.iscontents.getPaint();
        // measureText gives the pixel width of the whole string as one line, however the view
        // wraps it.
        float width = paint.measureText(minci);
        SharedPreferences hpref = mContext.getSharedPreferences("anyale", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = hpref.edit();
        editor.putFloat("height", width);
        // commit writes synchronously on the calling thread, and does so on every bind.
        editor.commit();
        return view;
    }

    class ViewHolder {
        TextView isname, iscontents;

    }
}
