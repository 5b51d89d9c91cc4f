/*
 * Shows up to six names as tags, all in the selected style (biaoqian_xuanzhong background, red
 * text). getCount caps the row count, and getView binds by position with a tag-stored ViewHolder.
 */
package com.torrerel.adapter.select_star;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

import java.util.List;

public class Select_star_adapter extends BaseAdapter {
    private Context mContext;
    private List<String> starname_new;


    public Select_star_adapter(Context context,List<String> star) {
        this.mContext =context;
        this.starname_new =star;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        if(starname_new ==null){
            return 0;
        }else{
            // Caps the count at six, so a list of 9 names shows only the first 6 and getView is
            // never asked for positions 6 to 8.
            return (starname_new.size()>6?6:starname_new.size());
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.selec_star);
            viewHolder.isstarname = (TextView) convertView.findViewById(R.id.isstarname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.isstarname.setText(starname_new.get(position).toString());
        // Unlike Platform_adapter, there is no default style here: every row always gets the
        // selected background and colour, so recycled views need no reset.
        Drawable drawable=mContext.getResources().getDrawable(R.drawable.biaoqian_xuanzhong);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        viewHolder.isstarname.setBackgroundDrawable(drawable);
        viewHolder.isstarname.setTextColor(Color.parseColor("#ef3338"));


        return convertView;
    }
    class ViewHolder{
        TextView isstarname;
    }
}
