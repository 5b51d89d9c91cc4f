/*
 * Shows the splash layout, starts a request for ad data, and after a fixed 2000 ms delay sends the
 * user on. The HTTP callback in initData fills the url/picname/ad fields and, when an ad image is
 * named but not yet cached on disk, downloads it in the background. The delayed runnable then
 * reads those fields and puts them in the next activity's extras. If the callback has not run by
 * then, the extras carry null. Routing: a user who is not logged in goes to login; otherwise a
 * non-empty cached ad picture name leads to ADActivity, and anything else leads to
 * FragmentTabsPager. The switch ends with a fade transition invoked by reflection.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageFileCache;
import com.torrerel.image.ImageGetFromHttp;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class FadeSplashScreenActivity extends Activity {

	private static final String TAG = "FadeSplashScreenActivity";
	
	Class<?> activityClass;
	/**
	 * Parameter list matching overridePendingTransition(int, int), used for the reflective lookup
	 * in initView.
	 */
	Class[] paramTypes = { int.class, int.class };
	Method overrideAnimation = null;
	
	public static final double DOUBLE = 18;
	
	/**
	 * Written by the HTTP callback in initData and read by the delayed runnable, so their values
	 * depend on which of the two runs first.
	 */
	private String url = null,picname = null;
	private String adPicname = null,adUrl = null;
	private String adName = null;
	private String isOpenBroswer = null;
	
	private boolean isAnimation = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DPApplication.init();
		MobclickAgent.setDebugMode(true);
		setView();
		initView();
	}
		
	public void setView(){
		setContentView(R.layout.activity_splash_split_one);
	}
	
	public void initView(){
		
		// If the reflective lookup fails, overrideAnimation stays null and the runnable skips the
		// fade instead of failing.
		try {
			activityClass = Class.forName("android.app.Activity");
			overrideAnimation = activityClass.getDeclaredMethod("overridePendingTransition", paramTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent t_data = getIntent();
		t_data.getScheme();
		Uri t_uri = t_data.getData();
		String t_d=null,t_data_string=null,t_uri_string=null,t_uri_encodedPath=null,t_uri_query=null,t_uri_ss=null;
		// getData() is null when the activity is launched without a URI, so the URI parts are read
		// only when one is present; otherwise they all stay null.
		if (t_uri != null) {
			t_d = t_uri.getHost();
			t_data_string = t_data.getDataString();
			t_uri_ss = t_uri.getQueryParameter("d");
			t_uri_string = t_uri.getPath();
			t_uri_encodedPath = t_uri.getEncodedPath();
			t_uri_query = t_uri.getQuery();
		}
		
		// The request starts before the timer, which gives the response up to 2000 ms to fill the
		// ad fields before they are copied into the intent.
		initData();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!PublicMethods.isUserLogin()){
					PublicMethods.callLogin(FadeSplashScreenActivity.this);
					
					finish();
				}else{
					Intent intent = null;
					// The choice rests on the value cached in DPCache under AD_PICNAME, not on the
					// adPicname field set by this run's request.
					if(DPCache.getPrivateData(DPConfig.AD_PICNAME).length() > 0){
						intent = new Intent(FadeSplashScreenActivity.this,ADActivity.class);
						isAnimation = false;
					}else{
						intent = new Intent(FadeSplashScreenActivity.this,FragmentTabsPager.class);
						isAnimation = true;
					}
					Bundle bundle = FadeSplashScreenActivity.this.getIntent().getExtras();
			
					intent.putExtra("url", url);
					intent.putExtra("picname", picname);
					intent.putExtra("adUrl", adUrl);
					intent.putExtra("adPicname", adPicname);
					intent.putExtra("isOpenBroswer", isOpenBroswer);
					
					// Incoming launch extras are added after the explicit puts, so any key with
					// the same name (for example "url") in the launch bundle replaces the value
					// set above.
					if(bundle!=null)
						intent.putExtras(bundle);
			
					startActivity(intent);
					// The transition override is applied after startActivity and finish, so it
					// animates this exact switch.
					finish();
					if(overrideAnimation!=null){
			            try {
			            	overrideAnimation.invoke(FadeSplashScreenActivity.this,android.R.anim.fade_in, android.R.anim.fade_out);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
			        }
				}
				
			}	
		}, 2000);
	}
	
	/**
	 * Success here needs an HTTP 200 response, a "state" of "1" and a non-empty "data" object;
	 * only then are the ad fields assigned and the image possibly fetched.
	 */
	private void initData() {
		ClHttpGet mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult passJson) {
				if (passJson.getCode() != 200) {
					Toast.makeText(FadeSplashScreenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					String myjson = passJson.getResult();
					try {
						final JSONObject myJsonObject = new JSONObject(myjson);
						
						PublicMethods.isReLogin(FadeSplashScreenActivity.this, myJsonObject, new PublicMethods.IsLoginListener() {
							
							@Override
							public void success() {
								
							}
							
							@Override
							public void failed() {
								
							}
						});
						
						if (myJsonObject.optString("state").equals("1")) {
							// optString turns a JSON null into the text "null", so this branch
							// skips responses whose data is null.
							if (myJsonObject.optString("data").equals("null")) {

							} else {

								JSONObject json = myJsonObject.getJSONObject("data");
								json.optString("");
								if (json.length() >0) {
									url = json.optString("name");
									url = json.optString("picname");
									adUrl = json.optString("url");
									adPicname = json.optString("img");
									isOpenBroswer = json.optString("is_exte");
									
									// An empty "img" means there is no ad picture; the disk check
									// stops the same image from being downloaded again on every
									// launch.
									if(adPicname.length() > 0){
										adName = ImageFileCache.convertUrlToFileName(adPicname);
										boolean fileExists = ImageFileCache.isFileExists(adPicname);
										if (!fileExists){
											saveFile();
										}
									}
								}

							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});

		mClHttpGet.execute(DPConfig.Popwindows);
	}
	
	/**
	 * The download runs on a background thread, and onPostExecute writes the bitmap to the file
	 * cache on the main thread.
	 */
	private void saveFile() {
		MyAsyncTsk tsk = new MyAsyncTsk();
		tsk.execute(adPicname);
	}
	
	
	class MyAsyncTsk extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... strings) {
			Bitmap bitmap = ImageGetFromHttp.downloadBitmap(adPicname);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			ImageFileCache.saveBitmap(bitmap, adPicname);
		}
	}

}
