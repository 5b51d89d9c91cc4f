/*
 * Shows the user's bookmarked entries in a swipeable list that pages in more entries from the
 * server and lets an entry be deleted or opened. Paging runs loadData → ClHttpGet → setData →
 * MyAdapter.setData, and the adapter writes the id of its last item back into lastId, which the
 * next request appends to the BookMark URL. Swiping an entry reveals a delete button whose click
 * sends a removal request. MyHttpListener drops the entry from the adapter only when the server
 * answers with state "1". Tapping an entry opens LoadingActivity with the entry's url.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.NewsAdapter;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookMarkActivity extends DPActivity {
	private MyAdapter adapter;
	private DPSwipeMenuListView listview;
	/**
	 * Paging cursor holding the id of the last item in the adapter, "0" while nothing is loaded;
	 * loadData appends it to the request URL and setData uses "0" to tell the first page from
	 * later ones.
	 */
	private String lastId="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		listview = (DPSwipeMenuListView) findViewById(R.id.dPListView1);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		// Each swiped row gets a single red delete button, sized through CVTD.getSize.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE4, 0x00,
						0x00)));
				deleteItem.setWidth((CVTD.getSize(140)));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.rgb(0xff, 0xff, 0xff));
				deleteItem.setTitleSize(CVTD.getSize(8));
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listview.setMenuCreator(creator);
		
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index is not checked because the creator adds only one menu item, so any menu
				// click means delete.
				RemoveData(adapter.getItemInfo(position));
				return false;
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String linkurl = adapter.getItemInfo(position).url;
				// Entries without a url do nothing on tap.
				if(linkurl!=null ){
					Intent launchIntent = new Intent(BookMarkActivity.this,LoadingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("linkurl", linkurl);
					launchIntent.putExtras(bundle);
					startActivity(launchIntent);
				}
			}
		});
		
		listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				
			}

			@Override
			public void onSwipeEnd(int position) {
				
			}
		});
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reaching the list's load-more point fetches the page after lastId and keeps the existing
		// items.
		listview.setDPLoadMore(new DPSwipeMenuListView.LoadListener() {

			@Override
			public void Onload() {
				loadData(false);
			}
		});
	}
	private void RemoveData(InformationClass myInfo) {
		// The listener keeps the entry so the response can remove that exact object from the
		// adapter.
		ClHttpGet get = new ClHttpGet(new MyHttpListener(myInfo));
		get.execute(DPConfig.RemoveCollection+"/"+myInfo.id);
	}
	
	private class MyHttpListener implements ClHttpTool.HttpAsynListener {
		InformationClass myInfo;
		public MyHttpListener(InformationClass info){
			this.myInfo=info;
		}
		@Override
		public void httpGetFinish(ClHttpResult result) {
			// Every path other than an HTTP 200 with state "1" falls through to the failure toast
			// below, including another code, unparsable JSON or a different state; the success
			// path returns before the toast.
			if(result.getCode()==200){
				String resultStr = result.getResult();
				try {
					JSONObject resultobj = new JSONObject(resultStr);
					PublicMethods.isReLogin(BookMarkActivity.this,resultobj, new PublicMethods.IsLoginListener() {
						
						@Override
						public void success() {
							ActivityCollector.finishAll();
						}
						
						@Override
						public void failed() {
							
						}
					});
					String state = resultobj.optString("state");
					if("1".equals(state)){
						adapter.removeItem(myInfo);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Toast.makeText(BookMarkActivity.this,"删除收藏失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void loadData(final boolean refresh) {
		// Example: lastId "57" gives BookMark + "/57", while a refresh always asks for BookMark +
		// "/0", the first page.
		String url=DPConfig.BookMark+"/"+lastId;
		if(refresh){
			url=DPConfig.BookMark+"/0";
		}
		ClHttpGet get = new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult result) {
				if(result.getCode()==200){
					String resultStr = result.getResult();
					try {
						setData(new JSONObject(resultStr),refresh);
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure ends the load with the same code 2 as a non-200
						// response.
						listview.finishiLoad(2);
					}
				}else{
					listview.finishiLoad(2);
				}
			}
		});
		get.execute(url);
	}
	private void setData(JSONObject resultObject,boolean refresh) {
		List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("data"));
		// With state "1" and no items, code 5 is used while lastId is still "0" and 4 otherwise.
		// Any non-empty page is shown and ends with 3. An empty page without state "1" gets 6 at
		// the start and 2 later.
		if (resultObject.optString("state").equals("1") && list.size() == 0) {
			if (lastId.equals("0")) {
				listview.finishiLoad(5);
			} else {
				listview.finishiLoad(4);
			}
		} else if(list.size()>0){
			adapter.setData(list,refresh);
			listview.finishiLoad(3);
		}else{
			if(lastId.equals("0")){
				listview.finishiLoad(6);
			}else{
				listview.finishiLoad(2);
			}
		}
	}
	public class MyAdapter extends BaseAdapter{
		/**
		 * Backing list for the rows; getItem and getItemId return placeholders, so callers read
		 * entries through getItemInfo.
		 */
		public List<InformationClass> mItemList=new ArrayList<InformationClass>();
		private Context mContext;

		public MyAdapter(Context ct) {
			super();
			mContext = ct;
		}
		public InformationClass getItemInfo(int position){
			return mItemList.get(position);
		}
		/**
		 * List.remove(Object) removes the first element equal to object; the delete listener
		 * passes the same instance it got from getItemInfo.
		 */
		public synchronized void removeItem(InformationClass object){
			mItemList.remove(object);
			this.notifyDataSetChanged();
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
			// A new row view is built on every call; convertView is not reused.
			return NewsAdapter.creatView(mContext, mItemList.get(position));
		}

		/**
		 * Appends the page, clearing first when nClear is true, then sets lastId to the last
		 * item's id, or to "0" if the list ended up empty. Example: after items with ids 12 and 9,
		 * lastId becomes "9".
		 */
		public synchronized void setData(List<InformationClass> stList,boolean nClear) {
			if(nClear){
				mItemList.clear();
			}
			for (InformationClass item : stList) {
				mItemList.add(item);
			}
			if (mItemList.size() > 0) {
				lastId = mItemList.get(mItemList.size() - 1).id;
			} else {
				lastId = "0";
			}
			this.notifyDataSetChanged(); // 通知listView刷新数据
		}
	}
	
}
