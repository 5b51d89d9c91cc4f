/*
 * Fetches DPConfig.GalaxyHome once on creation and adds one full-width image to mingrenlayout for
 * each object in data.list. Each image carries its cover URL as the plain tag and a link URL under
 * R.id.linkurl, and all images share the OnClickToJump listener. The header text opens
 * GalaxyListActivity. The status bar is made translucent on API 19 and above; older versions
 * instead get layout flags that let the window extend over the screen edges.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.DPActivity2;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalaxyHomeActivity extends DPActivity2{
	private LinearLayout mingrenlayout;
	TextView formor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galaxy);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions get the layout flags
		// instead.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow(); 
			window. setFlags( WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
		} else {
			Window window = getWindow(); 
			window.addFlags( WindowManager.LayoutParams. FLAG_LAYOUT_IN_SCREEN);
			window.addFlags( WindowManager.LayoutParams. FLAG_LAYOUT_NO_LIMITS);
		}
		mingrenlayout= (LinearLayout)findViewById(R.id.mingrenlayout);
		formor = (TextView) findViewById(R.id.textView3);
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		formor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(GalaxyHomeActivity.this,GalaxyListActivity.class);
				startActivity(intent);
			}
		});
		
		Bundle mBundle = getIntent().getExtras();
		String url = DPConfig.GalaxyHome;
		getData();
	}
		
	private void getData() {
		ClHttpGet mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			
			@Override
			public void httpGetFinish(ClHttpResult passJson) {
				// A non-200 response only shows a toast; parse failures are caught inside setData
				// and printed.
				if (passJson.getCode() != 200) {
					Toast.makeText(GalaxyHomeActivity.this, "解析失败,请重试", Toast.LENGTH_SHORT).show();
				} else {
					setData(passJson.getResult());
				}
			}
		});

		mClHttpGet.execute(DPConfig.GalaxyHome);
	}

    private void setData(String jsonStr){
    	try {
    		JSONObject response = new JSONObject(jsonStr);
    		JSONObject data = response.optJSONObject("data");
    		// A missing "data" or "list" leaves the layout unchanged, and null entries in the list
    		// are skipped.
    		if (data != null) {
    			JSONArray list = data.optJSONArray("list");
    			if (list != null) {
    				for (int i = 0; i < list.length(); i++) {
    					JSONObject obj = list.optJSONObject(i);
	    				if (obj != null) {
	    					ImageView imageview =new ImageView(this);
	    					imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// The height and bottom spacing are passed through CVTD.getSize rather
							// than given in raw pixels.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CVTD.getSize(250));
							params.bottomMargin = CVTD.getSize(8);
							mingrenlayout.addView(imageview,params);
							// The cover URL is stored as the view's plain tag before
							// ImageManager.setImage is called with the same URL.
							imageview.setTag(obj.optString("cover"));
							ImageManager.setImage(imageview,obj.optString("cover"));
							imageview.setTag(R.id.linkurl,obj.optString("userurl"));
							// One listener instance serves every image, so each view's own
							// R.id.linkurl tag is what tells the images apart.
							imageview.setOnClickListener(OnClickToJump.getInstance());
	    				}
    				}
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
}
