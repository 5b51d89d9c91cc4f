/*
 * Shows a paged list of topics fetched from DPConfig.Topic plus "/" plus lastId, one page per load
 * request from the list view. loadData fetches a page, setData parses it into TopicClass items,
 * and the inner MyAdapter appends them. MyAdapter also writes the outer activity's lastId from the
 * last item it holds, so the adapter and the request URL share that one field.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.TopicClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListActivity extends DPActivity {
	private DPListView listview;
	private MyAdapter adapter;
	private String lastId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);

		listview = (DPListView) findViewById(R.id.dPListView1);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		
		ImageView backimage = (ImageView) findViewById(R.id.backimage);
		backimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview.setDPLoadMore(new DPListView.LoadListener() {

			@Override
			public void Onload() {
				loadData(false);
			}
		});

		listview.startLoad();
	}

	private void loadData(final boolean refresh) {
		// For example, if the adapter's last item has id "105", the next page is requested as
		// DPConfig.Topic + "/105".
		String url = DPConfig.Topic + "/" + lastId;

		if (refresh) {
			url = DPConfig.Topic + "/0";
		}

		ClHttpGet tool = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				// Any status other than 200, and any JSON parse failure, ends the load with code 2
				// without touching the adapter or lastId.
				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					try {
						JSONObject object = new JSONObject(resultStr);
						setData(object, refresh);

					} catch (JSONException e) {
						e.printStackTrace();
						listview.finishiLoad(2);
					}
				} else {
					listview.finishiLoad(2);
				}
			}
		});
		tool.execute(url);
	}

	private void setData(JSONObject resultObject, boolean refresh) {
		List<TopicClass> list = TopicClass.convertJsonArray(resultObject
				.optJSONArray("data"));

		// optString gives "" when "state" is absent, so only an explicit "1" with an empty list
		// reaches this branch; lastId "0" then means no page has loaded yet.
		if (resultObject.optString("state").equals("1") && list.size() == 0) {
			if (lastId.equals("0")) {
				listview.finishiLoad(5);
			} else {
				listview.finishiLoad(4);
			}
		} else if (list.size() > 0) {
			// MyAdapter.setData updates lastId itself, which is why no assignment appears here,
			// unlike the news list activity.
			adapter.setData(list, refresh);

			listview.finishiLoad(3);
		} else {
			// An empty list without state "1" yields code 6 on the first page and code 2
			// afterwards.
			if (lastId.equals("0")) {
				listview.finishiLoad(6);
			} else {
				listview.finishiLoad(2);
			}
		}
	}

	/**
	 * Inner, not static, so that setData can write the enclosing activity's lastId.
	 */
	public class MyAdapter extends BaseAdapter {

		public List<TopicClass> mItemList = new ArrayList<TopicClass>();
		private Context mContext;

		public MyAdapter(Context context) {

			mContext = context;

		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is filled from mItemList by position; getCount returns its size, so
			// position is always in range.
			TopicClass post = mItemList.get(position);
			Holder holder;
			// Row views are inflated once and reused; the Holder kept in the view's plain tag
			// saves the three findViewById lookups on reuse.
			if (convertView == null) {
				convertView = CVTD.resConvertView(mContext,
						R.layout.item_topic_list);
				holder = new Holder();
				holder.description = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.picname = (ImageView) convertView
						.findViewById(R.id.imageView1);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.description.setText(post.description);
			holder.title.setText(post.title);

			// Clears the bitmap left from the row this view last showed. The picture name is then
			// stored as the tag before ImageManager.setImage is given the view.
			holder.picname.setImageBitmap(null);
			holder.picname.setTag(post.picname);
			ImageManager.setImage(holder.picname, post.picname);

			// The keyed tag R.id.linkurl is separate from the plain tag that holds the Holder, so
			// storing the URL does not overwrite it. Every row shares the single OnClickToJump
			// instance as its click listener.
			convertView.setTag(R.id.linkurl, post.url);
			convertView.setOnClickListener(OnClickToJump.getInstance());

			return convertView;
		}

		/**
		 * nClear true replaces the list, false appends to it. The method is synchronized, so two
		 * calls cannot interleave their list changes and lastId updates.
		 */
		public synchronized void setData(List<TopicClass> stList,
				boolean nClear) {
			if (nClear) {
				mItemList.clear();
			}

			for (TopicClass item : stList) {
				mItemList.add(item);
			}

			// lastId is the id of the last held item, e.g. ids "7","9","12" give "12"; an empty
			// adapter resets it to "0" so the next request starts from the first page.
			if (mItemList.size() > 0) {
				lastId = mItemList.get(mItemList.size() - 1).id;
			} else {
				lastId = "0";
			}
			this.notifyDataSetChanged();
		}

		class Holder {
			ImageView picname;
			TextView title;
			TextView description;
		}

	}
}
