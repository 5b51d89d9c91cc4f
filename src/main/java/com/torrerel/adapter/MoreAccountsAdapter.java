/*
 * Binds a list of account entries, each row showing a name and a nested list of that account's
 * platform entries, fed by its own item adapter. When an account has more than one platform entry,
 * a toggle row switches the nested adapter between one row and the full list. It also updates the
 * toggle's text and icon, then resizes the nested list to the summed height of its rows. The
 * mItemAdapter and totalHeight fields are shared by every row and are rewritten on each bind or
 * click.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.object.AccountsClass;
import com.torrerel.widget.DPListView2;

import java.util.ArrayList;
import java.util.List;

public class MoreAccountsAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list reference, so later changes to that list show here after
     * notifyDataSetChanged.
     */
    private List<AccountsClass> mAccountsList = new ArrayList<>();
    private Context mContext;
    private MoreAccountsAdapter mAdapter;
    private int totalHeight;
    /**
     * Overwritten on every getView call and every toggle click, so it only points at the adapter
     * of the row last bound or clicked.
     */
    private MoreAccItemAdapter mItemAdapter;

    public MoreAccountsAdapter(Context context, List<AccountsClass> accountsList) {
        this.mContext = context;
        this.mAccountsList = accountsList;
    }

    @Override
    public int getCount() {
        return mAccountsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // when no convertView is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_account);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.info = (TextView) convertView.findViewById(R.id.txt_info);
            holder.listView = (DPListView2) convertView.findViewById(R.id.listview);
            holder.image = (ImageView) convertView.findViewById(R.id.img_more);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_more);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AccountsClass accountsClass = mAccountsList.get(position);
        // A new nested adapter is built on every bind, recycled or not, so any count a click set
        // on the previous adapter is dropped.
        mItemAdapter = new MoreAccItemAdapter(mContext, mAccountsList.get(position).mPlatFormList);
        holder.listView.setAdapter(mItemAdapter);
        // Captured in a final local because the shared field will have moved on to later rows by
        // the time the click fires.
        final MoreAccItemAdapter itemAdapter = mItemAdapter;

        holder.name.setText(accountsClass.name);
        // The toggle appears only for accounts with at least two platform entries; with zero or
        // one it is hidden.
        if (accountsClass.mPlatFormList.size() > 1) {
            holder.layout.setVisibility(View.VISIBLE);
            final ViewHolder finalHolder = holder;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Points the shared field back at this row's adapter, which measureView below
                    // reads.
                    mItemAdapter = itemAdapter;
                    // A count of one is treated as collapsed, so a click expands to every platform
                    // entry and shows the collapse label and icon; any other count collapses back
                    // to one row.
                    if (mItemAdapter.getCount() == 1) {
                        mItemAdapter.changeCount(accountsClass.mPlatFormList.size());
                        mItemAdapter.notifyDataSetChanged();
                        finalHolder.info.setText("收起");
                        finalHolder.image.setImageResource(R.drawable.shouqi_tubiao);
                    } else {
                        mItemAdapter.changeCount(1);
                        mItemAdapter.notifyDataSetChanged();
                        finalHolder.info.setText("查看其它账号");
                        finalHolder.image.setImageResource(R.drawable.chakanqitazhanghao_zhankai);
                    }
                    // Runs after the count change so the height matches the rows now shown.
                    measureView();
                }

                // Sums the unconstrained heights of freshly built rows, since measure(0, 0) passes
                // UNSPECIFIED specs, then adds one divider between each pair of rows. For three
                // rows of 60px with a 2px divider, the list gets 180 + 2 × 2 = 184px.
                private void measureView() {
                    totalHeight = 0;
                    for (int i = 0; i < mItemAdapter.getCount(); i++) {
                        View childView = mItemAdapter.getView(i, null, finalHolder.listView);
                        childView.measure(0, 0);
                        totalHeight += childView.getMeasuredHeight();
                    }
                    LinearLayout.LayoutParams listLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    listLP.height = totalHeight + (finalHolder.listView.getDividerHeight() * (finalHolder.listView.getCount() - 1));
                    finalHolder.listView.setLayoutParams(listLP);
                }
            });
        } else {
            holder.layout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
        DPListView2 listView;
        ImageView image;
        TextView info;
        LinearLayout layout;
    }
}
