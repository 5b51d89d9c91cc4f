package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.LiveFragment;
import com.torrerel.object.LiveClass;
import com.torrerel.widget.DPFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live feed (DPConfig.LiveList) in a LiveFragment. While this screen is in front it asks every 10
 * seconds for entries newer than the first one shown (direction=1) and puts them on top; older ones
 * page in through the fragment's own load-more (direction=0).
 */
public class LiveActivity extends DPFragmentActivity {
	private LiveFragment liveFragment;
	private boolean isloading = false, isliving = false;
	private Handler handler = new Handler();

	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			loadData();
			handler.postDelayed(this, 10000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		liveFragment = LiveFragment.newInstance(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, liveFragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.post(refresh);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(refresh);
	}

	/**
	 * Waits until the fragment's list exists; the feed URL is handed to it then, once, so its
	 * load-more is installed.
	 */
	private void loadData() {
		if (liveFragment.prepared && !isloading) {
			if (!isliving) {
				liveFragment.setLiving(DPConfig.LiveList);
				isliving = true;
			}
			isloading = true;
			new ClHttpGet(new ClHttpTool.HttpAsynListener() {
				@Override
				public void httpGetFinish(ClHttpResult result) {
					if (result.getCode() == 200) {
						try {
							JSONObject resultObj = new JSONObject(result.getResult());
							liveFragment.setData(LiveClass.convertJsonArray(resultObj.optJSONArray("data")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					isloading = false;
				}
			}).execute(DPConfig.LiveList + "/" + liveFragment.getFirstID() + "?direction=1");
		}
	}
}
