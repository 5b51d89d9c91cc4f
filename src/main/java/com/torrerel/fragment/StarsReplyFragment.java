/*
 * Lists a user's replies in a paged DPListView using an inner adapter that draws each comment with
 * its author, time, up to three pictures and the quoted reply it answers. When JSON is passed as
 * info, the URL comes from its userid and the embedded data is rendered at once, while load-more
 * requests pageUrl/lastId. The cursor is written by the adapter itself: MyAdapter.setData stores
 * the last row's comment_id into the outer lastId after every batch, so setData here never assigns
 * it.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.PostLouCengClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarsReplyFragment extends Fragment {

    String pageUrl;
    String pageInfo;

    DPListView listView;
    MyAdapter adapter;
    /**
     * Cursor shared with MyAdapter, which overwrites it; "0" marks the first page both for
     * requests and for choosing the finish code.
     */
    String lastId = "0";

    public static StarsReplyFragment newInstance(String info,String page) {
        StarsReplyFragment f = new StarsReplyFragment();
        Bundle b = new Bundle();
        b.putString("info", info);
        b.putString("page", page);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageInfo = getArguments().getString("info");
        pageUrl = getArguments().getString("page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_dplist);
        listView = (DPListView) contextView.findViewById(R.id.content);

        // A blank header row of CVTD.getSize(40) height sits above the first reply; as a ListView
        // header it takes a list position but is not one of the adapter's rows.
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.addView(new View(getContext()), new ViewGroup.LayoutParams(-1, CVTD.getSize(40)));
        listView.addHeaderView(layout);

        adapter = new MyAdapter(getContext());
        listView.setAdapter(adapter);

        // A getJSONObject failure on data leaves the list empty and skips installing the load-more
        // listener, since the catch returns early.
        if (pageInfo != null) {
            try {
                JSONObject object = new JSONObject(pageInfo);
                pageUrl = DPConfig.GetUserReply + "/" + object.optString("userid");
                setData(object.getJSONObject("data"), true);
            } catch (Exception e) {
                e.printStackTrace();
                return contextView;
            }
        }

        listView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(false);
            }
        });

        return contextView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Requests pageUrl/lastId, or pageUrl/0 on refresh. Non-200 replies end with 6 while lastId is
     * "0" and 2 otherwise; a reply that fails to parse always ends with 2.
     */
    private void loadData(final boolean refresh) {
        String url = pageUrl + "/" + lastId;
        if (refresh) {
            url = pageUrl + "/0";
        }

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult httpResult) {
                if (httpResult.getCode() == 200) {
                    String resultStr = httpResult.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        setData(resultObject, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listView.finishiLoad(2);
                    }
                } else {
                    if (lastId.equals("0")) {
                        listView.finishiLoad(6);
                    } else {
                        listView.finishiLoad(2);
                    }
                }
            }
        }).execute(url);
    }

    /**
     * A comment array takes the direct path: rows are added (or replace the list on refresh) with
     * no finishiLoad call. Otherwise the data array is judged: state "1" with no rows gives 5 on
     * the first page or 4 later, rows give 3, and an empty result without that state gives 6 or 2.
     */
    private void setData(JSONObject resultObject, boolean refresh) {
        if (!resultObject.isNull("comment")) {
            List<PostLouCengClass> list = PostLouCengClass.convertJsonArray(resultObject.optJSONArray("comment"));
            adapter.setData(list, refresh);
        } else {
            List<PostLouCengClass> list = PostLouCengClass.convertJsonArray(resultObject.optJSONArray("data"));
            if (resultObject.optString("state").equals("1") && list.size() == 0) {
                if (lastId.equals("0")) {
                    listView.finishiLoad(5);
                } else {
                    listView.finishiLoad(4);
                }
            } else if (list.size() > 0) {
                adapter.setData(list, refresh);
                listView.finishiLoad(3);
            } else {
                if (lastId.equals("0")) {
                    listView.finishiLoad(6);
                } else {
                    listView.finishiLoad(2);
                }
            }
        }
    }


    /**
     * Inner class so setData can write the fragment's lastId. Rows are read straight from
     * mItemList by position rather than through getItem.
     */
    public class MyAdapter extends BaseAdapter {
        public List<PostLouCengClass> mItemList = new ArrayList<>();
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mItemList.size();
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
            // Rows are recycled through a Holder stored as the view's tag, so every field set
            // below must be reset for each post, not only when the row is new.
            Holder holder = null;
            PostLouCengClass post = mItemList.get(position);

            if (convertView == null) {
                convertView = CVTD.resConvertView(mContext, R.layout.item_post_post_c_two);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.username);
                holder.floor = (TextView) convertView.findViewById(R.id.floor);

                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.reply = (TextView) convertView.findViewById(R.id.reply);

                holder.title = (TextView) convertView.findViewById(R.id.title);
                // The title is hidden once at inflation; no later branch shows it, so recycled
                // rows keep it hidden.
                holder.title.setVisibility(View.GONE);

                holder.introduction = (TextView) convertView.findViewById(R.id.introduction);
                holder.imageView = (CircleImageView) convertView.findViewById(R.id.circleImageView1);

                holder.imagelayout = (LinearLayout) convertView.findViewById(R.id.imagelayout);
                holder.images = new ArrayList<>();
                holder.images.add((ImageView) convertView.findViewById(R.id.imageView1));
                holder.images.add((ImageView) convertView.findViewById(R.id.imageView2));
                holder.images.add((ImageView) convertView.findViewById(R.id.imageView3));

                holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.replylayout);
                holder.replynickname = (TextView) convertView.findViewById(R.id.replynickname);
                holder.replycomment = (TextView) convertView.findViewById(R.id.replycomment);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Both optional sections start hidden on each bind and are shown again only when this
            // post has pictures or a quoted reply.
            holder.imagelayout.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);

            holder.name.setText(post.username);
            holder.time.setText(post.addtime + "  " + "回复帖子");

            holder.introduction.setText(post.content);

            // Default avatar first so a recycled row does not keep the previous post's face; the
            // URL tag is set before BitmapPro is called with the same URL.
            holder.imageView.setImageResource(R.drawable.morentouxiang);
            holder.imageView.setTag(post.face);
            ImageManager.getInstance().BitmapPro(holder.imageView, post.face);


            holder.floor.setVisibility(View.INVISIBLE);

            // Clears all three picture slots before filling, e.g. a row that last held three
            // pictures and now holds two keeps no stale third bitmap.
            if (post.picname.size() > 0) {
                for (int i = 0; i < 3; i++) {
                    holder.images.get(i).setVisibility(View.INVISIBLE);
                    holder.images.get(i).setImageBitmap(null);
                }
            }
            if (post.picname.size() > 0) {
                holder.imagelayout.setVisibility(View.VISIBLE);

                // At most three pictures are shown; a fourth or later picname is ignored. With two
                // pictures the third slot stays INVISIBLE, keeping its space.
                for (int i = 0; i < post.picname.size() && i < 3; i++) {
                    ImageView view = holder.images.get(i);
                    view.setVisibility(View.VISIBLE);
                    view.setTag(post.picname.get(i));
                    ImageManager.getInstance().BitmapPro(view, post.picname.get(i));
                }

                // With one picture the second slot stays INVISIBLE and the third becomes GONE, so
                // only two slots take part in the layout.
                if (post.picname.size() == 1) {
                    holder.images.get(2).setVisibility(View.GONE);
                }
            }

            // The quoted reply is optional; a null reply leaves the section hidden from the reset
            // above.
            if (post.reply != null) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replynickname.setText(post.reply.username);
                holder.replycomment.setText(post.reply.content);
            }

            // Floor and reply count are both hidden in this list, but INVISIBLE keeps their space.
            holder.reply.setVisibility(View.INVISIBLE);

            // The author's URL goes on the tag under R.id.linkurl for the shared OnClickToJump
            // listener; the whole row is the click target.
            convertView.setTag(R.id.linkurl, post.userurl);
            convertView.setOnClickListener(OnClickToJump.getInstance());
            return convertView;
        }


        /**
         * Appends the batch, or replaces the list when nClear is true, then sets the outer lastId
         * to the last row's comment_id, e.g. rows with ids 12, 9, 4 make the next request .../4.
         * An empty list resets the cursor to "0". synchronized makes setData calls on this adapter
         * run one at a time.
         */
        public synchronized void setData(List<PostLouCengClass> stList, boolean nClear) {
            if (nClear) {
                mItemList.clear();
            }
            for (PostLouCengClass item : stList) {
                mItemList.add(item);
            }

            if (mItemList.size() > 0) {
                lastId = mItemList.get(mItemList.size() - 1).comment_id;
            } else {
                lastId = "0";
            }


            notifyDataSetChanged();
        }

        /**
         * Holds the views found once per inflated row; images keeps the three picture slots in
         * display order.
         */
        class Holder {
            TextView name, floor, time, title, introduction, reply;
            CircleImageView imageView;
            List<ImageView> images = new ArrayList<>();

            LinearLayout imagelayout;

            RelativeLayout replyLayout;

            TextView replynickname, replycomment;
        }

    }
}
