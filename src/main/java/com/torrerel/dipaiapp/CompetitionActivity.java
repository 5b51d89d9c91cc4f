/*
 * Shows one competition page built from the JSON passed in the "result" extra: a header, a day
 * spinner and three swipeable tabs for live updates, comments and related news. setPageData parses
 * that JSON once in onCreate, chooses the live or no-live header, builds the fragments and wires
 * them through TabsAdapter, which keeps the TabHost and ViewPager in step. For live pages a
 * background Runnable posts a "refresh" message to the main-thread handler every 10 seconds, and
 * each message runs loadData to fetch entries for the selected day. onPause and onResume stop and
 * restart that poller through the shared volatile flags.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.CommentListFragment;
import com.torrerel.fragment.LiveFragment;
import com.torrerel.fragment.NewsListFragment;
import com.torrerel.object.CompetitionClass;
import com.torrerel.object.LiveClass;
import com.torrerel.widget.DPFragmentActivity;
import com.torrerel.widget.EditCommentBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionActivity extends DPFragmentActivity {
	public static Handler CompetitionInfoHandler = null;

	View progressLayout;
	String id;
	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	TextView livetitle, noLivetitle, date, description;
	TextView state, player, chip, averageScore;
	Spinner spinner;
	RelativeLayout noLiveLayout, liveLayout, relativeLayout1;
	FrameLayout rootLayout, headerLayout;

	/**
	 * Live days parsed from "app_live"; it stays empty for pages without live data, so the spinner
	 * then has no items.
	 */
	List<DAYS> dayList = new ArrayList<DAYS>();
	/**
	 * Day currently shown; its wapurl is the base of every refresh request, and all its fields are
	 * null until setDays picks a day.
	 */
	DAYS onLive = new DAYS();
	String commentUrl = "", newsUrl = "";

	// 直播
	LiveFragment liveFragment;
	// 评论
	CommentListFragment comment;
	// 关联
	NewsListFragment news;
	int currentLivePosition = 0;
	/**
	 * Shared between the UI thread and the poller thread, hence volatile: isStop asks the poller
	 * to end, threadRunning marks a live poller, isliving marks a page with live days, and
	 * isloading keeps at most one refresh request pending.
	 */
	volatile boolean isStop = false, threadRunning = false, isliving = false,
			isloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CVTD.resConvertView(this, R.layout.activity_competition));
		CompetitionClass.convertJsonObject(null);
		mViewPager = (ViewPager) findViewById(R.id.pager);
    	// 设置缓存页面数
    	mViewPager.setOffscreenPageLimit(2);

		ImageView backImage = (ImageView) findViewById(R.id.backimage);

		spinner = (Spinner) findViewById(R.id.widgets_spinner);
		noLiveLayout = (RelativeLayout) findViewById(R.id.noliveLayout);
		liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
		livetitle = (TextView) findViewById(R.id.livetitle);
		state = (TextView) findViewById(R.id.state);
		player = (TextView) findViewById(R.id.num);
		chip = (TextView) findViewById(R.id.chip);
		averageScore = (TextView) findViewById(R.id.average);
		noLivetitle = (TextView) findViewById(R.id.nolivetitle);
		date = (TextView) findViewById(R.id.date);
		description = (TextView) findViewById(R.id.description);
		headerLayout = (FrameLayout) findViewById(R.id.headerLayout);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		progressLayout = findViewById(R.id.progresslayout);

		// The page JSON is parsed before the spinner adapter is set, because setPageData fills
		// dayList, which the adapter reads.
		String page = getIntent().getExtras().getString("result");
		setPageData(page);
		
		spinner.setAdapter(new mSpinnerAdapter());
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setDays(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears isStop so a poller still sleeping keeps going, and starts a poller only for live
		// pages when none is running.
		synchronized (this) {
			isStop = false;
			// When setPageData already started a poller during onCreate, threadRunning is true
			// here and no second thread is created.
			if (isliving && !threadRunning) {
				threadRunning = true;
				Thread splashThread = new Thread(splash);
				splashThread.start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The poller checks this only after its current sleep, then exits without sending another
		// refresh.
		isStop = true;
	}

	private class mSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

		@Override
		public int getCount() {
			return dayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new TextView is built on every call instead of reusing the passed view; sizes go
			// through CVTD.getSize and the label is the day's name.
			TextView text = new TextView(CompetitionActivity.this);
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CVTD.getSize(26));
			text.setPadding(0, CVTD.getSize(6), CVTD.getSize(24),
					CVTD.getSize(6));
			text.setText(dayList.get(position).name);
			return text;
		}
	}

	/**
	 * Pager adapter whose tabs and pages share one index: addTab appends to both, selecting a tab
	 * moves the pager, and swiping the pager selects the tab.
	 */
	public class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		final class TabInfo {
			private final String tag;
			private final Fragment f;
			@SuppressWarnings("unused")
			private final Bundle args;

			TabInfo(String tag, Fragment fragment, Bundle args) {
				this.tag = tag;
				this.f = fragment;
				this.args = args;
			}
		}

		/**
		 * The TabHost needs content for every tab, but the pages live in the ViewPager, so each
		 * tab gets an empty zero-size view.
		 */
		class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabsAdapter(FragmentActivity activity, TabHost tabHost,
				ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			// The adapter is attached and listening as soon as it is constructed; tabs are added
			// afterwards with addTab.
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.addOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Fragment fragment,
				Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, fragment, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			// Tells the pager the page count grew; without it the new fragment would not be shown.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment instance given to addTab instead of creating one, so the pages
			// are the same objects the activity configures.
			TabInfo info = mTabs.get(position);
			return info.f;
		}

		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Focus on the tab indicators is blocked during the switch so that a swipe-driven tab
			// change does not pull focus off the pager; the previous setting is restored right
			// after.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
		}

	}

	/**
	 * Gives a tab indicator weight 1 at full width, so the three indicators split the tab row
	 * equally. The indicator must already be a child of the TabWidget, a LinearLayout, for the
	 * cast of its layout params to hold.
	 */
	private void setLayoutParam(View v) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.weight = 1;
	}

	/**
	 * Created on the main thread during construction, so messages from the poller run loadData on
	 * the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String value = msg.getData().getString("value");
			// Only messages whose "value" is "refresh" trigger a load; any other value is ignored.
			if (value.equals("refresh")) {
				loadData(false);
			}
		}
	};

	Runnable splash = new Runnable() {
		@Override
		public void run() {
			threadRunning = true;
			// The first refresh is sent at once, then one every 10 seconds; the stop check comes
			// after each sleep.
			do {
				Log.e(DPConfig.debug, "splash   on id :"
						+ android.os.Process.myPid());
				Message msg = new Message();
				Bundle data;
				data = new Bundle();
				data.putString("value", "refresh");
				msg.setData(data);
				handler.sendMessage(msg);
				// 每10秒更新一次数据
				SystemClock.sleep(10000);
			} while (!shouldStopPolling());
		}
	};

	/**
	 * Reads isStop and clears threadRunning in one step with the check in onResume, so a resume
	 * is never lost while a poller is about to end.
	 */
	private synchronized boolean shouldStopPolling() {
		if (isStop) {
			threadRunning = false;
		}
		return isStop;
	}

	private void loadData(boolean refresh) {
		// Skipped while the live fragment is not prepared or an earlier request is still pending,
		// so poller ticks never stack requests.
		if (liveFragment.prepared && !isloading) {
			isloading = true;
			// Asks for entries relative to the live fragment's first ID: with wapurl "W" and first
			// ID "12" the address is "W/12?direction=1".
			new ClHttpGet(new ClHttpTool.HttpAsynListener() {
				@Override
				public void httpGetFinish(ClHttpResult result) {
					// Only a 200 response is parsed: its "live" object goes to setState and its
					// "data" array becomes LiveClass items for the live fragment.
					if (result.getCode() == 200) {
						String resultStr = result.getResult();
						try {
							JSONObject resultObj = new JSONObject(resultStr);
							setState(resultObj.optJSONObject("live"));
							liveFragment
									.setData(LiveClass
											.convertJsonArray(resultObj
													.optJSONArray("data")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Cleared after every response, including non-200 codes and parse failures, so
					// the next tick can try again.
					isloading = false;
				}
			}).execute(onLive.wapurl + "/" + liveFragment.getFirstID()
					+ "?direction=1");
		}
	}

	/**
	 * A null object, meaning the response had no "live" entry, is ignored; otherwise
	 * PublicMethods.isReLogin checks it and ActivityCollector.finishAll is called on success.
	 */
	protected void setState(JSONObject optJSONObject) {
		if (optJSONObject != null) {
			PublicMethods.isReLogin(this, optJSONObject,
					new PublicMethods.IsLoginListener() {

						@Override
						public void success() {
							ActivityCollector.finishAll();
						}

						@Override
						public void failed() {

						}

					});
		}
	}

	private void setPageData(String jsonString) {
		try {
			JSONObject resultJson = new JSONObject(jsonString);
			// The same check as setState, run on the whole page result before its data is read.
			PublicMethods.isReLogin(this, resultJson, new PublicMethods.IsLoginListener() {

				@Override
				public void success() {
					ActivityCollector.finishAll();
				}

				@Override
				public void failed() {

				}

			});
			JSONObject dataJson = resultJson.getJSONObject("data");
			if (dataJson == null) {
				return;
			}
			id = dataJson.optString("id");
			commentUrl = dataJson.optString("comment");
			newsUrl = dataJson.optString("relation");
			JSONArray liveArray = dataJson.optJSONArray("app_live");
			// Without an "app_live" array the page shows the no-live header filled from "match",
			// and no poller is started.
			if (liveArray == null) {
				liveFragment = LiveFragment.newInstance(false);
				noLiveLayout.setVisibility(View.VISIBLE);
				liveLayout.setVisibility(View.GONE);
				JSONObject matchJson = dataJson.optJSONObject("match");
				// Title, time and fee texts are set only when "match" is present; otherwise those
				// views keep their layout defaults.
				if (matchJson != null) {
					noLivetitle.setText(dataJson.optString("title"));
					date.setText("时间："
							+ matchJson.optString("start_time")
							+ "-"
							+ matchJson.optString("end_time"));
					description.setText("报名费："
							+ matchJson.optString("entry_fee") + "  主赛奖池："
							+ matchJson.optString("prize_pool") + "  地点："
							+ matchJson.optString("place"));
				}
			} else {
				// Live page: isliving lets onResume restart polling later, and the first day is
				// selected at once so the header and first load use it.
				isliving = true;
				liveFragment = LiveFragment.newInstance(true);
				liveFragment.initialize();
				noLiveLayout.setVisibility(View.GONE);
				liveLayout.setVisibility(View.VISIBLE);
				livetitle.setText(dataJson.optString("title"));
				dayList = DAYS.convertJsonArray(liveArray);
				if (dayList.size() > 0) {
					setDays(0);
				}

				// Set before the thread starts so the onResume that follows onCreate sees a
				// running poller and does not start another.
				threadRunning = true;
				Thread splashThread = new Thread(splash);
				splashThread.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the live tab still needs a fragment, so a non-live one is made if
			// none exists; the tabs below are built either way.
			if (liveFragment == null) {
				liveFragment = LiveFragment.newInstance(false);
			}
		}

		// If parsing failed early, id may still be null and the URLs still empty here.
		comment = CommentListFragment.newInstance(id, commentUrl, "51");
		news = NewsListFragment.newInstance(newsUrl);

		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

		// Hides the header while the comment bar's keyboard is open and shows it again when the
		// keyboard closes.
		comment.setIMMStateListener(new EditCommentBar.IMMStateListener() {

			@Override
			public void showImm() {
				headerLayout.setVisibility(View.GONE);
			}

			@Override
			public void hideImm() {
				headerLayout.setVisibility(View.VISIBLE);
			}
		});

		TextView jinxingzhong = (TextView) CVTD.resConvertView(this,
				R.layout.item_competition_tab);
		jinxingzhong.setText("赛事直播");

		TextView jijiangkaishi = (TextView) CVTD.resConvertView(this,
				R.layout.item_competition_tab);
		jijiangkaishi.setText("大家在说");

		TextView yijieshu = (TextView) CVTD.resConvertView(this,
				R.layout.item_competition_tab);
		yijieshu.setText("赛事资讯");

		jinxingzhong.setBackgroundResource(R.drawable.tab_competition_bg);
		jijiangkaishi.setBackgroundResource(R.drawable.tab_competition_bg);
		yijieshu.setBackgroundResource(R.drawable.tab_competition_bg);

		// Insertion order fixes the pager indices: live is 0, comments 1, news 2; onTouch relies
		// on live being 0.
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("jinxingzhong").setIndicator(jinxingzhong),
				liveFragment, null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("jijiangkaishi").setIndicator(jijiangkaishi),
				comment, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec("yijieshu").setIndicator(yijieshu),
				news, null);

		// Runs after the addTab calls, once the indicators are children of the TabWidget.
		setLayoutParam(jinxingzhong);
		setLayoutParam(jijiangkaishi);
		setLayoutParam(yijieshu);
	}

	/**
	 * Requires position to be within dayList. Used for the initial day and for spinner picks;
	 * loadData skips the request if one is already pending.
	 */
	private void setDays(int position) {
		DAYS days = dayList.get(position);
		onLive = days;
		refreshState();
		loadData(false);
	}

	private void refreshState() {
		state.setText("比赛状态：" + onLive.match_state);
		player.setText(onLive.player);
		chip.setText(onLive.blind);
		averageScore.setText(onLive.score);
		// Points the live fragment at the day's wapurl, the same value loadData builds its request
		// address from.
		liveFragment.setLiving(onLive.wapurl);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Returns false only for touches inside the pager while a tab other than the live tab is
		// shown; every other touch returns true.
		if (isInView(event, mViewPager)) {
			if (mViewPager.getCurrentItem() != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Holder for one live day from "app_live"; every field is a string.
	 */
	private static class DAYS {

		public String pid;
		public String name;
		public String match_state;
		public String blind;
		public String wapurl;
		public String score;
		public String player;

		public static DAYS convertJsonObject(JSONObject jsonObj) {
			DAYS infoClass = new DAYS();
			// optString gives an empty string for a missing key; a null object yields a DAYS whose
			// fields are all null.
			if (jsonObj != null) {
				infoClass.pid = jsonObj.optString("pid");
				infoClass.name = jsonObj.optString("name");
				infoClass.match_state = jsonObj.optString("match_state");
				infoClass.blind = jsonObj.optString("blind");
				infoClass.score = jsonObj.optString("score");
				infoClass.player = jsonObj.optString("player");
				infoClass.wapurl = jsonObj.optString("wapurl");
			}
			return infoClass;
		}

		public static List<DAYS> convertJsonArray(JSONArray JsonArray) {
			List<DAYS> Infolist = new ArrayList<DAYS>();
			if (JsonArray != null) {
				for (int i = 0; i < JsonArray.length(); i++) {
					// A null array gives an empty list; otherwise each element becomes one DAYS,
					// in order.
					JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
					Infolist.add(convertJsonObject(jsonObj));
				}
			}
			return Infolist;
		}
	}
}
