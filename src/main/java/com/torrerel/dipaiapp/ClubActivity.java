/*
 * Shows one club in a four-tab pager, with all data taken from the JSON string passed in the
 * intent extra "result". onCreate reads the "data" object of that JSON, keeps its id, type and the
 * three URL fields, and sets the title. It then builds the tab strip and a MyPagerAdapter. The
 * first tab gets the whole raw JSON, and the others get one URL each, plus the club id and type
 * for the last tab. onTouch returns true when a touch falls outside the pager or the first tab is
 * showing.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.fragment.ClubInfoFragment;
import com.torrerel.fragment.CommentListFragment;
import com.torrerel.fragment.NewsListFragment;
import com.torrerel.fragment.WebViewFragment;
import com.torrerel.widget.DPFragmentActivity;
import com.torrerel.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubActivity extends DPFragmentActivity {
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private String clubID;
	private String type;
	private String marcurl;
	private String commenturl;
	private String clubName;
	private String newsurl;
	String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CVTD.resConvertView(this, R.layout.activity_club));
		//获取传入值
		Bundle bundle = this.getIntent().getExtras();
		result = bundle.getString("result");
		JSONObject resultJson=null;
		try {
			resultJson = new JSONObject(result).optJSONObject("data");
			type = resultJson.optString("type");
		} catch (JSONException e) {
			// Without a parseable reply there is nothing to show, so the screen closes before any
			// view is set up.
			finish();
			return;
		}
		// Missing fields default to empty strings, so the fragments always receive non-null
		// arguments.
		clubID = resultJson.optString("id","");
		marcurl = resultJson.optString("rcd","");
		commenturl = resultJson.optString("comment",""); 
		newsurl= resultJson.optString("relation",""); 
		clubName =  resultJson.optString("title","");
		TextView clubtext = (TextView) this.findViewById(R.id.apptitle);
		clubtext.setText(clubName);

		ImageView backImage =  (ImageView) this.findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(CVTD.getSize(34));
		//隐藏Tab Indicator
		tabs.setIndicatorHeight(CVTD.getSize(0));
		//设置Tab标题文字的颜色
		tabs.setTextColorResource(R.color.tabtextblack);
		//设置分割线的颜色
		tabs.setDividerColorResource(R.color.tabgray);
		tabs.setIndicatorColorResource(R.color.tabtextred);
		tabs.setSelectedTextColorResource(R.color.tabtextred);
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps two pages on each side of the current one alive, so with four tabs at most one
		// page is outside that range.
		pager.setOffscreenPageLimit(2);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// setData must run before setAdapter, because getCount reads the size of TITLES and the
		// list starts empty.
		adapter.setData();
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		tabs.setShouldExpand(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Maps tab positions 0 to 3 to info, recommended, news and comment fragments, built fresh in
	 * getItem from the fields read in onCreate.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		// 存放标题的列表
		private List<String> TITLES = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Tab labels come from this switch and not from TITLES; a position outside 0 to 3 gets an
		 * empty title.
		 */
		@Override
		public String getPageTitle(int position) {
			String pagetitle = "";
			switch (position) {
			case 0:
				pagetitle = "信息";
				break;
			case 1:
				pagetitle = "推荐";
				break;
			case 2:
				pagetitle = "新闻";
				break;
			case 3:
				pagetitle = "口碑";
				break;
			}
			return pagetitle;
		}


		@Override
		public int getCount() {
			// TITLES holds only placeholder strings, so it serves purely as the page count, which
			// is four after setData.
			return TITLES.size();
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = ClubInfoFragment.newInstance(result);
				break;
			case 1:
				fragment = WebViewFragment.newInstance(marcurl);
				break;
			case 2:
				fragment = NewsListFragment.newInstance(newsurl);
				break;
			case 3:
				fragment = CommentListFragment.newInstance(clubID,commenturl,
						type);
				break;
			}

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every page as changed on
			// notifyDataSetChanged and rebuild it through getItem.
			return POSITION_NONE;
		}

		public void setData() {
			TITLES.add("0");
			TITLES.add("1");
			TITLES.add("2");
			TITLES.add("3");
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Overrides DPFragmentActivity's touch hook: it returns true when the event is outside the
	 * pager or the first tab is showing, and false for the other tabs.
	 */
	@Override
	public boolean onTouch(MotionEvent ev) {
			if(!isInView(ev,pager))
				return true;
			if (pager.getCurrentItem() == 0)
				return true;
		return false;
	}

}
