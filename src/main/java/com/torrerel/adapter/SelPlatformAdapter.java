/*
 * Lists PlatformClass entries by name, and a tap on a row opens VIPPlatformH5Activity for that
 * platform. The constructor keeps the list it is given rather than a copy, so the caller's later
 * changes appear after a notifyDataSetChanged. Row views are recycled through a one-field
 * ViewHolder stored as the view's tag.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.object.PlatformClass;

import java.util.ArrayList;
import java.util.List;

public class SelPlatformAdapter extends BaseAdapter{

    private Context mContext;
    private List<PlatformClass> mPlatformList =new ArrayList<>();
    public SelPlatformAdapter(Context context,List<PlatformClass> mPlatformList){
        this.mContext = context;
        this.mPlatformList =mPlatformList;
    }

    public int getCount() {
        return mPlatformList.size();
    }

    public Object getItem(int position) {
        return this.mPlatformList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = CVTD.resConvertView(mContext,R.layout.item_selplatform);  //加载item布局
            holder = new ViewHolder();

            holder.platName =(TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.platName.setText(mPlatformList.get(position).name);

        // The listener is bound again on each bind so a recycled row opens the platform now at
        // this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,VIPPlatformH5Activity.class);
                // Two query parameters are appended to the platform url: the cached userid and the
                // app's version string resource. So url U, user 42 and version V give
                // U?userid=42&ver=V; the version is read through DPApplication.mContext rather
                // than mContext.
                intent.putExtra("weburl",mPlatformList.get(position).url+"?userid="+ DPCache.getPrivateData("userid")+"&ver="+DPApplication.mContext.getResources().getString(R.string.version));
                intent.putExtra("title","注册");
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    //存放控件的ViewHolder
    class ViewHolder
    {
        TextView platName;
    }
}
