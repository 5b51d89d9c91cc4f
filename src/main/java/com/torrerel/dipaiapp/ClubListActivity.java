/*
 * Shows clubs grouped by city in an expandable list with every group expanded, plus a pinned
 * header naming the topmost visible city and a full-screen popup grid for narrowing the list to
 * one city. loadData fetches the city list. On success, CityAdapter.setData fills the grid and
 * passes the same list on to MyexpandableListAdapter, so both adapters hold the same ClubCityClass
 * objects. Tapping a grid button switches the expandable list between one city and all cities, and
 * records the choice in checkCity, which the grid reads to disable the current button. A failed
 * load replaces the content with a tappable retry panel.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.ClubCityClass;
import com.torrerel.object.ClubClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pinned-header listener for the expandable list; it is registered only once the club
 * adapter holds at least one city.
 */
public class ClubListActivity extends DPActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener
{

	private PinnedHeaderExpandableListView expandableListView;

	private MyexpandableListAdapter clubAdapter;

	private GridView gridview;
	/**
	 * Currently selected city, compared by reference with grid entries; null means the "全部" (all)
	 * choice.
	 */
	private ClubCityClass checkCity = null;
	private CityAdapter adapter;

	private PopupWindow popupWindow;
	private TextView cityname;
	private ImageView indicator;
	private LinearLayout clubselectlayout,layoutNodata;
	private RelativeLayout relativeLayout1,layoutNormal;
	private TextView txtInfo;
	//数据加载无或失败
	private ImageView imgInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_list);

		// The focusable, full-size popup holds the city grid, and gridview below is looked up
		// inside this popup view rather than the activity layout.
		View view = CVTD.resConvertView(ClubListActivity.this,
				R.layout.group_clubcity_popupwindow);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		Drawable win_bg = getResources().getDrawable(R.drawable.background_search_trans);
		popupWindow.setBackgroundDrawable(win_bg);

		layoutNormal = (RelativeLayout) findViewById(R.id.layout_normal);
		layoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);
		imgInfo = (ImageView) findViewById(R.id.image_dplistview);
		txtInfo = (TextView) findViewById(R.id.txt_nodata);
		gridview = (GridView) view.findViewById(R.id.gridView1);

		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.pinnedHeaderExpandableListView1);
		cityname = (TextView) findViewById(R.id.city);
		indicator = (ImageView) findViewById(R.id.arrow);
		clubselectlayout = (LinearLayout) findViewById(R.id.clubselectlayout);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// 取消展开列表前面的图标
		expandableListView.setGroupIndicator(null);

		clubselectlayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The popup drops down below relativeLayout1 and the arrow switches to its
				// selected image; onDismiss switches it back, so the arrow tracks the popup state.
				if (!popupWindow.isShowing())
				{
					int location[] = new int[2];
					expandableListView.getLocationInWindow(location);
					popupWindow.showAsDropDown(relativeLayout1);
					indicator.setImageResource(R.drawable.xiala_xuanzhong);
					expandableListView.getLocationOnScreen(location);
				}
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{

				indicator.setImageResource(R.drawable.xiala_moren);
			}
		});

		// Both adapters exist before loadData so the asynchronous callback can fill them;
		// CityAdapter.setData also calls clubAdapter.setData.
		clubAdapter = new MyexpandableListAdapter(this);
		adapter = new CityAdapter();
		gridview.setAdapter(adapter);

		expandableListView.setAdapter(clubAdapter);
		loadData();
		// The retry panel starts disabled so taps do nothing until a failed load enables it; a tap
		// then reruns loadData.
		layoutNodata.setEnabled(false);
		layoutNodata.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadData();
			}
		});

	}

	private void loadData()
	{
		String url = DPConfig.ClubList;
		ClHttpTool.HttpAsynListener listener2 = new ClHttpTool.HttpAsynListener()
		{
			@Override
			public void httpGetFinish(ClHttpResult result)
			{
				// Only HTTP 200 counts as success; any other code, or a body without a "data"
				// array (getJSONArray throws), shows the failure panel.
				if (result.getCode() == 200)
				{
					layoutNormal.setVisibility(View.VISIBLE);
					layoutNodata.setVisibility(View.GONE);
					String resultStr = result.getResult();
					try
					{
						JSONObject resultObject = new JSONObject(resultStr);
						JSONArray array = resultObject.getJSONArray("data");
						List<ClubCityClass> list = ClubCityClass.convertJsonArray(array);
						// Fills the city grid and, through CityAdapter.setData, resets the club
						// list to every city.
						adapter.setData(list);
					} catch (JSONException e)
					{
						layoutNormal.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
						imgInfo.setImageResource(R.drawable.yemianjiazaishibai_tongyong);
						txtInfo.setText("加载失败,点击屏幕重试");
						layoutNodata.setEnabled(true);
					}
				}else{
					layoutNormal.setVisibility(View.GONE);
					layoutNodata.setVisibility(View.VISIBLE);
					imgInfo.setImageResource(R.drawable.yemianjiazaishibai_tongyong);
					txtInfo.setText("加载失败,点击屏幕重试");
					layoutNodata.setEnabled(true);
				}
			}
		};
		(new ClHttpGet(listener2)).execute(url);
	}

	/**
	 * Grid adapter with one extra leading slot: position 0 is the "全部" button and position n shows
	 * Adapterlist[n-1], so with 3 cities getCount returns 4 and position 2 shows the second city.
	 */
	public class CityAdapter extends BaseAdapter
	{
		private List<ClubCityClass> Adapterlist = new ArrayList<ClubCityClass>();

		@Override
		public int getCount()
		{
			return Adapterlist.size() + 1;
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			View keywordView = CVTD.resConvertView(ClubListActivity.this,
					R.layout.item_keyword_button);
			Button btn = (Button) keywordView.findViewById(R.id.keyword_button);
			if (position == 0)
			{
				btn.setText("全部");
				// The button for the current selection is disabled: "全部" when checkCity is null,
				// otherwise the city that is the same object as checkCity.
				if (checkCity == null)
				{
					btn.setEnabled(false);
				}
			} else
			{
				btn.setText(Adapterlist.get(position - 1).name);
				// The city travels on the button tag; the "全部" button gets no tag, which is how
				// the click handler tells it apart.
				btn.setTag(R.id.linkurl, Adapterlist.get(position - 1));
				if (checkCity == Adapterlist.get(position - 1))
				{
					btn.setEnabled(false);
				}
			}

			btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					ClubCityClass city = (ClubCityClass) v.getTag(R.id.linkurl);
					// A null tag means "全部": the club list shows every city again and checkCity is
					// cleared.
					if (city == null)
					{
						clubAdapter.setData(Adapterlist);
						cityname.setText("全部");
						checkCity = null;
					} else
					{
						clubAdapter.setData(city);
						cityname.setText(city.name);
						checkCity = city;
					}
					popupWindow.dismiss();

				}
			});
			return keywordView;

		}

		/**
		 * Copies the incoming list into Adapterlist, so later changes to the caller's list do not
		 * reach the grid, then pushes the same list into the club adapter; a null list throws
		 * NullPointerException in the loop.
		 */
		public synchronized void setData(List<ClubCityClass> list)
		{
			Adapterlist.clear();
			for (ClubCityClass city : list)
			{
				Adapterlist.add(city);
			}
			CityAdapter.this.notifyDataSetChanged();
			clubAdapter.setData(list);
		}

	}

	/**
	 * Inflated from the same layout as group rows so the header matches them; updatePinnedHeader
	 * fills its name and count fields.
	 */
	@Override
	public View getPinnedHeader()
	{
		View headerView = (View) CVTD.resConvertView(this, R.layout.item_club_groupview);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	class GroupHolder
	{
		TextView city;
		TextView count;
	}

	class ChildHolder
	{
		TextView name;
		TextView address;
		ImageView imageView;
		/**
		 * Divider height read when the row is first inflated, so a recycled row can have an
		 * enlarged divider set back to it.
		 */
		int dividerHeight;
	}

	/**
	 * Groups are cities and children are each city's clubList; group and child ids are simply
	 * their positions.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter
	{

		private Context context;
		private List<ClubCityClass> mList = new ArrayList<ClubCityClass>();

		public MyexpandableListAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getGroupCount()
		{
			return mList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return mList.get(groupPosition).clubList.size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return mList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return mList.get(groupPosition).clubList.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent)
		{

			GroupHolder groupHolder;
			if (convertView == null)
			{
				groupHolder = new GroupHolder();
				convertView = CVTD.resConvertView(context, R.layout.item_club_groupview);

				groupHolder.city = (TextView) convertView.findViewById(R.id.name);
				groupHolder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(groupHolder);
			} else
			{
				groupHolder = (GroupHolder) convertView.getTag();
			}

			groupHolder.city.setText(mList.get(groupPosition).name);
			// Group text is the city name, and the count field followed by "家俱乐部".
			groupHolder.count.setText(mList.get(groupPosition).count + "家俱乐部");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent)
		{

			ChildHolder childHolder;
			if (convertView == null)
			{
				childHolder = new ChildHolder();
				convertView = CVTD.resConvertView(context, R.layout.item_club_childview);

				childHolder.name = (TextView) convertView.findViewById(R.id.clubname);
				childHolder.address = (TextView) convertView.findViewById(R.id.location);
				childHolder.imageView = (ImageView) convertView.findViewById(R.id.clubcover);
				childHolder.dividerHeight = convertView.findViewById(R.id.divider).getLayoutParams().height;
				convertView.setTag(childHolder);
			} else
			{
				childHolder = (ChildHolder) convertView.getTag();
			}

			ClubClass cclass = mList.get(groupPosition).clubList.get(childPosition);
			childHolder.name.setText(cclass.title);
			childHolder.address.setText(cclass.address);
			// Clearing the bitmap first stops a recycled row from keeping the previous club's
			// picture; ImageManager.setImage then sets the image for cclass.picname.
			childHolder.imageView.setImageBitmap(null);
			childHolder.imageView.setTag(cclass.picname);
			ImageManager.setImage(childHolder.imageView, cclass.picname);
			
			// The row carries the club's wapurl under R.id.linkurl for the shared OnClickToJump
			// listener.
			convertView.setTag(R.id.linkurl,cclass.wapurl);
			convertView.setOnClickListener(OnClickToJump.getInstance());
			
			// The last club of every city except the final one gets a divider of CVTD.getSize(40)
			// as a gap before the next city. For example, with cities A (2 clubs) and B, A's child
			// 1 is enlarged while B's last child keeps the original height. All other rows get the
			// saved height back, which matters because rows are recycled across positions.
			if (childPosition == mList.get(groupPosition).clubList.size() - 1
					&& groupPosition != mList.size() - 1)
			{// 最后一个item
				View dividerView = convertView.findViewById(R.id.divider);
				dividerView.getLayoutParams().height = CVTD.getSize(40);
			} else
			{
				View dividerView = convertView.findViewById(R.id.divider);
				dividerView.getLayoutParams().height = childHolder.dividerHeight;
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		/**
		 * A null list leaves mList unchanged but still refreshes and re-expands. Every group is
		 * expanded after each update, so clubs show without tapping a city header. The header
		 * listener is attached only when at least one city exists.
		 */
		public synchronized void setData(List<ClubCityClass> list)
		{
			if (list != null)
			{
				mList.clear();
				for (ClubCityClass item : list)
				{
					mList.add(item);
				}
			}
			this.notifyDataSetChanged();
			for (int i = 0; i < clubAdapter.getGroupCount(); i++)
			{
				expandableListView.expandGroup(i);
			}
			if (mList.size() > 0)
			{
				expandableListView.setOnHeaderUpdateListener(ClubListActivity.this);
			}
		}

		/**
		 * Narrows the list to a single expanded city group, reusing the same ClubCityClass object
		 * that the grid holds.
		 */
		public synchronized void setData(ClubCityClass clubCity)
		{
			mList.clear();
			mList.add(clubCity);
			this.notifyDataSetChanged();
			for (int i = 0; i < clubAdapter.getGroupCount(); i++)
			{
				expandableListView.expandGroup(i);
			}
			if (mList.size() > 0)
			{
				expandableListView.setOnHeaderUpdateListener(ClubListActivity.this);
			}
		}

	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos)
	{

		// A negative position means no group is at the top, so the header is hidden but keeps its
		// space (INVISIBLE rather than GONE).
		if (firstVisibleGroupPos < 0)
		{
			headerView.setVisibility(View.INVISIBLE);

		} else
		{
			headerView.setVisibility(View.VISIBLE);
			ClubCityClass firstVisibleGroup = (ClubCityClass) clubAdapter
					.getGroup(firstVisibleGroupPos);

			TextView textView = (TextView) headerView.findViewById(R.id.name);
			TextView count = (TextView) headerView.findViewById(R.id.count);

			textView.setText(firstVisibleGroup.name);
			count.setText(firstVisibleGroup.count + "家俱乐部");
		}
	}

}
