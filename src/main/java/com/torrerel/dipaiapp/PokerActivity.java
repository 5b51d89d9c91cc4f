/*
 * Shows a player's profile page, built from a JSON string passed in the launching intent's
 * "result" extra. onCreate wires the views and the tab strip, then setData parses that JSON to
 * fill the name, counts, avatar, certification title and follow icon, and chooses the pager's tabs
 * before the adapter is attached. The follow button sends a GET to the follow endpoint and redraws
 * its icon from the response. onTouch answers false only for touches inside the pager while it is
 * past its first page.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToImage;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.StarsInfoFragment;
import com.torrerel.fragment.StarsPostFragment;
import com.torrerel.fragment.StarsReplyFragment;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPFragmentActivity;
import com.torrerel.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PokerActivity extends DPFragmentActivity {

	MyPagerAdapter adapter;

	CircleImageView circleImageView1;
	ImageView follow;
	TextView pokername, guanzhu, beiguanzhu, renzheng;
	PagerSlidingTabStrip tabs;
	ViewPager pager;

	String guanzhuUrl, beiguanzhuUrl, pokerId, page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(CVTD.resConvertView(this, R.layout.activity_starpoker),
				false);
		// The raw JSON is kept in page because every tab fragment is created from this same string
		// in getItem.
		page = getIntent().getExtras().getString("result");

		ImageView back = (ImageView) findViewById(R.id.backimage);
		circleImageView1 = (CircleImageView) findViewById(R.id.circleImageView1);
		follow = (ImageView) findViewById(R.id.imageView2);
		pokername = (TextView) findViewById(R.id.pokername);
		guanzhu = (TextView) findViewById(R.id.guanzhu);
		beiguanzhu = (TextView) findViewById(R.id.beiguanzhu);
		renzheng = (TextView) findViewById(R.id.renzheng);

		// 导航栏
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);

		tabs.setIndicatorHeight(CVTD.getSize(4));
		tabs.setTextSize(CVTD.getSize(28));
		tabs.setTextColorResource(R.color.tabtextblack);
		tabs.setDividerColor(0);
		tabs.setIndicatorColorResource(R.color.tabtextred);
		tabs.setSelectedTextColorResource(R.color.tabtextred);
		tabs.setUnderlineColorResource(R.color.transparence);
		pager.setOffscreenPageLimit(2);

		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// setData must run before setAdapter so TITLES is filled when the pager first calls
		// getCount. It also sets pokerId, which the click handlers below read when clicked.
		setData(page);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		tabs.setShouldExpand(true);

		findViewById(R.id.guanzhuLayout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(PokerActivity.this,
								GuanzhuFensiListActivity.class);
						Bundle b = new Bundle();
						b.putString("id", pokerId);
						b.putInt("state", 1);
						// The two count rows open the same screen and differ only in the state
						// value and the URL suffix (1 here, 0 below).
						b.putString("url", DPConfig.GuanzhuList + "/" + 1);
						in.putExtras(b);
						startActivity(in);
					}
				});

		findViewById(R.id.beiguanzhuLayout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(PokerActivity.this,
								GuanzhuFensiListActivity.class);
						Bundle b = new Bundle();
						b.putString("id", pokerId);
						b.putInt("state", 0);
						b.putString("url", DPConfig.GuanzhuList + "/" + 0);
						in.putExtras(b);
						startActivity(in);
					}
				});
		// 返回
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PokerActivity.this.finish();
			}
		});
	}

	private void setData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// pokerId comes from the top level, not from "data". optString gives "" when the key
			// is absent, so the follow URL would then end in "/".
			pokerId = json.optString("userid");
			JSONObject r = json.optJSONObject("data");
			if (r != null) {
				// A missing is_follow defaults to "0", which shows the jiaguangzhu icon.
				setFollowState(r.optString("is_follow", "0"));

				JSONObject info = r.optJSONObject("info");
				if (info != null) {
					pokername.setText(info.optString("username"));
					guanzhu.setText(info.optString("row"));
					beiguanzhu.setText(info.optString("follow"));
					// Two tags are stored on the avatar: the plain tag holds "face", and the
					// R.id.imageurl tag holds "max_face".
					circleImageView1.setTag(info.optString("face"));
					ImageManager.setImage(circleImageView1,
							info.optString("face"));
					circleImageView1.setTag(R.id.imageurl,
							info.optString("max_face"));
					circleImageView1.setOnClickListener(OnClickToImage
							.getInstance());
				}

				JSONObject certified = r.optJSONObject("certified");
				// With a "certified" object the adapter gets three tabs. Without it there are two,
				// and the certification views are hidden with INVISIBLE, which keeps their layout
				// space.
				if (certified != null) {
					adapter.setData(true);
					renzheng.setText(certified.optString("title"));
				} else {
					findViewById(R.id.dipairenzheng).setVisibility(
							View.INVISIBLE);
					findViewById(R.id.plusv).setVisibility(View.INVISIBLE);
					adapter.setData(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		follow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request is sent only when callLogin returns true.
				if (PublicMethods.callLogin(v.getContext())) {
					new ClHttpGet(new ClHttpTool.HttpAsynListener() {
						@Override
						public void httpGetFinish(ClHttpResult result) {
							// Responses other than 200 are ignored, and the icon keeps its current
							// state.
							if (result.getCode() == 200) {
								String r = result.getResult();

								try {
									JSONObject json = new JSONObject(r);
									PublicMethods.isReLogin(PokerActivity.this,
											json,
											new PublicMethods.IsLoginListener() {

												@Override
												public void success() {
													ActivityCollector
															.finishAll();
												}

												@Override
												public void failed() {
												}
											});
									// The response's "data" value is read as the same state code
									// that is_follow uses.
									setFollowState(json.optString("data"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}).execute(DPConfig.Guanzhu + "/" + pokerId);
				}
			}
		});
	}

	private void setFollowState(String result) {
		// 关注状态
		switch (result) {
		case "1":
			follow.setImageResource(R.drawable.yiguanzhu);
			break;
		case "2":
			follow.setImageResource(R.drawable.jiaguangzhu);
			break;
		case "0":
			follow.setImageResource(R.drawable.jiaguangzhu);
			break;
		case "3":
			follow.setImageResource(R.drawable.yiguanzhu);
			break;
		case "9":
			follow.setVisibility(View.INVISIBLE);
			break;
		}
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * List order fixes the tab positions. With certification, position 0 is type 0 (主页).
		 * Without it, position 0 is 发帖.
		 */
		private List<PAGE> TITLES = new ArrayList<PAGE>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public String getPageTitle(int position) {
			return TITLES.get(position).title;
		}

		@Override
		public int getCount() {
			return TITLES.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Types come only from setData (0, 1 or 2), so the switch covers every entry.
			switch (TITLES.get(position).type) {
			case 0:
				fragment = StarsInfoFragment.newInstance(page);
				break;
			case 1:
				fragment = StarsPostFragment.newInstance(page, null);
				break;
			case 2:
				fragment = StarsReplyFragment.newInstance(page, null);
				break;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and recreate its fragments after
			// notifyDataSetChanged, so a changed tab list is rebuilt.
			return POSITION_NONE;
		}

		public void setData(boolean isSelecte) {
			TITLES.clear();
			if (isSelecte)
				TITLES.add(new PAGE("主页", 0));
			TITLES.add(new PAGE("发帖", 1));
			TITLES.add(new PAGE("回复", 2));
			notifyDataSetChanged();
		}

		private class PAGE {
			String title;
			int type;

			public PAGE(String t, int r) {
				title = t;
				type = r;
			}
		}
	}

	@Override
	public boolean onTouch(MotionEvent ev) {
		// For example, a swipe inside the pager on page 1 returns false, while on page 0, or
		// outside the pager, the method returns true.
		if (this.isInView(ev, pager)) {
			if (pager.getCurrentItem() != 0)
				return false;
		}
		return true;
	}
}
