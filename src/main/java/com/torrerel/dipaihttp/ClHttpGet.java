/*
 * Runs one GET off the main thread and hands the outcome to a listener on the main thread. The
 * static helper creates a task and executes it with the URL. doInBackground fetches through
 * ClOkHttpTool.HttpGet and packs the body and status into a ClHttpResult. onPostExecute shows a
 * failure toast for any status other than 200, yet still passes every result to the listener.
 */
package com.torrerel.dipaihttp;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torrerel.dipaiapp.DPApplication;
import com.squareup.okhttp.Response;

/*
 * GET请求类
 */
public class ClHttpGet extends AsyncTask<String, Void, ClHttpResult>{

	public static void httpGet(String  url,ClHttpTool.HttpAsynListener listener){
		new ClHttpGet(listener).execute(url);
	}
	
	ClHttpTool.HttpAsynListener mListener;
	public ClHttpGet(ClHttpTool.HttpAsynListener sListener) {
		super();
		mListener = sListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected ClHttpResult doInBackground(String... params) {
		// With no URL no request is made, and the code -100 marks the result.
		if (params.length<1) {
			ClHttpResult result = new ClHttpResult();
			result.setCode(-100);
			return result;
		}
		Log.d("dpLog", "http get url:"+params[0]);
		ClHttpResult result = new ClHttpResult();
		try {
			Response response = ClOkHttpTool.HttpGet(params[0]);
			result.setResult(response.body().string());
			result.setCode(response.code());
		} catch (Exception e) {
			// A null response from ClOkHttpTool.HttpGet also fails here on body(), so network
			// errors and body read errors both end as code -1 with the text error.
			e.printStackTrace();
			result.setResult("error");
			result.setCode(-1);
		}
		Log.d("dpLog", "http get result:"+result.getResult());
		return result;
	}
	
	
	@Override
	protected void onPostExecute(ClHttpResult result) {
		if (result.getCode()!=200) {
			Toast.makeText(DPApplication.mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
		}
		if (mListener!=null) {
			mListener.httpGetFinish(result);
		}
		
	}
	
}
