/*
 * Static helpers that build and run OkHttp requests for the task classes. Each request method
 * first passes its URL through UrlParams to add version and channel parameters. It then creates a
 * new OkHttpClient whose cookie handler accepts all cookies and is backed by a
 * PersistentCookieStore on the application context, so cookies are shared only through that store,
 * not through a client. The blocking methods return null when execution throws IOException. Post
 * sends a URL-encoded form, while Post2 builds a multipart form of text fields and recompressed
 * images.
 */
package com.torrerel.dipaihttp;

import android.graphics.Bitmap;
import android.util.Log;

import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClOkHttpTool {

	//读写超时，10秒  
	private static final int TIME_OUT = 10000; 
	private static final String CHARSET = "utf-8"; //设置编码
	private static StringBuffer sbu=new StringBuffer();
	
	/**
	 * URL get请求
	 * @param RequestURL URL
	 * @param callBack HTTP回调
	 */
	public static void HttpGet(String RequestURL,Callback callBack)
	{
		// The call is queued, so callBack runs on an OkHttp background thread, and no timeouts are
		// set here, unlike the blocking variant.
		String geturl = UrlParams(RequestURL);
		OkHttpClient client = new OkHttpClient();
		client.setCookieHandler(new CookieManager(new PersistentCookieStore(DPApplication.mContext), CookiePolicy.ACCEPT_ALL));
		Request request = new Request.Builder().url(geturl).build();
		Call call = client.newCall(request);
		call.enqueue(callBack);
	}
	
	/**
	 * URL get请求
	 * @param RequestURL URL
	 * @return response
	 */
	public static Response HttpGet(String RequestURL)
	{
		String geturl = UrlParams(RequestURL);
		OkHttpClient client = new OkHttpClient();
	    // Only this method sets timeouts, so the other requests use the client defaults.
	    client.setWriteTimeout(TIME_OUT, TimeUnit.MILLISECONDS);//写超时  
	    client.setReadTimeout(TIME_OUT, TimeUnit.MILLISECONDS);//读超时 
		client.setCookieHandler(new CookieManager(new PersistentCookieStore(DPApplication.mContext), CookiePolicy.ACCEPT_ALL));
		Request request = new Request.Builder().url(geturl).build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when execute throws IOException, which ClHttpGet then meets as an exception on
		// body() and reports as code -1.
		return response;
	}
	
	/**
	 * Post传参只支持文本内容，勿用于文件上传
	 * @param url
	 * @param params 参数Map
	 * @return
	 */
	public static Response Post(String url,Map<String, String> params,final Map<String, File> files){
		String posturl = UrlParams(url);
		OkHttpClient client = new OkHttpClient();
		client.setCookieHandler(new CookieManager(new PersistentCookieStore(DPApplication.mContext), CookiePolicy.ACCEPT_ALL));
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// params must not be null, because entrySet is called without a check; each entry becomes
		// one url-encoded field.
		for (Map.Entry<String, String> ent : params.entrySet()) {
			builder.add(ent.getKey(), ent.getValue());
		}
		
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder().url(posturl).post(requestBody).build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public static Response Post2(String url,Map<String, String> params,final Map<String, File> files) throws IOException{
		Log.d(TAG, "http post request url:"+url);
		String posturl = UrlParams(url);
		OkHttpClient client = new OkHttpClient();
		client.setCookieHandler(new CookieManager(new PersistentCookieStore(DPApplication.mContext), CookiePolicy.ACCEPT_ALL));
		// The FORM type makes the body multipart/form-data, so text fields and file parts travel
		// in one request.
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		//文字参数
		if (params!=null) {
			for (Map.Entry<String, String> ent : params.entrySet()) {
				Log.d(TAG, "http post params key:"+ent.getKey()+"|value:"+ent.getValue());
				builder.addFormDataPart(ent.getKey(), ent.getValue());
			}
		}
		//文件
		if (files!=null) {
			for (Map.Entry<String, File> ent : files.entrySet()) {
				// Key myfile passes 4000 for both size arguments and other keys pass 1280. Both
				// are recompressed to JPEG at quality 60 in memory, so the uploaded bytes differ
				// from the file on disk.
				if ("myfile".equals(ent.getKey())) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					ImageManager.getInstance().GetBitmapPath(ent.getValue().toString(), 2000*2, 2000*2).compress(Bitmap.CompressFormat.JPEG, 60, baos);
					Log.e(TAG, "add bitmap size:"+baos.size());
					RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), baos.toByteArray());
					// The part name is the map key and the filename is the file's own name, e.g.
					// key myfile with photo.jpg gives name="myfile"; filename="photo.jpg".
					builder.addPart(Headers.of("Content-Disposition","form-data; name=\""+ ent.getKey()+ "\"; filename=\"" + ent.getValue().getName() + "\""), fileBody);
				}else{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					ImageManager.getInstance().GetBitmapPath(ent.getValue().toString(), 640*2, 640*2).compress(Bitmap.CompressFormat.JPEG, 60, baos);
					Log.e(TAG, "add bitmap size:"+baos.size());
					RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), baos.toByteArray());
					builder.addPart(Headers.of("Content-Disposition","form-data; name=\""+ ent.getKey()+ "\"; filename=\"" + ent.getValue().getName() + "\""), fileBody);
				}
			}
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder().url(posturl).post(requestBody).build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed call is caught and yields null rather than reaching the declared throws clause.
		return response;
	}
	
	/**
	 * URL地址增加附加参数
	 * @param originalUrl initial URL
	 * @return URL with params
	 */
	public static String UrlParams(String originalUrl){
		// Chooses & when the URL already has a query, e.g. list?id=3 becomes
		// list?id=3&ver=<version>&channel=<channel> and list becomes
		// list?ver=<version>&channel=<channel>. Values are appended without URL encoding.
		if (originalUrl.contains("?")) {
			return originalUrl+"&ver="+DPApplication.mContext.getResources().getString(R.string.version)+"&channel="+DPApplication.mChannel;
		}else {
			return originalUrl+"?ver="+DPApplication.mContext.getResources().getString(R.string.version)+"&channel="+DPApplication.mChannel;
		}
	}
	
	private static final String TAG = "dpLog";

	/**
	 * HTTP接口
	 */
	public interface HttpAsynListener{
		/**
		 * A single callback that receives the finished ClHttpResult.
		 */
		void httpGetFinish(ClHttpResult result);
	}
	
}
