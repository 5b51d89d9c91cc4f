/*
 * Shows a paged list of user rows fetched over HTTP, each with an avatar, a name, a title and a
 * follow button. The list widget's load-more callback calls loadData, and loadData hands the
 * response to setData. setData either passes the rows to MyAdapter or reports an empty or failed
 * page through a finishiLoad code. The field lastId is shared: MyAdapter.setData writes it and
 * loadData reads it to build the next page's URL. Tapping a follow button sends a request, and the
 * returned relation code is written back into the matching rows and their icons.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.PokerClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalaxyListActivity extends DPActivity {
	private DPListView listview;
	private MyAdapter adapter;
	private TextView title;
	/**
	 * Paging cursor appended to the list URL, where "0" means starting from the top. Only
	 * MyAdapter.setData rewrites it.
	 */
	private String lastId="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galaxy_list);
		listview = (DPListView) findViewById(R.id.dPListView1);
		title=(TextView)findViewById(R.id.apptitle);
		title.setText("名人堂成员");
		adapter=new MyAdapter(this);
		listview.setAdapter(adapter);
		ImageView backImage=(ImageView)findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Each load-more request asks for the page after lastId and never for a refresh.
		listview.setDPLoadMore(new DPListView.LoadListener() {
			
			@Override
			public void Onload() {
				loadData(false);
			}
		});
		// Loading starts only after the adapter and the load listener are attached.
		listview.startLoad();
	}
	
	public class MyAdapter extends BaseAdapter{
		class Holder{
			ImageView guanzhu;
			TextView introduction;
			CircleImageView imageView;
			TextView username;
		}
		private Context mContext;
		public List<PokerClass> mItemList = new ArrayList<PokerClass>();
		
		public MyAdapter(Context context){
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
			// getItem returns null, so rows are read straight from mItemList here.
			PokerClass post=mItemList.get(position);
			Holder holder;
			// A new row inflates item_poker_list and caches its child views in a Holder tag. A
			// recycled row reuses that Holder, so every field below must be set again for each
			// position.
			if(convertView == null){
				convertView=CVTD.resConvertView(mContext, R.layout.item_poker_list);
				holder=new Holder();
				holder.introduction=(TextView)convertView.findViewById(R.id.textView2);
				holder.imageView=(CircleImageView)convertView.findViewById(R.id.circleImageView1);
				holder.username=(TextView)convertView.findViewById(R.id.textView1);
				holder.guanzhu=(ImageView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			holder.introduction.setText(post.title);
			holder.username.setText(post.username);
			// The default avatar is set first so a recycled row doesn't keep the previous face
			// while ImageManager is given the new url stored in the tag.
			holder.imageView.setImageResource(R.drawable.morentouxiang);
			holder.imageView.setTag(post.face);
			ImageManager.setImage(holder.imageView, post.face);
			// guanzhuListener reads this userid back to build its request.
			holder.guanzhu.setTag(post.userid);
			setFollowState(holder.guanzhu, post.relation);
			holder.guanzhu.setOnClickListener(guanzhuListener);
			// The shared OnClickToJump listener reads the profile url kept under R.id.linkurl when
			// the row is tapped.
			convertView.setTag(R.id.linkurl, post.userurl);
			convertView.setOnClickListener(OnClickToJump.getInstance());
			return convertView;
		}
		
		/**
		 * Every row with a matching userid gets the new relation, so duplicate users stay in step.
		 * Nothing is redrawn here; the caller decides how to refresh.
		 */
		public void stateChange(String id, String state) {
			for (PokerClass poker : mItemList) {
				if (poker.userid.equals(id)) {
					poker.relation = state;
				}
			}
		}
		
		/**
		 * With nClear the list is replaced, and otherwise the page is appended. lastId then
		 * becomes the last row's userid: rows with userids 5 and 9 give "9", and an empty list
		 * resets it to "0".
		 */
		public synchronized void setData(List<PokerClass> stList, boolean nClear) {
			if (nClear) {
				mItemList.clear();
			}
			for (PokerClass item : stList) {
				mItemList.add(item);
			}
			if(mItemList.size()>0){
				lastId=mItemList.get(mItemList.size()-1).userid;
			}else{
				lastId="0";
			}
			this.notifyDataSetChanged();
		}
	}
	
	private View.OnClickListener guanzhuListener=new View.OnClickListener() {
		public void onClick(final View v) {
			// Nothing is sent unless callLogin reports a logged-in user.
			if (!PublicMethods.callLogin(v.getContext())){
				return;
			}
			// The id is read now because the same view can be rebound to another row before the
			// response arrives.
			final String id = (String) v.getTag();
			new ClHttpGet(new ClHttpTool.HttpAsynListener() {

				@Override
				public void httpGetFinish(ClHttpResult result) {
					if (result.getCode() == 200) {
						String resultStr = result.getResult();
						try {
							final JSONObject resultJson = new JSONObject(
									resultStr);
							PublicMethods.isReLogin(GalaxyListActivity.this, resultJson,
									new PublicMethods.IsLoginListener() {
										
										@Override
										public void success() {
											ActivityCollector.finishAll();
										}
										
										@Override
										public void failed() {
											
										}
									});
							// optString gives an empty string when "data" is missing, and
							// setFollowState then leaves the button visible with its image
							// unchanged.
							String state = resultJson.optString("data");
							adapter.stateChange(id, state);
							// If the button still carries this userid, its icon is updated
							// directly. If the view was reused for another row meanwhile, the
							// whole list is redrawn from the stored relations instead.
							if (id.equals(v.getTag())) {
								setFollowState((ImageView) v, state);
							} else {
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).execute(new String[] { DPConfig.Guanzhu + "/" + id });
		}
	};
	
	/**
	 * Maps a relation code to the follow icon, where "0" and "2" share one image. Only "9" hides
	 * the view, and every other code shows it. An unknown code leaves the image as it was, and a
	 * null code throws.
	 */
	private void setFollowState(final ImageView view,String str){
		// Visibility is reset first because a recycled button may have been hidden by an earlier
		// "9".
		view.setVisibility(View.VISIBLE);
		switch (str) {
		case "9":
			view.setVisibility(View.INVISIBLE);
			break;
		case "0":
			view.setImageResource(R.drawable.icon_jiaguanzhu);
			break;
		case "1":
			view.setImageResource(R.drawable.icon_yiguanzhu);
			break;
		case "2":
			view.setImageResource(R.drawable.icon_jiaguanzhu);
			break;
		case "3":
			view.setImageResource(R.drawable.icon_huxiangguanzhu);
			break;
		}
	}
	
	
	private void loadData(final boolean refresh){
		// With lastId "9" the request goes to GalaxyList + "/9", while a refresh asks for "/0".
		String url=DPConfig.GalaxyList+"/"+lastId;
		if(refresh){
			url=DPConfig.GalaxyList+"/0";
		}
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				if(result.getCode()==200){
					String resultStr=result.getResult();
					try {
						JSONObject resultObject=new JSONObject(resultStr);
						setData(resultObject, refresh);
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed body and a non-200 status both end the load with code 2.
						listview.finishiLoad(2);
					}
				}else{
					listview.finishiLoad(2);
				}
			}
		}).execute(new String[]{url});
	}
	
	private void setData(JSONObject resultObject,boolean refresh){
		// The re-login check runs before the rows are read, and its success finishes every
		// activity in ActivityCollector.
		PublicMethods.isReLogin(GalaxyListActivity.this, resultObject, new PublicMethods.IsLoginListener() {
			
			@Override
			public void success() {
				ActivityCollector.finishAll();
			}
			
			@Override
			public void failed() {
				
			}
		});
		List<PokerClass> list=PokerClass.convertJsonArray(resultObject.optJSONArray("data"));
		// lastId still reflects the rows shown before this page, so "0" means the list is empty so
		// far. A state of "1" with no rows gives 5 on an empty list and 4 after earlier pages.
		if(resultObject.optString("state").equals("1")&&list.size()==0){
			if(lastId.equals("0")){
				listview.finishiLoad(5);
			}else{
				listview.finishiLoad(4);
			}
		}else{
			// Rows are stored before finishiLoad(3). An empty page with any other state gives 6 on
			// an empty list and 2 otherwise.
			if(list.size()>0){
				adapter.setData(list, refresh);
				listview.finishiLoad(3);
			}else{
				if(lastId.equals("0")){
					listview.finishiLoad(6);
				}else{					
					listview.finishiLoad(2);
				}
			}
		}
	}
	
}
