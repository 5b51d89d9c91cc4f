/*
 * Shows the post list of one forum section. The first page arrives already fetched, as a JSON
 * string in the "result" extra, and "url" is the base for later pages. Paging is driven by lastId.
 * A refresh requests pageUrl/0, and load-more requests pageUrl/lastId. setData passes the posts to
 * the adapter, which returns the next lastId, and reports an outcome code to the list through
 * finishiLoad. The post button opens EditPostActivity with the section id, and a RESULT_OK return
 * triggers a refresh.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.ForumAdapter;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.ForumsPostClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends DPActivity {
	// 发帖页面的请求码
	static final int EDITPOSTREQUEST = 1;
	// 顶部图片
	ImageView imageSelection;
	// 帖子适配器
	ForumAdapter adapter;
	// 论坛listView
	DPListView listView;
	// 下拉更新
	DPSwipeRefreshLayout swipeRefreshLayout;
	// 分页加载需要的最后一条ID
	String lastId = "0";
	// 页面url
	String pageUrl;
	// 需要传递的ID
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forums);
		swipeRefreshLayout = (DPSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		imageSelection = (ImageView) findViewById(R.id.image_selection);
		listView = (DPListView) findViewById(R.id.content);
		TextView titleview = (TextView) findViewById(R.id.title);

		adapter = new ForumAdapter(this, true);
		listView.setAdapter(adapter);
		// 获取传递过来的数据
		Bundle bundle = getIntent().getExtras();
		// The first page's JSON and the base URL for paging both come from the launching intent's
		// extras.
		String page = bundle.getString("result");
		pageUrl = bundle.getString("url");
		// 返回键
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 发帖
		ImageView editpost = (ImageView) findViewById(R.id.editpost);
		editpost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor opens only when PublicMethods.callLogin returns true.
				if (PublicMethods.callLogin(v
						.getContext())) {
					Intent intent = new Intent(ForumActivity.this,
							EditPostActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					intent.putExtras(bundle);
					// onActivityResult checks only the result code, so EDITPOSTREQUEST is not used
					// to tell replies apart.
					startActivityForResult(intent, EDITPOSTREQUEST);
				}
			}
		});

		try {
			JSONObject resultJson = new JSONObject(page);
			PublicMethods.isReLogin(this,
					resultJson, new PublicMethods.IsLoginListener() {

						@Override
						public void success() {
							ActivityCollector.finishAll();
						}

						@Override
						public void failed() {

						}
					});
			// 版块名称
			titleview.setText(resultJson.optString("forum_section"));
			// 传递需要的ID
			id = resultJson.optString("forum_section_id");
			// optString yields "" when the key is missing, so the switch in setTopImage never
			// receives null.
			setTopImage(id);
			setData(resultJson, true);

		} catch (JSONException e) {
		}

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData(true);
					}
				});
		listView.setDPLoadMore(new DPListView.LoadListener() {

			@Override
			public void Onload() {

				loadData(false);

			}
		});
	}

	/**
	 * 设置顶部图片
	 * 
	 * @param id
	 */
	private void setTopImage(String id) {

		// Section ids other than 2 to 5 keep whatever image the layout defines.
		switch (id) {
		case "2":
			imageSelection.setImageResource(R.drawable.ziyoutaolunqu);
			break;
		case "3":
			imageSelection.setImageResource(R.drawable.wanjiajiaoyiqu);
			break;
		case "4":
			imageSelection.setImageResource(R.drawable.paiputaolunqu);
			break;
		case "5":
			imageSelection.setImageResource(R.drawable.yijianfankuiqu);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			loadData(true);
		}
	}

	/**
	 * 加载帖子列表数据
	 * 
	 * @param refresh
	 *            true 刷新，false 加载更多
	 */
	private void loadData(final boolean refresh) {

		// For example, a pageUrl of ".../list" with lastId "37" requests ".../list/37", while a
		// refresh ignores lastId and requests ".../list/0".
		String url = pageUrl + "/" + lastId;
		if (refresh) {
			url = pageUrl + "/0";
		}

		ClHttpGet mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult rusultJson) {

				if (rusultJson.getCode() == 200) {
					String resultStr = rusultJson.getResult();
					try {
						JSONObject resultJson = new JSONObject(resultStr);
						setData(resultJson, refresh);
					} catch (JSONException e) {
						e.printStackTrace();
						// Outcome code 2 is reported both for an unparsable body and for a non-200
						// response.
						listView.finishiLoad(2);
					}
				} else {
					listView.finishiLoad(2);
				}

				// The refresh spinner is stopped on every outcome, success or failure.
				swipeRefreshLayout.setRefreshing(false);
			}

		});
		mClHttpGet.execute(url);

	}

	/**
	 * 解析数据
	 * 
	 * @param resultJson
	 *            返回的json数据
	 * @param refresh
	 *            是否是刷新
	 */
	private void setData(JSONObject resultJson, boolean refresh) {
		PublicMethods.isReLogin(this, resultJson,
				new PublicMethods.IsLoginListener() {
		
					@Override
					public void success() {
						ActivityCollector.finishAll();
					}
		
					@Override
					public void failed() {
		
					}
				});
		List<ForumsPostClass> mForumsPostList = ForumsPostClass
				.convertJsonArray(resultJson.optJSONArray("data"));
		// There are four outcomes. With state "1" and no posts, the list gets 5 if nothing has
		// loaded yet (lastId "0"), otherwise 4. When any posts are returned, the adapter keeps
		// them and the list gets 3. With no posts and another state, the list gets 6 on the first
		// page, otherwise 2.
		if (resultJson.optString("state").equals("1")
				&& mForumsPostList.size() == 0) {
			if (lastId.equals("0")) {
				listView.finishiLoad(5);
			} else {
				listView.finishiLoad(4);
			}

		} else if (mForumsPostList.size() > 0) {
			// The adapter replaces or appends depending on refresh, and its return value becomes
			// the cursor for the next load-more request.
			lastId = adapter.setData(mForumsPostList, refresh);
			listView.finishiLoad(3);
		} else {
			if (lastId.equals("0")) {
				listView.finishiLoad(6);
			} else {

				listView.finishiLoad(2);
			}
		}
	}
}
