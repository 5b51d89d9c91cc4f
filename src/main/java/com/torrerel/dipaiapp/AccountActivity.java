/*
 * Shows the account profile and lets the user change the avatar and nickname and bind WeChat or a
 * phone number. The nickname is edited in ResetNameActivity (request code 0). For the avatar, an
 * image is picked (code 1), sent to the system crop action that writes to a cache file (code 3),
 * and that file is uploaded as "face"; the cropped bitmap is shown only if the server answers with
 * state "1". WeChat binding sends an authorization request through the app-wide WeChat API object.
 * onResume reads the cached "binding" value to decide which binding rows show a prompt and accept
 * taps. A static field points to the live instance while it exists.
 */
package com.torrerel.dipaiapp;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.ralletra.dipaitool.PublicMethods.IsLoginListener;
import com.torrerel.dipaiapp.wxapi.WXEntryActivity;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageFileCache;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示账号信息  
 */
public class AccountActivity extends DPActivity {

	/**
	 * Cleared in onDestroy only while it still points to this activity, so destroying an older
	 * instance does not wipe a newer one.
	 */
	public static AccountActivity instance = null;

	RelativeLayout bangdingweixin,bangdingshouji;
	TextView bangdingweixintext,bangdingshoujitext,txtBindPhone,nickname;
	ImageView bangdingweixinimg,bangdingshoujiimg;
	CircleImageView portrait;
	private String portraitPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		instance = this;

		//返回
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		bangdingweixintext = (TextView)findViewById(R.id.bangdingweixintext);
		bangdingshoujitext = (TextView)findViewById(R.id.bangdingshoujitext);
		bangdingshoujiimg = (ImageView)findViewById(R.id.bangdingshoujiimg);
		bangdingweixinimg = (ImageView)findViewById(R.id.bangdingweixinimg);


		portrait=(CircleImageView)findViewById(R.id.circleImageView1);
		nickname=(TextView)findViewById(R.id.nickname);
		// The avatar and nickname come from the private cache keys "face" and "username"; nothing
		// is fetched from the server here.
		ImageManager.setImage(portrait, DPCache.getPrivateData("face"));
		nickname.setText(DPCache.getPrivateData("username"));
		findViewById(R.id.nicheng).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),ResetNameActivity.class);
				startActivityForResult(intent, 0);
				
			}			
		});
		//绑定微信
		bangdingweixin = (RelativeLayout)findViewById(R.id.bangdingweixin);

		bangdingweixin.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The progress dialog is stored in a static field on WXEntryActivity, and this
				// activity keeps no reference to it.
				WXEntryActivity.progressDialog = ProgressDialog.show(v.getContext(), "提示", "正在转到微信授权页面");
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// The request is tagged with DPConfig.WXBindstate and asks for the snsapi_userinfo
				// scope.
				req.state = DPConfig.WXBindstate;
				DPApplication.wxapi.sendReq(req);

			}			
		});

		//绑定手机
		bangdingshouji = (RelativeLayout)findViewById(R.id.bangdingshouji);
    	txtBindPhone = (TextView)findViewById(R.id.txt_bind_phone);
    	txtBindPhone.setText(DPCache.getPrivateData(DPConfig.BIND_PHONE));
		bangdingshouji.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),PhoneNumberBindActivity.class);
				startActivity(intent);
			}			
		});
		
		findViewById(R.id.touxiang).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Accepts any image type. The picked image comes back under request code 1.
				startActivityForResult(intent, 1);
			}			
		});
		
	}

	/**
	 * Request codes: 0 is the nickname edit, 1 is the picked image (sent on to crop) and 3 is the
	 * crop result. A null `data` ends handling for all but the crop result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         
	         // Code 3 continues even with null data, because the cropped image can still be read
	         // from portraitPath further down.
	         if (data == null && requestCode != 3) {
	             return;
	         }
	         Uri uri = data == null ? null : data.getData();
	         ImageFileCache imageFileCache=ImageManager.getInstance().ImageFileCache_2;
	         // The crop output path and the upload source are the same file.
	         portraitPath=ImageFileCache.getDirectory()+"portrait.cach";
		if (requestCode == 0) {
			if (resultCode != RESULT_OK) {
				return;
			}
			nickname.setText(DPCache.getPrivateData("username"));
			return;
		} else if (requestCode == 1) {
				if (resultCode==RESULT_OK) {
					
					 // Asks for a square crop (aspect 1:1) written to portraitPath through
					 // EXTRA_OUTPUT. The result comes back under request code 3.
					 final Intent intent = new Intent("com.android.camera.action.CROP");  
			         intent.setDataAndType(uri, "image/*");  
			         intent.putExtra("crop", "true");  
			         
			        
			         File pfile = new File(portraitPath);  
			         Uri imageUri = Uri.fromFile(pfile);  
			         intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
			           
			         
			         intent.putExtra("aspectX", 1);   
			         intent.putExtra("aspectY", 1);   
			       
			         intent.putExtra("noFaceDetection", true);  
			          
			         System.out.println("22================");
			         startActivityForResult(intent, 3); 
				}
				return;
		}
		// Only request codes other than 0 and 1 reach this point, and in this activity that means
		// the crop result.
		if (resultCode==RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			
			final Bitmap bitmap;
			Bitmap potraitBitmap;
			try {
				// Reads the bitmap from the "data" extra first. If data is null, this line throws,
				// and the catch decodes the file at portraitPath instead.
				potraitBitmap = (Bitmap)data.getExtras().getParcelable("data");
					
			}catch(Exception e){
				potraitBitmap=ImageManager.getInstance().GetBitmapPath(portraitPath,0, 0);
			}
			// Also falls back to the file when the extra is missing.
			if (potraitBitmap == null) {
				potraitBitmap=ImageManager.getInstance().GetBitmapPath(portraitPath,0, 0);
			}
			bitmap = potraitBitmap;
			Map<String, File> uploadFiles = new LinkedHashMap<String, File>();
			// Uploads the file on disk, not the in-memory bitmap. The bitmap is used only for
			// display after a successful upload.
			uploadFiles.put("face", new File(portraitPath));
			
        ClHttpPost.httPost(DPConfig.SetUserInfo, null, uploadFiles, new ClHttpTool.HttpAsynListener(){
		            
					@Override
					public void httpGetFinish(ClHttpResult httpResult) {
						String result = httpResult.getResult();
						
						try {
							final JSONObject json = new JSONObject(result);
							 // If isReLogin calls success, every activity held by
							 // ActivityCollector is finished.
							 PublicMethods.isReLogin(AccountActivity.this, json, new IsLoginListener() {
								@Override
								public void success() {
									ActivityCollector.finishAll();
								}
								@Override
								public void failed() {
									
								}
							});
							 
							 // opt returns the raw value, so only the string "1" counts as
							 // success; a numeric 1 would not match.
							 Object state = json.opt("state");
							 if ("1".equals(state)) {
								 
								 Toast.makeText(AccountActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
								 portrait.setImageBitmap(bitmap);
								 return;
							 }
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached when parsing fails or when state is anything other than the
							// string "1".
							Toast.makeText(AccountActivity.this, "修改失败",Toast.LENGTH_SHORT).show();
					  }
				});
               
		super.onActivityResult(requestCode, resultCode, data);
		}
		return;
		
		
		
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// "0" means both WeChat and phone are bound, "1" means WeChat only and "2" means phone
		// only. A bound row hides its arrow and ignores taps. Any other value leaves the rows as
		// the layout set them.
		switch(DPCache.getPrivateData("binding")){
		case "0":
			bangdingweixintext.setText("已绑定微信");
			bangdingshoujitext.setText("已绑定手机");
			bangdingshoujiimg.setVisibility(View.INVISIBLE);
			bangdingweixinimg.setVisibility(View.INVISIBLE);
			bangdingshouji.setClickable(false);
			bangdingweixin.setClickable(false);
			break;		
		case "1":
			bangdingweixintext.setText("已绑定微信");
			bangdingshoujitext.setText("绑定手机");
			bangdingshoujiimg.setVisibility(View.VISIBLE);
			bangdingweixinimg.setVisibility(View.INVISIBLE);
			bangdingshouji.setClickable(true);
			bangdingweixin.setClickable(false);
			break;
		case "2":
			bangdingweixintext.setText("绑定微信");
			bangdingshoujitext.setText("已绑定手机");
			bangdingshoujiimg.setVisibility(View.INVISIBLE);
			bangdingweixinimg.setVisibility(View.VISIBLE);
			bangdingshouji.setClickable(false);
			bangdingweixin.setClickable(true);
			break;
		}

	}

}
