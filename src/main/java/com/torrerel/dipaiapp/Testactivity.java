/*
 * Sends one asynchronous GET through ClHttpGet when created and, in httpGetFinish, shows the
 * response body as a long toast only when the result code is 200; any other code is only logged.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

public class Testactivity extends DPActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijians_search);
        // The query string carries non-ASCII values as written, with no encoding applied here.
        String url="http://api.example/brand/app_search_list?platform=天天德州,德扑圈&type=常规";
		Log.e("yinshi", "sadd---");
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				Log.e("yinshi", "sadd"+result.getCode());
				if 
				(result.getCode()==200) {
					String resultStr = result.getResult();
					  Toast.makeText(Testactivity.this, resultStr, Toast.LENGTH_LONG).show();
				} 
			}
		}).execute(url);
		
	}

}
