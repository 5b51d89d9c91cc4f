/*
 * Shows a paged list of users read from a base URL passed in the intent, with counts, a certified
 * badge and a follow button on each row. Intent extras supply the URL, an optional user id sent as
 * a query parameter, and a state that picks the title. The list widget's load-more callback calls
 * loadData, and setData either appends rows through MyAdapter or reports an empty or failed page
 * with a finishiLoad code. MyAdapter.setData keeps lastId at the last row's userid so the next
 * request continues after it. A tap on a follow button writes the returned relation back into the
 * rows.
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
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanzhuFensiListActivity extends DPActivity {
	private DPListView listview;
	private MyAdapter adapter;
	private TextView title;
	/**
	 * Paging cursor shared by loadData and MyAdapter.setData, where "0" means the list starts from
	 * the top.
	 */
	private String lastId = "0";
	/**
	 * Base URL from the "url" extra; each request adds the cursor and the optional userid to it.
	 */
	private String PageUrl;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galaxy_list);
		Set_xiaomi_util.processMIUI(this, true);
		// getExtras returns null when the intent carries no extras, so the caller must supply them
		// or the reads below throw.
		Bundle bundle = getIntent().getExtras();
		PageUrl = bundle.getString("url");
		userId = bundle.getString("id");
		int state = bundle.getInt("state");
		listview = (DPListView) findViewById(R.id.dPListView1);
		title = (TextView) findViewById(R.id.apptitle);
		// An absent "state" extra reads as 0 and gives the first title, and any other value gives
		// the second.
		if (state == 0) {
			title.setText("被关注");
		} else {
			title.setText("关注");
		}
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		listview.setDPLoadMore(new DPListView.LoadListener() {

			@Override
			public void Onload() {
				// Load-more always continues after lastId rather than refreshing.
				loadData(false);
			}
		});
		listview.startLoad();
	}

	public class MyAdapter extends BaseAdapter {
		private Context mContext;
		public List<PokerClass> mItemList = new ArrayList<PokerClass>();

		public MyAdapter(Context context) {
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
			PokerClass post = mItemList.get(position);
			Holder holder;
			// A new row inflates item_poker_list and caches all its child views in a Holder. A
			// recycled row reuses that Holder, so each field below is bound again for every
			// position.
			if (convertView == null) {
				convertView = CVTD.resConvertView(mContext,
						R.layout.item_poker_list);
				holder = new Holder();
				holder.introduction = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.imageView = (CircleImageView) convertView
						.findViewById(R.id.circleImageView1);
				holder.username = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.guanzhu = (ImageView) convertView
						.findViewById(R.id.imageView1);

				holder.isquestion = (TextView) convertView
						.findViewById(R.id.isquestion);
				holder.isguanzhu = (TextView) convertView
						.findViewById(R.id.isguanzhu);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.issuper = (ImageView) convertView
						.findViewById(R.id.issuper);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.introduction.setText(post.title);
			holder.username.setText(post.username);
			// The default avatar goes in first so a recycled row shows no stale face while
			// ImageManager is given the new url.
			holder.imageView.setImageResource(R.drawable.morentouxiang);
			holder.imageView.setTag(post.face);
			ImageManager.setImage(holder.imageView, post.face);
			// guanzhuListener reads this userid back to build its request.
			holder.guanzhu.setTag(post.userid);

			// 更新UI
			holder.textView2.setText(post.brief);
			// Appending an empty string turns answer_num into text before it is shown.
			holder.isquestion.setText(post.answer_num + "");
			holder.isguanzhu.setText(post.follow);
			// certified must not be null. The badge is hidden with GONE unless certified is "1",
			// which also clears a VISIBLE state left on a recycled row.
			if (post.certified.equals("1")) {
				holder.issuper.setVisibility(View.VISIBLE);
			} else {
				holder.issuper.setVisibility(View.GONE);
			}

			setFollowState(holder.guanzhu, post.relation);
			holder.guanzhu.setOnClickListener(guanzhuListener);
			// The shared OnClickToJump listener reads the row's profile url on tap.
			convertView.setTag(R.id.linkurl, post.userurl);
			convertView.setOnClickListener(OnClickToJump.getInstance());
			return convertView;
		}

		/**
		 * Sets the relation on every row with that userid without redrawing. The caller chooses
		 * between updating one icon and notifying the adapter.
		 */
		public void stateChange(String id, String state) {
			for (PokerClass poker : mItemList) {
				if (poker.userid.equals(id)) {
					poker.relation = state;
				}
			}
		}

		/**
		 * Clears first when nClear is set, then appends the rows. It then moves lastId to the last
		 * row's userid, or back to "0" if the list ends up empty.
		 */
		public synchronized void setData(List<PokerClass> stList, boolean nClear) {
			if (nClear) {
				mItemList.clear();
			}
			for (PokerClass item : stList) {
				mItemList.add(item);
			}
			if (mItemList.size() > 0) {
				lastId = mItemList.get(mItemList.size() - 1).userid;
			} else {
				lastId = "0";
			}
			this.notifyDataSetChanged();
		}

		class Holder {
			ImageView guanzhu;
			TextView introduction;
			CircleImageView imageView;
			TextView username;
			TextView isquestion;
			TextView isguanzhu;
			TextView textView2;
			ImageView issuper;
		}
	}

	private View.OnClickListener guanzhuListener = new View.OnClickListener() {
		public void onClick(final View v) {
			// A user who is not logged in sends nothing.
			if (!PublicMethods.callLogin(v.getContext())) {
				return;
			}
			// The id is captured now because the view's tag may point at another row by the time
			// the response arrives.
			final String id = (String) v.getTag();
			new ClHttpGet(new ClHttpTool.HttpAsynListener() {

				@Override
				public void httpGetFinish(ClHttpResult result) {
					if (result.getCode() == 200) {
						String resultStr = result.getResult();
						try {
							final JSONObject resultJson = new JSONObject(
									resultStr);
							PublicMethods.isReLogin(GuanzhuFensiListActivity.this, resultJson,
									new PublicMethods.IsLoginListener() {

										@Override
										public void success() {
											ActivityCollector.finishAll();
										}

										@Override
										public void failed() {

										}
									});
							String state = resultJson.optString("data");
							adapter.stateChange(id, state);
							// A matching tag means the button still shows this user, so it is
							// updated in place. Otherwise the view was reused and the list is
							// redrawn from the stored relations.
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
	 * Same codes as in GalaxyListActivity, drawn with different icons. Only "9" hides the
	 * button, every other code shows it, and a null code throws.
	 */
	private void setFollowState(final ImageView view, String str) {
		// The button is shown again first because a recycled one may still be INVISIBLE from an
		// earlier "9".
		view.setVisibility(View.VISIBLE);
		switch (str) {
		case "9":
			view.setVisibility(View.INVISIBLE);
			break;
		case "0":
			view.setImageResource(R.drawable.jiaguanzhu_tubiao_shequ);
			break;
		case "1":
			view.setImageResource(R.drawable.yiguanzhu_tubiao_shequ);
			break;
		case "2":
			view.setImageResource(R.drawable.jiaguanzhu_tubiao_shequ);
			break;
		case "3":
			view.setImageResource(R.drawable.huxiangguanzhu);
			break;
		}
	}

	private void loadData(final boolean refresh) {
		// PageUrl "U", lastId "42" and userId "7" give "U/42?userid=7", and a refresh asks for
		// "U/0?userid=7".
		String url = PageUrl + "/" + lastId;
		if (refresh) {
			url = PageUrl + "/0";
		}
		if (userId != null) {
			url = url + "?userid=" + userId;
		}
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					try {
						JSONObject resultObject = new JSONObject(resultStr);
						setData(resultObject, refresh);
					} catch (JSONException e) {
						e.printStackTrace();
						// Bad JSON and non-200 replies both end loading with code 2.
						listview.finishiLoad(2);
					}
				} else {
					listview.finishiLoad(2);
				}
			}
		}).execute(new String[] { url });
	}

	private void setData(JSONObject resultObject, boolean refresh) {
		// The re-login check comes first, and its success finishes every activity in
		// ActivityCollector.
		PublicMethods.isReLogin(GuanzhuFensiListActivity.this, resultObject,
				new PublicMethods.IsLoginListener() {

					@Override
					public void success() {
						ActivityCollector.finishAll();
					}

					@Override
					public void failed() {

					}
				});
		List<PokerClass> list = PokerClass.convertJsonArray(resultObject
				.optJSONArray("data"));
		// lastId is checked before any new rows are added, so "0" means the list is still empty.
		// State "1" with no rows gives 5 on an empty list and 4 after earlier pages.
		if (resultObject.optString("state").equals("1") && list.size() == 0) {
			if (lastId.equals("0")) {
				listview.finishiLoad(5);
			} else {
				listview.finishiLoad(4);
			}
		} else {
			// Rows are stored before finishiLoad(3). An empty page with another state gives 6 on
			// an empty list and 2 otherwise.
			if (list.size() > 0) {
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
	}
}
