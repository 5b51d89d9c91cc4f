/*
 * Supplies forum post rows to a list view from mItemList. setData replaces or extends that list,
 * refreshes the view and returns the last post's id. getView inflates a row once, keeps its child
 * views in a Holder stored as the row's tag, and refills them on every call. The avatar and the
 * whole row get a link under the key R.id.linkurl and share the OnClickToJump listener.
 */
package com.ralletra.dipaitool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.ForumsPostClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends BaseAdapter {

    /**
     * Public and unsynchronized, although setData is synchronized, so direct changes from other
     * threads bypass that lock.
     */
    public List<ForumsPostClass> mItemList = new ArrayList<ForumsPostClass>();

    private Context mContext;

    boolean userable;

    public ForumAdapter(Context context, boolean able) {
        super();
        mContext = context;
        userable = able;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0, so posts can only be reached
        // through mItemList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumsPostClass listClass = mItemList.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = CVTD.resConvertView(mContext, R.layout.item_post_new);
            // 得到各个控件的对象
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_username);
            holder.time = (TextView) convertView.findViewById(R.id.txt_comment_time);
            holder.comment = (TextView) convertView.findViewById(R.id.txt_comment_num);
            holder.title = (TextView) convertView.findViewById(R.id.txt_comment_title);

            holder.imageView = (CircleImageView) convertView.findViewById(R.id.image_portrait);
            holder.imgPost = (ImageView) convertView.findViewById(R.id.image_post);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.name.setText(listClass.username);
        holder.time.setText(listClass.addtime);
        holder.comment.setText(listClass.comment);
        holder.title.setText(listClass.title);

        holder.imageView.setTag(listClass.face);
        ImageManager.getInstance().BitmapPro(holder.imageView, listClass.face);

        // A keyed tag, so it does not overwrite the plain tag that holds the face url.
        holder.imageView.setTag(R.id.linkurl, listClass.userurl);
        holder.imageView.setOnClickListener(OnClickToJump.getInstance());

        // Only the first picture is shown. The GONE branch matters because a recycled row may
        // still show an earlier post's picture.
        if (listClass.picname.size() > 0) {
            holder.imgPost.setVisibility(View.VISIBLE);
            holder.imgPost.setTag(listClass.picname.get(0));
            ImageManager.getInstance().BitmapPro(holder.imgPost, listClass.picname.get(0));
        } else {
            holder.imgPost.setVisibility(View.GONE);
        }

        // A keyed tag, separate from the plain tag that holds the Holder, so row recycling still
        // works.
        convertView.setTag(R.id.linkurl, listClass.wapurl);
        convertView.setOnClickListener(OnClickToJump.getInstance());

        return convertView;
    }

    class Holder {
        TextView name;
        TextView time;
        TextView comment;
        ImageView imgPost;
        TextView title;
        CircleImageView imageView;
        List<ImageView> images = new ArrayList<>();
    }

    public synchronized String setData(List<ForumsPostClass> stList, boolean nClear) {
        if (nClear) {
             mItemList.clear();
        }
        for (ForumsPostClass sList : stList) {
            mItemList.add(sList);
        }

        // "0" is returned only when the list ends up empty. For example, appending 10 posts to 20
        // returns the id of the 30th post, and appending an empty list without clearing returns
        // the previous last id.
        String str = "0";

        if (mItemList.size() > 0) {
            str = mItemList.get((mItemList.size() - 1)).id;
        }

        // Called after the list has changed, so the view redraws with the new contents.
        notifyDataSetChanged();
        return str;
    }

}
