/*
 * Sends a multipart POST of text fields and optional image files off the main thread and hands the
 * raw outcome to a listener. The two static helpers differ only in whether a file map is passed.
 * The task keeps both maps as fields and passes them to ClOkHttpTool.Post2 in the background.
 * Unlike the GET tasks, it shows no toast and calls the listener whatever the status.
 */
package com.torrerel.dipaihttp;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ClHttpPost extends AsyncTask<String, Void, ClHttpResult>{

	public static void httPost(String  url,Map<String, String> map,ClHttpTool.HttpAsynListener listener){
		new ClHttpPost(map,null, listener).execute(url);
	}
	
	public static void httPost(String  url,Map<String, String> map,Map<String, File> filemap,ClHttpTool.HttpAsynListener listener){
		new ClHttpPost(map,filemap, listener).execute(url);
	}
	
	ClHttpTool.HttpAsynListener mListener;
	Map<String,String> map;
	Map<String,File> fmap;
	public ClHttpPost(Map<String, String> param,Map<String, File> filemap,ClHttpTool.HttpAsynListener sListener) {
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
		// If Post2 threw or returned null, neither code nor body is set, so the listener receives
		// a ClHttpResult in its initial state.
		if (response!=null) {
			try {
				lresult.setResult(response.body().string());
			} catch (IOException e) {
				e.printStackTrace();
			}
			lresult.setCode(response.code());
		}
		Log.d("dpLog", "http post result:"+lresult.getResult());
		return lresult;
	}
	
	
	@Override
	protected void onPostExecute(ClHttpResult result) {
		if (mListener!=null) {
			mListener.httpGetFinish(result);
		}
	}
	
}
