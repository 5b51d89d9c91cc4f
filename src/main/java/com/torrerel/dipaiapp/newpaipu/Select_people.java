/*
 * Lets the user pick one player from a letter-indexed list and returns the choice through shared
 * preferences. onCreate parses the JSON stored under preferences "allstar"/"star" into
 * Index_all_bean. initview then binds the views, and initdata flattens the bean's A to Z buckets
 * into sorted Heroes and wires the adapter, the letter index bar and the row click. Tapping a row
 * writes that hero's name to preferences "select_star"/"select_stars" and closes the screen; the
 * close button leaves without writing anything. Analytics page tracking starts in onResume and
 * ends in onPause.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torrerel.adapter.select_star.HeroesAdapter;
import com.torrerel.bean.Index_all_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.utils.Heroes;
import com.torrerel.utils.index.QuickIndexBar;
import com.torrerel.widget.DPActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选牌手页面
 */
public class Select_people extends DPActivity {

	/**
	 * Main-thread handler used only to schedule hiding the letter overlay; showLetter clears its
	 * queue before each post.
	 */
	private Handler handler = new Handler();
	private ListView lv;
	private QuickIndexBar quickindexbar;
	private TextView tvShowletter;
	private TextView service;
	/**
	 * The index-bar search and the click handler both read positions from this list, so they stay
	 * in step with the adapter only while the list keeps the order it had when the adapter was
	 * created.
	 */
	private List<Heroes> list;

	/**
	 * Flat list of name strings collected from the bean's buckets before they are wrapped as
	 * Heroes.
	 */
	private List<String> mylist;
	/**
	 * Parsed snapshot of all players; when it is null, initdata builds nothing and the list shown
	 * is empty.
	 */
	private Index_all_bean mIndex_all_bean;
	private List<Index_all_bean> mulist;

	private static final String[] names = { "段景住", "卢俊义", "宋江", "吴用"};
	private static final String[] mynames = { };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_preople);
		SharedPreferences share = this.getSharedPreferences("allstar",
				this.MODE_PRIVATE);
		String alldata=share.getString("star", "");
		if(alldata!=null){
			// Must run before initdata, which reads mIndex_all_bean.
			mIndex_all_bean = JSONallpeople(alldata);
		}

		// initview must come first because initdata dereferences lv, service and quickindexbar,
		// which initview looks up.
		initview();
		initdata();
	}


	private void initdata() {
		// A fresh list on each call, so running initdata again would not append duplicates of
		// earlier heroes.
		list = new ArrayList<Heroes>();
		list.clear();
		// 需要传过来的数据

		mylist = new ArrayList<String>();
		// A null bucket is skipped. Buckets are appended in A to Z order and keep their internal
		// order, so A=["x"] and C=["y","z"] give mylist [x, y, z] before the final sort.
		if (mIndex_all_bean != null) {
			if (mIndex_all_bean.getA() != null) {
				for (int i = 0; i < mIndex_all_bean.getA().size(); i++) {
					mylist.add(mIndex_all_bean.getA().get(i).toString());
				}
			}
			if (mIndex_all_bean.getB() != null) {
				for (int i = 0; i < mIndex_all_bean.getB().size(); i++) {
					mylist.add(mIndex_all_bean.getB().get(i).toString());
				}
			}
			if (mIndex_all_bean.getC() != null) {
				for (int i = 0; i < mIndex_all_bean.getC().size(); i++) {
					mylist.add(mIndex_all_bean.getC().get(i).toString());
				}
			}
			if (mIndex_all_bean.getD() != null) {
				for (int i = 0; i < mIndex_all_bean.getD().size(); i++) {
					mylist.add(mIndex_all_bean.getD().get(i).toString());
				}
			}
			if (mIndex_all_bean.getE() != null) {
				for (int i = 0; i < mIndex_all_bean.getE().size(); i++) {
					mylist.add(mIndex_all_bean.getE().get(i).toString());
				}
			}
			if (mIndex_all_bean.getF() != null) {
				for (int i = 0; i < mIndex_all_bean.getF().size(); i++) {
					mylist.add(mIndex_all_bean.getF().get(i).toString());
				}
			}
			if (mIndex_all_bean.getG() != null) {
				for (int i = 0; i < mIndex_all_bean.getG().size(); i++) {
					mylist.add(mIndex_all_bean.getG().get(i).toString());
				}
			}
			if (mIndex_all_bean.getH() != null) {
				for (int i = 0; i < mIndex_all_bean.getH().size(); i++) {
					mylist.add(mIndex_all_bean.getH().get(i).toString());
				}
			}
			if (mIndex_all_bean.getI() != null) {
				for (int i = 0; i < mIndex_all_bean.getI().size(); i++) {
					mylist.add(mIndex_all_bean.getI().get(i).toString());
				}
			}

			if (mIndex_all_bean.getJ() != null) {
				for (int i = 0; i < mIndex_all_bean.getJ().size(); i++) {
					mylist.add(mIndex_all_bean.getJ().get(i).toString());
				}
			}
			if (mIndex_all_bean.getK() != null) {
				for (int i = 0; i < mIndex_all_bean.getK().size(); i++) {
					mylist.add(mIndex_all_bean.getK().get(i).toString());
				}
			}
			if (mIndex_all_bean.getL() != null) {
				for (int i = 0; i < mIndex_all_bean.getL().size(); i++) {
					mylist.add(mIndex_all_bean.getL().get(i).toString());
				}
			}
			if (mIndex_all_bean.getM() != null) {
				for (int i = 0; i < mIndex_all_bean.getM().size(); i++) {
					mylist.add(mIndex_all_bean.getM().get(i).toString());
				}
			}
			if (mIndex_all_bean.getN() != null) {
				for (int i = 0; i < mIndex_all_bean.getN().size(); i++) {
					mylist.add(mIndex_all_bean.getN().get(i).toString());
				}
			}
			if (mIndex_all_bean.getO() != null) {
				for (int i = 0; i < mIndex_all_bean.getO().size(); i++) {
					mylist.add(mIndex_all_bean.getO().get(i).toString());
				}
			}
			if (mIndex_all_bean.getP() != null) {
				for (int i = 0; i < mIndex_all_bean.getP().size(); i++) {
					mylist.add(mIndex_all_bean.getP().get(i).toString());
				}
			}
			if (mIndex_all_bean.getQ() != null) {
				for (int i = 0; i < mIndex_all_bean.getQ().size(); i++) {
					mylist.add(mIndex_all_bean.getQ().get(i).toString());
				}
			}
			if (mIndex_all_bean.getR() != null) {
				for (int i = 0; i < mIndex_all_bean.getR().size(); i++) {
					mylist.add(mIndex_all_bean.getR().get(i).toString());
				}
			}
			if (mIndex_all_bean.getS() != null) {
				for (int i = 0; i < mIndex_all_bean.getS().size(); i++) {
					mylist.add(mIndex_all_bean.getS().get(i).toString());
				}
			}
			if (mIndex_all_bean.getT() != null) {
				for (int i = 0; i < mIndex_all_bean.getT().size(); i++) {
					mylist.add(mIndex_all_bean.getT().get(i).toString());
				}
			}
			if (mIndex_all_bean.getU() != null) {
				for (int i = 0; i < mIndex_all_bean.getU().size(); i++) {
					mylist.add(mIndex_all_bean.getU().get(i).toString());
				}
			}
			if (mIndex_all_bean.getV() != null) {
				for (int i = 0; i < mIndex_all_bean.getV().size(); i++) {
					mylist.add(mIndex_all_bean.getV().get(i).toString());
				}
			}
			if (mIndex_all_bean.getW() != null) {
				for (int i = 0; i < mIndex_all_bean.getW().size(); i++) {
					mylist.add(mIndex_all_bean.getW().get(i).toString());
				}
			}
			if (mIndex_all_bean.getX() != null) {
				for (int i = 0; i < mIndex_all_bean.getX().size(); i++) {
					mylist.add(mIndex_all_bean.getX().get(i).toString());
				}
			}
			if (mIndex_all_bean.getY() != null) {
				for (int i = 0; i < mIndex_all_bean.getY().size(); i++) {
					mylist.add(mIndex_all_bean.getY().get(i).toString());
				}
			}
			if (mIndex_all_bean.getZ() != null) {
				for (int i = 0; i < mIndex_all_bean.getZ().size(); i++) {
					mylist.add(mIndex_all_bean.getZ().get(i).toString());
				}
			}
			// Each collected name becomes a Heroes object; the order here is provisional because
			// the list is sorted right after.
			for (int i = 0; i < mylist.size(); i++) {
				String name = mylist.get(i).toString();
				Heroes hero = new Heroes(name);
				list.add(hero);
			}
		}
		// Uses the natural ordering of Heroes; this also runs when the bean is null, on an empty
		// list.
		Collections.sort(list);

		HeroesAdapter adapter = new HeroesAdapter(this, list);
		lv.setAdapter(adapter);

		service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// For a reported letter, the overlay shows it and the list jumps to the first hero whose
		// pinyin's first character equals the letter exactly (TextUtils.equals is case-sensitive).
		// With first characters B, D, D, S and letter D, the loop stops at index 1. If nothing
		// matches, the list does not move.
		quickindexbar
				.setOnUpdateLetterListener(new QuickIndexBar.OnUpdateLetterListener() {
					@Override
					public void updateLetter(String letter) {
						showLetter(letter);

						for (int i = 0; i < list.size(); i++) {
							if (TextUtils.equals(
									String.valueOf(list.get(i).getPinyin()
											.charAt(0)), letter)) {
								lv.setSelection(i);
								return;
							}
						}
					}
				});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The choice goes back through preferences, not an Intent result. commit writes
				// synchronously, so the value is stored before finish hands control back to the
				// previous screen.
				SharedPreferences share = getSharedPreferences("select_star",
						MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				edit.putString("select_stars", list.get(position).getName());
				edit.commit();
				finish();
			}
		});

	}

	// 显示
	private void showLetter(String letter) {
		tvShowletter.setText(letter);
		// Clearing every pending callback first means only the latest letter's timer survives:
		// letters at 0 ms and 600 ms hide the overlay at 1600 ms, not at 1000 ms.
		tvShowletter.setVisibility(View.VISIBLE);

		// 避免重复创建消息队列
		handler.removeCallbacksAndMessages(null);
		// 使用Handler处理将要延时执行的任务
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvShowletter.setVisibility(View.GONE);
			}
		}, 1000);
	}

	private void initview() {
		lv = (ListView) findViewById(R.id.lv);
		quickindexbar = (QuickIndexBar) findViewById(R.id.quickindexbar);
		tvShowletter = (TextView) findViewById(R.id.tv_showletter);
		service = (TextView) findViewById(R.id.service);
	}

	/** 解析返回全部选手 **/
	private Index_all_bean JSONallpeople(String search) {
		// fastjson maps the JSON object onto Index_all_bean's per-letter properties; nothing here
		// catches a parse exception, so one would propagate out of onCreate.
		Index_all_bean star = JSON.parseObject(search, Index_all_bean.class);
		return star;
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPageEnd("Select_people");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page start is recorded before the session resume, mirroring onPause, where the page
		// end comes before the session pause.
		MobclickAgent.onPageStart("Select_people");
		MobclickAgent.onResume(this);
	}

}
