/*
 * Lists names as tags in an AdapterView, styling the tags whose text equals an entry of okplat as
 * selected. getView reuses a view from the stored ViewHolder and first applies the default
 * background and grey text. It then scans okplat and switches a matching tag to the selected
 * background and red text.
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

public class Platform_adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Names shown, one per row, in list order.
     */
    private List<String> starname_new;
    /**
     * Names to mark as selected. A null or empty list leaves every tag in the default style.
     */
    private List<String> okplat;

    public Platform_adapter(Context context,List<String> star,List<String> oplat) {
        this.mContext =context;
        this.starname_new =star;
        this.okplat =oplat;

    }

    @Override
    public int getCount() {
        return starname_new.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers read names from the list they passed in.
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
        // The default style is set on every call, because a recycled view may still carry the
        // selected style from an earlier row.
        viewHolder.isstarname.setText(starname_new.get(position).toString());
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.biaoqian_moren);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.isstarname.setBackgroundDrawable(drawable);
        viewHolder.isstarname.setTextColor(Color.parseColor("#666666"));

        if(okplat!=null&&okplat.size()>0){
            // The match is exact string equality with no early exit, so a name listed twice in
            // okplat is simply styled twice in the same way.
            for(int j=0;j<okplat.size();j++){
                if(okplat.get(j).toString().equals(starname_new.get(position).toString())) {
                    Drawable drawables=mContext.getResources().getDrawable(R.drawable.biaoqian_xuanzhong);
                    drawables.setBounds(0,0,drawables.getMinimumWidth(),drawables.getMinimumHeight());
                    viewHolder.isstarname.setBackgroundDrawable(drawables);
                    viewHolder.isstarname.setTextColor(Color.parseColor("#ef3338"));
                }
            }
        }

        return convertView;
    }
    class ViewHolder{
        TextView isstarname;
    }
}
