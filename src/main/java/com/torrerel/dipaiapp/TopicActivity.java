/*
 * Shows a paged news list whose base address comes from the launching intent's "url" extra. Each
 * load request from the list view calls loadData, which fetches pageUrl plus "/" plus lastId and
 * passes the parsed items to NewsAdapter. The id the adapter returns becomes the next lastId.
 * lastId is the only paging state; its start value "0" also means nothing has loaded yet.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.NewsAdapter;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends DPActivity {
	private DPListView listview;
	private NewsAdapter adapter;
	private String lastId = "0";
	private String pageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galaxy_list);
		
		TextView apptitle = ((TextView) findViewById(R.id.apptitle));
		apptitle.setVisibility(View.INVISIBLE);

		listview = (DPListView) findViewById(R.id.dPListView1);
		adapter = new NewsAdapter(this);
		listview.setAdapter(adapter);

		// The launching intent must carry extras, and "url" supplies the base address for every
		// page request.
		Bundle bundle = this.getIntent().getExtras();
		bundle.getString("result");
		pageUrl = bundle.getString("url");

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			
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
		// For example, pageUrl "a" with lastId "12" requests "a/12"; refresh forces the first page
		// by using "/0".
		String url = pageUrl + "/" + lastId;

		if (refresh) {
			url = pageUrl + "/0";
		}

		ClHttpGet tool = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				// A status other than 200, or a body that isn't valid JSON, ends the load with
				// code 2 and leaves lastId unchanged, so the next request asks for the same page
				// again.
				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					try {
						JSONObject object = new JSONObject(resultStr);
						setData(object,refresh);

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

	private void setData(JSONObject resultObject,boolean refresh) {
		List<InformationClass> list = InformationClass.convertJsonArray(resultObject
				.optJSONArray("data"));

		// State "1" with no items gives code 5 on the first page (lastId still "0") and code 4
		// after earlier pages; optString yields "" for a missing state, so this branch needs an
		// explicit "1".
		if (resultObject.optString("state").equals("1") &&
				list.size() == 0) {
			if (lastId.equals("0")) {
				listview.finishiLoad(5);
			}
			else {
				listview.finishiLoad(4);
			}
		}
		else if (list.size() > 0) {
			// Only a non-empty page moves lastId forward.
			lastId = adapter.setData(list, null, null,refresh,null);

			listview.finishiLoad(3);
		}
		else {
			// An empty list without state "1" gives code 6 if nothing has loaded yet, otherwise
			// the same code 2 used for network failures.
			if (lastId.equals("0")) {
				listview.finishiLoad(6);
			}
			else {
				listview.finishiLoad(2);
			}
		}
	}

}
