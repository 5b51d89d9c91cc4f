/*
 * A list adapter for accounts that shows one row when there are several accounts and more rows
 * after changeCount is called. Each row shows the account name and time. A divider line appears
 * only when the list holds more than one account.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.object.AccountsClass;

import java.util.ArrayList;
import java.util.List;

public class MoreAccItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccountsClass.PlatFormClass> mPlatFormList = new ArrayList<>();
    /**
     * Rows shown when the list has more than one entry; starts at 1.
     */
    private int itemCount = 1;

    public MoreAccItemAdapter(Context context, List<AccountsClass.PlatFormClass> platFormList) {
        mContext = context;
        mPlatFormList = platFormList;
    }

    @Override
    public int getCount() {
        // With 0 or 1 accounts the real size is used, and with more it is itemCount: five accounts
        // give 1 row, and 5 rows after changeCount(5). A count above the list size makes getView's
        // get throw.
        return mPlatFormList.size() > 1 ? itemCount : mPlatFormList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlatFormList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_account_item);

            viewHolder.view = convertView.findViewById(R.id.line);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            // This id comes from the library's R class, so the row layout has to declare it under
            // that id.
            viewHolder.time = (TextView) convertView.findViewById(com.yuyh.library.R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AccountsClass.PlatFormClass platFormClass = mPlatFormList.get(position);

        // The divider follows the total number of accounts, not the number of rows shown.
        if (mPlatFormList.size() > 1) {
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view.setVisibility(View.GONE);
        }

        viewHolder.name.setText(platFormClass.account);
        viewHolder.time.setText(platFormClass.time);

        return convertView;
    }

    /**
     * 查看更多accounts,改变查看数量
     * @param count 改变大小
     */
    public void changeCount(int count) {
        itemCount = count;
    }

    class ViewHolder {
        View view;
        TextView name;
        TextView time;
    }
}
