/*
 * Runs a GET off the main thread and reports to a JSON listener, splitting outcomes into success
 * and failure. The background step matches ClHttpGet: -100 for no URL, -1 for any exception,
 * otherwise the status and body. On the main thread a 200 body is parsed as JSON and goes to
 * httpGetFinish only when its state field is the string "1". Every other path shows a toast and
 * calls httpGetFaid with the code and the raw body.
 */
package com.torrerel.dipaihttp;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torrerel.dipaiapp.DPApplication;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClHttpGetJson extends AsyncTask<String, Void, ClHttpResult>{

	public static void httpGet(String  url,ClHttpTool.HttpJsonListener listener){
		new ClHttpGetJson(listener).execute(url);
	}
	
	ClHttpTool.HttpJsonListener mListener;
	public ClHttpGetJson(ClHttpTool.HttpJsonListener sListener) {
		super();
		mListener = sListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected ClHttpResult doInBackground(String... params) {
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
			e.printStackTrace();
			result.setResult("error");
			result.setCode(-1);
		}
		Log.d("dpLog", "http get result:"+result.getResult());
		Log.d("dpLog", "http get code:"+result.getCode());
		return result;
	}
	
	
	@Override
	protected void onPostExecute(ClHttpResult result) {
		if (result.getCode()!=200) {
			Toast.makeText(DPApplication.mContext, "网络请求失败,错误代码："+result.getCode(), Toast.LENGTH_SHORT).show();
			if (mListener!=null) {
				mListener.httpGetFaid(result.getCode(),result.getResult());
			}
		}else{
			try {
				JSONObject resultObject = new JSONObject(result.getResult());
				// opt returns the raw value, so a numeric state of 1 does not match; only the JSON
				// string "1" counts as success.
				if ("1".equals(resultObject.opt("state"))) {
					if (mListener!=null) {
						mListener.httpGetFinish(resultObject);
					}
					return;
				}else{
					Toast.makeText(DPApplication.mContext, resultObject.optString("content", "请求失败"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(DPApplication.mContext, "数据出错", Toast.LENGTH_SHORT).show();
			}
			// Reached after a state other than "1" or a parse error, so the failure callback gets
			// code 200 and the raw body; for example {"state":"0","content":"x"} shows the toast x
			// and then reports failure.
			if (mListener!=null) {
				mListener.httpGetFaid(result.getCode(),result.getResult());
			}
		}
	}
	
}
