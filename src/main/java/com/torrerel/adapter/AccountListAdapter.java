/*
 * Supplies a list widget with one text row per name string. getView inflates item_account_list
 * only when no recycled row is offered, keeps the row's name TextView in a ViewHolder stored as
 * the row's tag, and then sets that row's text for the position.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名成功后的账户名列表
 */
public class AccountListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mNameList = new ArrayList<>();

    /**
     * Keeps the passed list itself, so names the caller adds later show after
     * notifyDataSetChanged.
     */
    public AccountListAdapter(Context context, List<String> nameList) {
        mContext = context;
        mNameList = nameList;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the name.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row, so one is inflated and tagged; otherwise the
        // holder comes from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_account_list);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mNameList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
