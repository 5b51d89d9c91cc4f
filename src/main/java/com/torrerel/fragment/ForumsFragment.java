/*
 * Shows a forum home screen: a grid of forum sections sits in the list header and a list of hot
 * posts fills the list below, both built from one JSON response. onCreateView builds the views and
 * both adapters, then shows the response cached under DPConfig.forumsHome and fetches a fresh one
 * only when that cache entry is not enabled. getInfo fetches the same URL, hands the body to
 * setData and writes it back to the cache; pull-to-refresh also calls getInfo. setData parses
 * "hot" into MyAdapter and "section" into HeaderAdapter, replacing the contents of both.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.ForumsPostClass;
import com.torrerel.object.ForumsSectionClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumsFragment extends Fragment {
    /**
     * Each instance gets an empty arguments Bundle, so nothing is passed in and all content comes
     * from cache or network.
     */
    public static ForumsFragment newInstance() {
        ForumsFragment f = new ForumsFragment();

        Bundle b = new Bundle();
        f.setArguments(b);

        return f;
    }

    DPListView listView;
    DPSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_newslist);
        swipeRefreshLayout = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);

        listView = (DPListView) contextView.findViewById(R.id.content);

        // Both adapters must exist before setData runs, which happens a few lines below from the
        // cache and later from the getInfo callback.
        adapter = new MyAdapter(getContext());
        hadapter = new HeaderAdapter(getContext());

        View view = CVTD.resConvertView(getContext(), R.layout.group_forums_header);
        gridView = (GridView) view.findViewById(R.id.gridView1);
        gridView.setAdapter(hadapter);
        // The header is added before setAdapter because older Android ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        // hadapter was created just above with an empty list, so this branch runs on each view
        // creation.
        if(hadapter.getCount() < 1) {
            // The cached body is shown at once; a fetch follows only when the entry reports enable
            // as false.
            DPCache.CacheData data = DPCache.getData(DPConfig.forumsHome);
            setData(data.data);
            if(!data.enable)
                getInfo();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
            }
        });

        // The footer is an empty view, full width (-1 is MATCH_PARENT) and CVTD.getSize(118) tall,
        // which leaves blank space after the last post.
        RelativeLayout layout = new RelativeLayout(getActivity());

        View fview=new View(getActivity());
        layout.addView(fview, new ViewGroup.LayoutParams(-1,CVTD.getSize(118)));

        listView.addFooterView(layout);
        return contextView;
    }

    public void getInfo() {
        // The spinner is turned on here and turned off in the callback whatever the response code,
        // so a failed request still stops it.
        swipeRefreshLayout.setRefreshing(true);
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result){
                // Only a 200 response replaces the shown content and the cache; any other code
                // keeps what is on screen.
                if(result.getCode() == 200){
                    String resultStr = result.getResult();
                    setData(resultStr);
                    DPCache.setData(DPConfig.forumsHome,resultStr);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute(DPConfig.forumsHome);
    }

    /**
     * A JSONException from parsing the body is printed and both adapters keep their previous
     * contents; on success both lists are replaced, since clear is true.
     */
    private void setData(String resultStr) {
        try {
            JSONObject resultObject = new JSONObject(resultStr);
            List<ForumsPostClass> list = ForumsPostClass.convertJsonArray(resultObject.optJSONArray("hot"));
            List<ForumsSectionClass> slist = ForumsSectionClass.convertJsonArray(resultObject.optJSONArray("section"));
            adapter.setData(list,true);
            hadapter.setData(slist,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    MyAdapter adapter;
    GridView gridView;
    HeaderAdapter hadapter;

    /**
     * Uses the view-holder pattern: the row's child views are looked up once when the row is
     * inflated and read back from the row's tag on reuse.
     */
    public class MyAdapter extends BaseAdapter {
        public List<ForumsPostClass> mItemList = new ArrayList();
        private Context mContext;
        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        /**
         * Items are not exposed here; taps are handled by the listener that getView sets on each
         * row and avatar.
         */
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
            Holder holder = null;
            ForumsPostClass post = mItemList.get(position);
            if(convertView == null) {
                convertView =  CVTD.resConvertView(mContext,R.layout.item_post_new);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.txt_username);
                holder.time = (TextView) convertView.findViewById(R.id.txt_comment_time);
                holder.comment = (TextView) convertView.findViewById(R.id.txt_comment_num);
                holder.title = (TextView) convertView.findViewById(R.id.txt_comment_title);
                holder.imageView=(CircleImageView)convertView.findViewById(R.id.image_portrait);
                holder.imgPost = (ImageView) convertView.findViewById(R.id.image_post);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            holder.name.setText(post.username);
            holder.time.setText(post.addtime);
            holder.comment.setText(post.comment);
            holder.title.setText(post.title);
            holder.imageView.setTag(post.face);
            ImageManager.getInstance().setImage(holder.imageView,post.face);
            // The avatar and the row both use the shared OnClickToJump listener, each with its own
            // R.id.linkurl tag: the poster's userurl on the avatar, the post's wapurl on the row.
            holder.imageView.setTag(R.id.linkurl,post.userurl);
            holder.imageView.setOnClickListener(OnClickToJump.getInstance());

            // Only the first picture of a post is shown; the view is set to GONE when there is
            // none so a reused row does not keep the previous post's picture.
            if(post.picname.size()> 0) {
                holder.imgPost.setVisibility(View.VISIBLE);
                holder.imgPost.setTag(post.picname.get(0));
                ImageManager.getInstance().BitmapPro(holder.imgPost,post.picname.get(0));
            } else {
                holder.imgPost.setVisibility(View.GONE);
            }

            convertView.setTag(R.id.linkurl,post.wapurl);
            convertView.setOnClickListener(OnClickToJump.getInstance());
            return convertView;
        }

        /**
         * With clear true the list is replaced, with false the items are appended;
         * notifyDataSetChanged redraws the rows either way.
         */
        public synchronized void setData(List<ForumsPostClass> stList, boolean  clear) {
            if(clear)
                mItemList.clear();
            for(ForumsPostClass item:stList) {
                mItemList.add(item);
            }
            notifyDataSetChanged();
        }

        class Holder {
            TextView name;
            TextView time;
            TextView comment;
            TextView title;
            CircleImageView imageView;
            TextView introduction;
            LinearLayout imagelayout;
            ImageView imgPost;
            List<ImageView> images=new ArrayList<>();
        }
    }

    /**
     * Cells for the section grid; unlike MyAdapter it looks up its child views on every getView
     * call.
     */
    public class HeaderAdapter extends BaseAdapter {
        public List<ForumsSectionClass> mItemList = new ArrayList();
        private Context mContext;
        public HeaderAdapter(Context context) {
            mContext = context;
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
            if(convertView == null) {
                convertView =  CVTD.resConvertView(mContext,R.layout.item_forums_section);
            }
            // The title id comes from the com.yuyh.library resource class, not the app's own R.
            TextView name = (TextView) convertView.findViewById(com.yuyh.library.R.id.title);
            CircleImageView imageView=(CircleImageView)convertView.findViewById(R.id.cover);
            ForumsSectionClass item =  mItemList.get(position);
            name.setText(item.name);

            // The default picture is set first so a reused cell shows it instead of the previous
            // section's cover until the new image is applied.
            imageView.setImageResource(R.drawable.morentouxiang);
            imageView.setTag(item.picname);
            ImageManager.getInstance().BitmapPro(imageView,item.picname);
            convertView.setTag(R.id.linkurl,item.wapurl);
            convertView.setOnClickListener(OnClickToJump.getInstance());
            return convertView;
        }

        public synchronized void setData(List<ForumsSectionClass> stList, boolean  clear) {
            if(clear)
                mItemList.clear();
            for(ForumsSectionClass item:stList) {
                mItemList.add(item);
            }
            notifyDataSetChanged();
        }
    }
}
