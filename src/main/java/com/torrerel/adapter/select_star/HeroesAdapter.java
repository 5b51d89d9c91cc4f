package com.torrerel.adapter.select_star;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.utils.Heroes;

import java.util.List;

/**
 * 选牌手列表，按拼音首字母分组，每组第一行显示字母
 */
public class HeroesAdapter extends BaseAdapter {
    private Context mContext;
    private List<Heroes> mList;

    /**
     * The list must already be sorted by pinyin, so names with the same initial sit together.
     */
    public HeroesAdapter(Context context, List<Heroes> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_heroes);
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Heroes hero = mList.get(position);
        String letter = String.valueOf(hero.getPinyin().charAt(0));
        // The letter shows only on the first row of each initial: always on row 0, and on a later
        // row only when the row above starts with a different letter.
        String preLetter = null;
        if (position > 0) {
            preLetter = String.valueOf(mList.get(position - 1).getPinyin().charAt(0));
        }
        if (TextUtils.equals(letter, preLetter)) {
            viewHolder.tvIndex.setVisibility(View.GONE);
        } else {
            viewHolder.tvIndex.setVisibility(View.VISIBLE);
            viewHolder.tvIndex.setText(letter);
        }
        viewHolder.tvName.setText(hero.getName());

        return convertView;
    }

    class ViewHolder {
        TextView tvIndex;
        TextView tvName;
    }
}
