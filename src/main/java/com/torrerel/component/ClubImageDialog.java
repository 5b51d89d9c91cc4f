/*
 * Full-screen dialog that pages through image URLs in zoomable views and can save the current one
 * to the gallery. Every constructor feeds one list, wrapping a single URL when no list is given.
 * onCreate wires the pager, indicator, back button and download button, and the page listener
 * keeps mindex on the visible page. Touches go to the views first, then to a gesture detector
 * whose single tap closes the dialog after 500 ms through the handler.
 */
package com.torrerel.component;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageGetFromHttp;
import com.torrerel.image.ImageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ClubImageDialog extends Dialog{
	
	private static final String TAG = "ClubImageDialog";

	public static class ImageDescribe{
		public String imagedescribe;
		public String imageurl;
	}
	
	/**
	 * Builds each page on demand from imageList. With an offscreen limit of 5, up to five pages on
	 * each side of the current one stay built.
	 */
	public class ImageAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return imageList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView((View)object); 
        }
		@Override
		public Object instantiateItem(ViewGroup arg0, final int arg1) {
			RelativeLayout layout = new RelativeLayout(getContext());
			PhotoView convertView = new PhotoView(getContext());
			convertView.setImageResource(R.drawable.beijing);
			// Width is the screen width. The -2 (WRAP_CONTENT) height is replaced at once by
			// screen height minus CVTD.getSize(150).
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CVTD.getScreenWidth(), -2);
			lp.height = CVTD.getScreenHeight() - CVTD.getSize(150);
			layout.addView(convertView, lp);
			arg0.addView(layout);			
			// The view gets its URL as the tag before it is handed to ImageManager.
			convertView.setTag(imageList.get(arg1));
			ImageManager.getInstance().BitmapProScale(convertView, imageList.get(arg1));
			
			
			return layout;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
			// change.
			return POSITION_NONE;
		}
	}
	boolean showing = true;
	/**
	 * Static, so it holds the context of the most recently built dialog. saveImageToGallery uses
	 * it for the media store insert, the broadcast and the toast.
	 */
	private static Context mContext;
	RelativeLayout footerlayout;
	RelativeLayout headerlayout;
	private GestureDetector mDetector;
	
	/**
	 * True while a close is pending. A first single tap sets it, and a second tap, a show-press or
	 * a long press clears it before the 500 ms message arrives.
	 */
	private boolean mWillFinish;
	/**
	 * Acts only on a message whose bundle has tag 1, and only if the close is still pending, so a
	 * cleared flag turns the delayed message into a no-op.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.getData().getInt("tag")==1)
			{
				if(mWillFinish){
					cancel();
				}
			}
		}
	};

	private List<String> imageList;
	int mindex;
	public ClubImageDialog(Context context, List<String> sImage) {
		this(context,sImage,null,0);
	}

	public ClubImageDialog(Context context, String image) {
		this(context,null,image,0);
	}

	public ClubImageDialog(Context context, List<String> sImage, int index) {
		this(context,sImage,null,index);
	}

	/**
	 * A null list becomes a one-item list holding image. index is the page to open on and the
	 * first URL the download button uses.
	 */
	public ClubImageDialog(Context context, List<String> sImage,String image, int index) {
		super(context,R.style.showDialog);
		mContext = context;
		imageList = sImage;
		if(imageList==null)
		{
			imageList = new ArrayList<>();
			imageList.add(image);
		}
		mindex = index;

		mDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				// Example: one tap queues a close for 500 ms; a second tap within that time clears
				// the flag, so the dialog stays open. Returning false leaves the event unconsumed.
				if(!mWillFinish)
				{
					Message nmsg = new Message();
					Bundle ndata = new Bundle();
					ndata.putInt("tag", 1);
					nmsg.setData(ndata);
					handler.sendMessageDelayed(nmsg, 500);
					mWillFinish = true;
				}
				else
				{
					mWillFinish = false;
				}
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent arg0) {
				mWillFinish = false;
			}
			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent arg0) {
				mWillFinish = false;
			}
			
			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent arg0) {
				return false;
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//有一些特殊图片似乎无法显示图像而导致dispatch抛出异常
		boolean toReturn=true;
		try {
			toReturn=super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			
		}
		// The detector sees every event, even after super threw, so taps still schedule closing.
		mDetector.onTouchEvent(ev);
		return toReturn;
	}
	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = CVTD.getScreenWidth();
		getWindow().setAttributes(lp); 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(CVTD.resConvertView(getContext(), R.layout.dialog_clubimage));
		ImageView backImage = (ImageView)findViewById(R.id.backimage);
		backImage.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancel();
				
			}
		});
		final TextView imageIndecator = (TextView)findViewById(R.id.clubimage_indicator);
		ImageView imgDownload = (ImageView)findViewById(R.id.image_download);
		imgDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyAsyncTsk tsk=new MyAsyncTsk();
				// Downloads the URL of the page last selected, or of the start index if no page
				// change has happened yet.
				tsk.execute(imageList.get(mindex));
			}
		});
		// A single image hides the indicator. With several it starts as 1/n, and onPageSelected
		// then writes page+1 over the count; for example, page index 2 of 5 shows 3/5.
		if(imageList.size()<=1)
		{
			imageIndecator.setVisibility(View.INVISIBLE);
		}
		imageIndecator.setText("1/"+imageList.size());
		ImageAdapter adapter = new ImageAdapter();
		ViewPager pager = (ViewPager)findViewById(R.id.clubimage_pager);
		pager.setOffscreenPageLimit(5);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// keep the download button in sync with the visible page
				mindex = arg0;

				if(imageList.size() < 2)
				{
					imageIndecator.setText("");
				}
				else {
					imageIndecator.setText((arg0+1)+"/"+imageList.size());
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// An index at or past the list size leaves the pager on its first page.
		if(mindex < imageList.size())
		{
			pager.setCurrentItem(mindex, false);
		}
	}
public static void saveImageToGallery(Bitmap bmp) {
	// Without write permission nothing is saved, and the request is passed to
	// FragmentTabsPager.instance.
	int permission = ContextCompat.checkSelfPermission(DPApplication.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	if(permission== PackageManager.PERMISSION_GRANTED){
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "TorreRel");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The millisecond timestamp gives each save its own name in the TorreRel folder on
		// external storage.
		String fileName = System.currentTimeMillis() + ".jpg";

		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If writing fails, the gallery insert, broadcast and success toast are all skipped.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// 其次把文件插入到系统图库
		try {
			// Runs only after the file was written. A FileNotFoundException here is only logged.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + Environment.getExternalStorageDirectory()));
		mContext.sendBroadcast(intent);
		Toast.makeText(mContext,"图片保存成功",Toast.LENGTH_SHORT).show();
	}else {
		FragmentTabsPager.instance.requestPer();
	}
}
	class MyAsyncTsk extends AsyncTask<String,Void,Bitmap>{
		private String imgUrl;
		public MyAsyncTsk(){

		}
		@Override
		protected Bitmap doInBackground(String... strings) {

			// Runs off the main thread. onPostExecute then saves on the main thread only when a
			// bitmap came back, so a failed download ends silently.
			Bitmap bitmap=ImageGetFromHttp.downloadBitmap(strings[0]);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap != null) {
				saveImageToGallery(bitmap);
			}
		}
	}
}
