/*
 * Shows the user's saved articles in a swipe-menu list, pages them from the BookMark endpoint and
 * removes one through the RemoveCollection endpoint. initView wires the list: a swipe reveals a
 * single delete item whose click sends the row to RemoveData, a row tap opens LoadingActivity with
 * the row's link, and the list's load-more callback calls loadData. loadData hands a parsed reply
 * to setData, which feeds MyAdapter and reports a finish code to the list. MyAdapter.setData keeps
 * lastId at the id of its last row, so each later page request continues from there.
 */
package com.torrerel.fragment.My_paipu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.torrerel.base.BaseFragment;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.DPSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_zhixun_fragment extends BaseFragment {

	private MyAdapter adapter;
	private DPSwipeMenuListView listview;
	/**
	 * Paging cursor: "0" means nothing has been loaded yet; otherwise it is the id of the
	 * adapter's last row, kept in step by MyAdapter.setData.
	 */
	private String lastId = "0";

	@Override
	public View initView() {
		View view = CVTD.resConvertView(getContext(), R.layout.mylike_book);
		listview = (DPSwipeMenuListView) view.findViewById(R.id.dPListView1);
		adapter = new MyAdapter(getContext());
		listview.setAdapter(adapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE4, 0x00, 0x00)));
				deleteItem.setWidth(CVTD.getSize(140));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.rgb(255, 255, 255));
				deleteItem.setTitleSize(CVTD.getSize(8));
				menu.addMenuItem(deleteItem);
			}
		};
		listview.setMenuCreator(creator);

		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row's InformationClass is read straight from the adapter by position;
				// returning false lets the list close the open menu after the click.
				RemoveData(adapter.getItemInfo(position));
				return false;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				String linkurl = adapter.getItemInfo(position).url;
				// Rows whose url is null do nothing on tap.
				if (linkurl != null) {
					Intent intent = new Intent(getContext(), LoadingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("linkurl", linkurl);
					intent.putExtras(bundle);
					startActivity(intent);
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

		listview.setDPLoadMore(new DPSwipeMenuListView.LoadListener() {
			@Override
			public void Onload() {
				// Load-more asks for the page after lastId without clearing; this listener is the
				// only caller of loadData here.
				loadData(false);
			}
		});
		return view;
	}

	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * 删除
	 */
	private void RemoveData(InformationClass myInfo) {
		ClHttpGet ClHttpGet = new ClHttpGet(new MyHttpListener(myInfo));
		ClHttpGet.execute(new String[] { DPConfig.RemoveCollection + "/" + myInfo.id });
	}

	private void loadData(final boolean refresh) {
		// With refresh the cursor is ignored and page 0 is requested, and setData then clears the
		// adapter; e.g. lastId "57" gives BookMark/57 when paging but BookMark/0 on refresh.
		String url = DPConfig.BookMark + "/" + lastId;
		if (refresh) {
			url = DPConfig.BookMark + "/0";
		}
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult result) {

				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					try {
						JSONObject resultJson = new JSONObject(resultStr);
						setData(resultJson, refresh);
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not valid JSON ends the load with code 2, the same as a
						// non-200 status.
						listview.finishiLoad(2);
					}
				} else {
					listview.finishiLoad(2);
				}
			}
		}).execute(new String[] { url });
	}

	/**
	 * Picks the finish code from the state field, the size of the data array and whether anything
	 * was loaded before (lastId "0"): state "1" with no rows gives 5 on a first load and 4 later,
	 * any rows are appended and give 3, and no rows without state "1" give 6 first and 2 later.
	 */
	private void setData(JSONObject resultObject, boolean refresh) {
		List<InformationClass> list = InformationClass.convertJsonArray(resultObject.optJSONArray("data"));
		if (resultObject.optString("state").equals("1") && list.size() == 0) {
			if (lastId.equals("0")) {
				listview.finishiLoad(5);
			} else {
				listview.finishiLoad(4);
			}
		} else if (list.size() > 0) {
			// The refresh flag is passed on as nClear, so a refresh replaces the rows instead of
			// appending them.
			adapter.setData(list, refresh);
			listview.finishiLoad(3);
		} else {
			if (lastId.equals("0")) {
				listview.finishiLoad(6);
			} else {
				listview.finishiLoad(2);
			}
		}
	}

	public class MyAdapter extends BaseAdapter {

		public List<InformationClass> mItemList = new ArrayList<InformationClass>();
		private Context mContext;

		public MyAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the list; the listeners use this
		 * rather than getItem, which returns null.
		 */
		public InformationClass getItemInfo(int position) {
			return mItemList.get(position);
		}

		/**
		 * Removes by equals, so it needs the same InformationClass that getItemInfo returned; it
		 * is synchronized with setData on the adapter.
		 */
		public synchronized void removeItem(InformationClass object) {
			mItemList.remove(object);
			notifyDataSetChanged();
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
			// A new view is built for every row through NewsAdapter; convertView is not reused.
			return NewsAdapter.creatView(mContext, mItemList.get(position));
		}

		/**
		 * 添加收藏数据
		 * 
		 * @param stList 新数据
		 * @param nClear 是否清除原始数据
		 */
		public synchronized void setData(List<InformationClass> stList, boolean nClear) {
			if (nClear)
				mItemList.clear();
			for (InformationClass item : stList) {
				mItemList.add(item);
			}
			if (mItemList.size() > 0) {
				// The last row's id becomes the next page cursor; e.g. rows ending in id "57" set
				// lastId to "57". An empty list resets it to "0", so the next reply is treated as
				// a first load.
				lastId = mItemList.get(mItemList.size() - 1).id;
			} else {
				lastId = "0";
			}
			notifyDataSetChanged();
		}
	}

	private class MyHttpListener implements ClHttpTool.HttpAsynListener {
		InformationClass myInfo;

		public MyHttpListener(InformationClass info) {
			myInfo = info;
		}

		@Override
		public void httpGetFinish(ClHttpResult result) {
			if (result.getCode() == 200) {
				String resultStr = result.getResult();
				try {
					JSONObject resultobj = new JSONObject(resultStr);
					// 判断是否在其他地方登录，是，跳登录页面
					PublicMethods.isReLogin(getContext(), resultobj, new PublicMethods.IsLoginListener() {

						@Override
						public void success() {
							// When the re-login check succeeds, every activity held by
							// ActivityCollector is finished; the state check below still runs
							// afterwards.
							ActivityCollector.finishAll();
						}

						@Override
						public void failed() {

						}
					});

					if ("1".equals(resultobj.optString("state"))) {
						// The row leaves the list only after the server answers state "1", and the
						// return skips the failure toast.
						adapter.removeItem(myInfo);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Every path that does not reach state "1" ends here: a non-200 code, unparsable JSON
			// or any other state.
			Toast.makeText(getContext(), "删除收藏失败", Toast.LENGTH_SHORT).show();
		}
	}
}
