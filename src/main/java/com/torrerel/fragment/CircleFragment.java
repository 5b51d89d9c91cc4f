/*
 * Shows a paged, pull-to-refresh feed of posts and replies in a DPListView. onCreateView first
 * fills the list from the DPCache entry for DPConfig.Circle, and fetches from the network only
 * when that entry is not enabled. Pull-to-refresh and load-more both go through getInfo, whose
 * asynchronous GET callback hands the response text to setData(String, boolean). setData parses it
 * into circleItem objects, feeds MyAdapter and reports the load outcome to the list. pageNum is
 * the paging state shared by getInfo and setData, and refreshed responses are written back to the
 * cache.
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
import com.torrerel.object.PostLouCengClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleFragment extends Fragment {
	
	/**
	 * The arguments bundle is empty; the fragment takes no parameters.
	 */
	public static CircleFragment newInstance() {
		CircleFragment f = new CircleFragment();
    	Bundle b = new Bundle();
    	f.setArguments(b);
        return f;
    }
	
	
	/**
	 * One feed row parsed from JSON. Every string field defaults to "" so rows can be bound
	 * without null checks, and reply stays null unless the entry carries a reply object.
	 */
	static private class circleItem
	{
		public String type = "";
		public String userid = "";
		public String username = "";
		public String face = "";
		public String id = "";
		public String title = "";
		public String introduction = "";
		public String content = "";
		public String addtime = "";
		public String comment = "";
		public String wapurl = "";
		public String userurl = "";
		public PostLouCengClass.Reply reply = null;
		
		public List<String> picname = new ArrayList<>();
		/**
		 * Missing keys come back from optString as "", and a null jsonObj yields an all-default
		 * item rather than null. picname takes each array element as a string, so
		 * ["a.jpg","b.jpg"] gives a two-entry list. reply is built only from a "reply" object, and
		 * only its username and content are read.
		 */
		public static circleItem convertJsonObject(JSONObject jsonObj)
		{
			circleItem infoClass = new circleItem();
			if(jsonObj != null)
			{
				infoClass.type = jsonObj.optString("type");
				infoClass.userid = jsonObj.optString("userid");
				infoClass.username = jsonObj.optString("username");
				infoClass.face = jsonObj.optString("face");
				infoClass.id = jsonObj.optString("id");
				infoClass.title = jsonObj.optString("title");
				infoClass.introduction = jsonObj.optString("introduction");
				infoClass.content = jsonObj.optString("content");
				infoClass.addtime = jsonObj.optString("addtime");
				infoClass.comment = jsonObj.optString("comment");
				infoClass.wapurl = jsonObj.optString("wapurl");
				infoClass.userurl = jsonObj.optString("userurl");
				JSONArray array = jsonObj.optJSONArray("picname");
				if(array != null) {
					for(int i = 0; i < array.length(); i++) {
						infoClass.picname.add(array.optString(i));
					}
				}
				JSONObject mreply = jsonObj.optJSONObject("reply");
				if(mreply != null) {
					infoClass.reply = new PostLouCengClass.Reply();
					infoClass.reply.username = mreply.optString("username");
					infoClass.reply.content = mreply.optString("content");
				}
			}
			return infoClass;
		}

		 
		/**
		 * Returns an empty list for a null array. Each element is cast to JSONObject, so a
		 * non-object element throws ClassCastException, which the catch in setData absorbs. A null
		 * element becomes a default item.
		 */
		public static List<circleItem> convertJsonArray(JSONArray JsonArray)
		{
			List<circleItem> Infolist = new ArrayList<circleItem>();
			if(JsonArray != null)
			{
				
				for (int i = 0; i < JsonArray.length(); i++) {
					
					JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
					
					Infolist.add(convertJsonObject(jsonObj));
				}
			}
			
			return Infolist;
		}
		 
	}
	
	public class MyAdapter extends BaseAdapter {
		class Holder {
			TextView name;
			TextView time;
			TextView comment;
	        TextView title;
	        TextView introduction;
	        LinearLayout imagelayout;
	        CircleImageView imageView;
	        List<ImageView> images = new ArrayList<>();
		}
		private Context mContext;
		public List<circleItem> mItemList; 
		public MyAdapter(Context context) {
	        mContext = context; // 类对象初始化
	        mItemList = new ArrayList<circleItem>();
	    }
		@Override
		public int getCount() {
	        return mItemList.size(); // 返回列表数
	    }
		@Override
		public Object getItem(int arg0) {
			return null;
	    }
		@Override
		public long getItemId(int arg0) {
			return 0;
	    }
		// 获取 每一个子列表项显示的ConvertView
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built from the layout on every call and convertView is not reused,
			// so each widget starts from the layout's defaults. Type "1" rows use the reply
			// layout: the title is hidden, content goes in the introduction slot, and the quoted
			// reply is shown when present. All other types use the post layout, with title,
			// introduction and comment count.
			circleItem post = mItemList.get(position);
			View view;
	        if(post.type.equals("1")) {
	        	view = CVTD.resConvertView(mContext, R.layout.item_post_post_c);
				TextView name = (TextView) view.findViewById(R.id.username);
				TextView floor = (TextView)view.findViewById(R.id.floor);
				TextView time = (TextView) view.findViewById(R.id.time);
				TextView reply = (TextView) view.findViewById(R.id.reply);
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setVisibility(View.GONE);
				TextView introduction = (TextView) view.findViewById(R.id.introduction);
				CircleImageView imageView = (CircleImageView) view.findViewById(R.id.circleImageView1);
				LinearLayout imagelayout = (LinearLayout) view.findViewById(R.id.imagelayout);
				List<ImageView> images = new ArrayList<>();
				images.add((ImageView) view.findViewById(R.id.imageView1));
				images.add((ImageView) view.findViewById(R.id.imageView2));
				images.add((ImageView) view.findViewById(R.id.imageView3));
				imagelayout.setVisibility(View.GONE);
				RelativeLayout replyLayout = (RelativeLayout)view.findViewById(R.id.replylayout);
				TextView replynickname = (TextView)view.findViewById(R.id.replynickname);
				TextView replycomment = (TextView)view.findViewById(R.id.replycomment);
				replyLayout.setVisibility(View.GONE);
				name.setText(post.username);
				time.setText(post.addtime + "  回复帖子");
				introduction.setText(post.content);
				// The default avatar shows until BitmapPro delivers the image. The view's tag is
				// set to the same URL that is passed to BitmapPro.
				imageView.setImageResource(R.drawable.morentouxiang);
				imageView.setTag(post.face);
				ImageManager.getInstance().BitmapPro(imageView, post.face);
				// Avatar clicks go through the shared OnClickToJump listener, which receives the
				// user page URL under R.id.linkurl.
				imageView.setTag(R.id.linkurl, post.userurl);
				imageView.setOnClickListener(OnClickToJump.getInstance());
				floor.setVisibility(View.INVISIBLE);
				// At most three pictures are shown. With two or more, all three slots are first
				// made invisible and cleared, then the first min(size, 3) are shown, so two
				// pictures leave the third slot invisible but still taking space. With exactly
				// one, the clearing pass is skipped: the first slot is shown, the third is removed
				// with GONE, and the second keeps the layout's own visibility.
				if( post.picname.size() > 1 )
				{
					for(int i = 0; i < 3;i++) {
						images.get(i).setVisibility(View.INVISIBLE);
						images.get(i).setImageBitmap(null);
					}
				}
				if( post.picname.size() > 0 )
				{
					imagelayout.setVisibility(View.VISIBLE);
					for(int i = 0; i<post.picname.size() && i < 3; i++) {
						ImageView view1 = images.get(i);
						view1.setVisibility(View.VISIBLE);
						view1.setTag(post.picname.get(i));
						ImageManager.getInstance().BitmapPro(view1, post.picname.get(i) );
					}
					if(post.picname.size() == 1) {
						images.get(2).setVisibility(View.GONE);
					}
				}
				if(post.reply != null) {
					replyLayout.setVisibility(View.VISIBLE);
					replynickname.setText(post.reply.username);
					replycomment.setText(post.reply.content);
				}
				reply.setVisibility(View.INVISIBLE);
	        }else {
	        	view = CVTD.resConvertView(mContext, R.layout.item_forum_post);
				TextView name = (TextView) view.findViewById(R.id.username);
				TextView time = (TextView) view.findViewById(R.id.time);
				TextView comment = (TextView) view.findViewById(R.id.comment);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView introduction = (TextView) view.findViewById(R.id.introduction);
				CircleImageView imageView = (CircleImageView) view.findViewById(R.id.circleImageView1);
				LinearLayout imagelayout = (LinearLayout) view.findViewById(R.id.imagelayout);
				List<ImageView> images = new ArrayList<>();
				images.add((ImageView) view.findViewById(R.id.imageView1));
				images.add((ImageView) view.findViewById(R.id.imageView2));
				images.add((ImageView) view.findViewById(R.id.imageView3));
				
				imagelayout.setVisibility(View.GONE);
				
				name.setText(post.username);
				time.setText(post.addtime + "  发表帖子");
				comment.setText(post.comment + "评论");
				title.setText(post.title);
				introduction.setText(post.introduction);
				imageView.setImageResource(R.drawable.morentouxiang);
				imageView.setTag(post.face);
				ImageManager.getInstance().BitmapPro(imageView, post.face);
				imageView.setTag(R.id.linkurl, post.userurl);
				imageView.setOnClickListener(OnClickToJump.getInstance());
				// Same picture rules as the reply branch above.
				if( post.picname.size() > 1 )
				{
					for(int i = 0; i < 3;i++) {
						images.get(i).setVisibility(View.INVISIBLE);
						images.get(i).setImageBitmap(null);
					}
				}
				if( post.picname.size() > 0 )
				{
					imagelayout.setVisibility(View.VISIBLE);
					for(int i = 0; i<post.picname.size() && i < 3; i++) {
						ImageView view1 = images.get(i);
						view1.setVisibility(View.VISIBLE);
						view1.setTag(post.picname.get(i));
						ImageManager.getInstance().BitmapPro(view1, post.picname.get(i) );
					}
					if(post.picname.size() == 1) {
						images.get(2).setVisibility(View.GONE);
					}
				}
	        }
	        // The whole row opens the post's wapurl through the same shared listener.
	        view.setTag(R.id.linkurl, post.wapurl);
			view.setOnClickListener(OnClickToJump.getInstance());
	        return view;
	    }
		// 更新adapter 中的数据
		public synchronized void setData(List<circleItem> stList, boolean nClear) {
	        // With nClear the list is replaced, as on refresh; otherwise items are appended after
	        // the existing ones, as on load-more. notifyDataSetChanged must follow so the list
	        // redraws.
	        if (nClear) {
	            mItemList.clear();
	        }
	        for (circleItem item : stList) {
	            mItemList.add(item);
	        }
	        
	        notifyDataSetChanged();
	    }
	}
	
	MyAdapter								adapter;
	DPListView 						listView;
	DPSwipeRefreshLayout 				swipeRefreshLayout;
	/**
	 * Set in setData by reset, increment or the response's "page" field. Load-more requests use it
	 * to choose the page.
	 */
	int 								pageNum = 0;
	/**
	 * Path segment used for every refresh request.
	 */
	String								pageID = "0";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_newslist);
		
		swipeRefreshLayout = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);
		listView = (DPListView) contextView.findViewById(R.id.content);
		
		// The adapter is kept in a field and created only once. When the view is recreated, the
		// existing rows are reattached instead of being reloaded.
		if(adapter == null) {
			adapter = new MyAdapter(getContext());
			
		}
		listView.setAdapter(adapter);
		// Only an empty adapter triggers loading. The cached text is parsed first as a refresh,
		// which sets pageNum to 1, and a network fetch follows only when the cache entry is not
		// enabled.
		if(adapter.getCount() < 1)  {
            DPCache.CacheData data = DPCache.getData(DPConfig.Circle);
            setData(data.data, true);
            if(!data.enable) {
                getInfo(true);
            }
        }
		// Load-more asks for the next page; refresh replaces the list from pageID.
		listView.setDPLoadMore(new DPListView.LoadListener() {

			@Override
			public void Onload() {
				getInfo(false);
			}
		}, 98);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getInfo(true);
			}
		});
		
		return contextView;
	}
	
	/**
	 * The refresh spinner is switched on for every request and switched off in the callback
	 * whatever the status code. Refresh requests use pageID, while load-more uses whatever pageNum
	 * setData last left; with pageNum 2, for example, the URL ends in "/2".
	 */
	public void getInfo(final boolean refresh) {
		swipeRefreshLayout.setRefreshing(true);
		String url;
		if(refresh) {
			url = DPConfig.Circle +  "/" + pageID;
		} else {
			url = DPConfig.Circle + "/" + pageNum;
		}
		ClHttpGet httpget = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				// Only a 200 response is parsed; any other code leaves the list and the cache
				// untouched. Only refresh results are cached, so the cache holds the text of the
				// latest successful refresh.
				if(result.getCode() == 200 )
				{
					final String resultStr = result.getResult();
					setData(resultStr, refresh);
                    if(refresh) {
                        DPCache.setData(DPConfig.Circle, resultStr);
                    }
				}
				swipeRefreshLayout.setRefreshing(false);
			}

		});
		httpget.execute(url);
	}
	
	/**
	 * pageNum is set before parsing so the branches below can tell the first page (1) from later
	 * ones. A refresh sets 1, and load-more adds one, so 2 becomes 3.
	 */
	private void setData(String resultStr, boolean refresh) {
		if(refresh) {
			pageNum = 1;
		} else {
			pageNum++;
		}
		try {
			JSONObject resultObject = new JSONObject(resultStr);
			
			List<circleItem> list = circleItem.convertJsonArray(resultObject.optJSONArray("data"));
			
			// State "1" with rows appends or replaces them and reports 3. State "1" with no rows
			// reports 5 on the first page and 4 on later ones. Any other state reports 6 on the
			// first page and 2 on later ones.
			if("1".equals(resultObject.opt("state")))
			{
				if(list.size() == 0)
				{
					if(pageNum == 1)
						listView.finishiLoad(5); // 无数据
					else
						listView.finishiLoad(4); // 没有更多数据了
					
				}
				else
				{
					adapter.setData(list, refresh);
					listView.finishiLoad(3);
				}
			}else
			{
				
				if(pageNum == 1)
					listView.finishiLoad(6);
				else
					listView.finishiLoad(2);
			}
						
			// The server's "page" value finally overrides the local counter. If it is missing,
			// optString gives "" and parseInt throws, leaving the value set above. Any failure is
			// only logged, after whatever was applied before it.
			pageNum = Integer.parseInt(resultObject.optString("page"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
