/*
 * Sends a multipart POST through ClOkHttpTool.Post2 off the main thread and reports to a JSON
 * listener. The field and file maps are stored at construction and read in doInBackground, which
 * packs the status and body into a ClHttpResult without logging. onPostExecute applies the same
 * rules as ClHttpGetJson. A non-200 code shows a toast with the code and calls httpGetFaid. A 200
 * body whose state is the string "1" goes to httpGetFinish. Any other body, or a parse error,
 * shows a toast and calls httpGetFaid with code 200.
 */
package com.torrerel.dipaihttp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torrerel.dipaiapp.DPApplication;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClHttpPostJson extends AsyncTask<String, Void, ClHttpResult>{

	public static void httPost(String  url,Map<String, String> map,ClHttpTool.HttpJsonListener listener){
		new ClHttpPostJson(map,null, listener).execute(url);
	}
	
	public static void httPost(String  url,Map<String, String> map,Map<String, File> filemap,ClHttpTool.HttpJsonListener listener){
		new ClHttpPostJson(map,filemap, listener).execute(url);
	}
	
	ClHttpTool.HttpJsonListener mListener;
	Map<String,String> map;
	Map<String,File> fmap;
	public ClHttpPostJson(Map<String, String> param,Map<String, File> filemap,ClHttpTool.HttpJsonListener sListener) {
		super();
		mListener = sListener;
		map = param;
		fmap = filemap;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected ClHttpResult doInBackground(String... params) {
		Response response = null;
		try {
			response = ClOkHttpTool.Post2(params[0], map,fmap);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ClHttpResult lresult = new ClHttpResult();
		// With no response the code stays at ClHttpResult's initial value, which onPostExecute
		// compares against 200 like any other status.
		if (response!=null) {
			try {
				lresult.setResult(response.body().string());
			} catch (IOException e) {
				e.printStackTrace();
			}
			lresult.setCode(response.code());
		}
		return lresult;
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
				// Only a JSON string "1" matches, because opt returns the raw value and a number 1
				// is not equal to the string.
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
			if (mListener!=null) {
				mListener.httpGetFaid(result.getCode(),result.getResult());
			}
		}
	}
	
}
