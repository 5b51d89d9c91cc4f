/*
 * Builds a reply made of text plus attached images and posts it to the server. Attachments come
 * from two pickers: selected photos are added at once as local files, while chart image URLs are
 * downloaded and saved on a worker thread and then added through mHandler on the main thread.
 * filelist is the shared attachment list: MyAdapter shows it in the grid, delete buttons shrink
 * it, and commitPost uploads every entry along with the text. On API 23 and later, photo picking
 * first asks for storage permission and then camera permission.
 */
package com.torrerel.dipaiapp;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageGetFromHttp;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPGridView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPostReplyActivity extends DPActivity {
	
	EditText editCotent;
	TextView commit;
	DPGridView gridView;
	MyAdapter adapter;
	/**
	 * Attachment files in the order they were added; commitPost uploads them and MyAdapter shows
	 * one grid cell per entry.
	 */
	List<File> filelist = new ArrayList<File>();
	/**
	 * Chart URLs appended by the download thread, one for each path it processes.
	 */
	List<String>picname = new ArrayList<String>();
	LinearLayout rootLayout;
	String id;
	String types;
	Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_editpostreply);
		
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		// The reply target id and type come from the launching intent and are both sent as form
		// fields; types falls back to "0" when the extra is absent.
		types = bundle.getString("types", "0");
		adapter = new MyAdapter(this);
		this.gridView = (DPGridView)this.findViewById(R.id.gridView1);
		
		this.rootLayout = (LinearLayout)this.findViewById(R.id.rootLayout);
		this.rootLayout.setOnFocusChangeListener(onfocusListener);
		TextView backImage = (TextView)this.findViewById(R.id.backimage);
		commit = (TextView)this.findViewById(R.id.commit);
		editCotent = (EditText)this.findViewById(R.id.content);
		String notice = bundle.getString("notice", null);
		editCotent.setOnClickListener(focusListener);
		rootLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.requestFocus();
			}
		});
		// With a notice extra, the hint names whom the reply is addressed to.
		if(notice != null){
			editCotent.setHint("回复 "+notice);
		}
		backImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditPostReplyActivity.this.finish();
			}
		});
		ImageView editpost = (ImageView)this.findViewById(R.id.imageView1);
		editpost.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before API 23 permissions are granted at install, so the picker opens directly;
				// otherwise storage permission is checked first (request code 4) and camera
				// permission next, through requestCamera.
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(EditPostReplyActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {
						requestCamera();
					} else {
						ActivityCompat
								.requestPermissions(
										EditPostReplyActivity.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										4);
					}
				} else {
					editPostReply();
				}
			
			}
		});
		ImageView editCChart = (ImageView)this.findViewById(R.id.imageView2);
		editCChart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPostReplyActivity.this,
						CChartSelectorActivity.class);
				intent.addFlags(0x10000);
				startActivityForResult(intent, 2);
			}
		});
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitPost();
			}
		});
		
		gridView.setAdapter(adapter);
	}
	
	private void editPostReply(){
		Intent intent = new Intent(EditPostReplyActivity.this,
				PhotoSelectorActivity.class);
		intent.addFlags(0x10000);
		startActivityForResult(intent, 1);
	
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 4:
				// A storage denial stops with a toast; a grant goes on to the camera check, so the
				// picker follows only after the second request.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "拒绝使用权限", Toast.LENGTH_SHORT).show();
				} else {
					requestCamera();
				}
				break;
			// Camera request code: a denial is reported, a grant opens the picker.
			case 10:
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "拒绝使用权限", Toast.LENGTH_SHORT).show();
				} else if (grantResults.length > 0) {
					editPostReply();
				}
				break;
		}
	}

	private void requestCamera(){
		if (ContextCompat.checkSelfPermission(EditPostReplyActivity.this,
				Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			editPostReply();
		} else {
			ActivityCompat.requestPermissions(EditPostReplyActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
		}
	}
	
	
	OnFocusChangeListener onfocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
		}
	};
	OnClickListener focusListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping the editor while it already has focus hands focus to the root layout; a tap
			// without focus hides the attachment grid and focuses the editor.
			if(v.hasFocus()){
				rootLayout.requestFocus();
			}
			else{
				gridView.setVisibility(View.GONE);
				v.requestFocus();
			}
		}
	};
	
	protected void commitPost(){
		String s = editCotent.getText().toString();
		// Empty text is accepted as long as at least one attachment exists; only a reply with
		// neither text nor files is rejected.
		if(s.length() ==0 && filelist.size() <= 0){
			Toast.makeText(EditPostReplyActivity.this, "请编辑内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled while the request is in flight and is turned back on in the
		// callback before the response is parsed, so every outcome allows another try.
		commit.setEnabled(false);
		Map<String, String>params = new LinkedHashMap<String, String>();
		params.put("id", id);
		params.put("types", types);
		params.put("content", editCotent.getText().toString());
		Map<String, File>map = new LinkedHashMap<String, File>();
		// Files are keyed by position in insertion order: with three attachments the parts are
		// myfile0, myfile1 and myfile2.
		int i = 0;
		for(File file:filelist){
			map.put("myfile"+(i++), file);
		}
		final ProgressDialog progressDialog = ProgressDialog.show(EditPostReplyActivity.this, "提示", "正在在发布，请稍候");
		ClHttpPost.httPost(DPConfig.AddPostReply, params, map, new ClHttpTool.HttpAsynListener() {
			
			@Override
			public void httpGetFinish(ClHttpResult result) {
				progressDialog.cancel();
				String resultstr =  result.getResult();
				
				commit.setEnabled(true);
				JSONObject json;
				try {
					json = new JSONObject(resultstr);
				} catch (JSONException e) {
					Toast.makeText(EditPostReplyActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					return;
				}	
				// PublicMethods.isReLogin inspects the response; its success callback closes all
				// activities collected by ActivityCollector.
				PublicMethods.isReLogin(EditPostReplyActivity.this, json, new PublicMethods.IsLoginListener() {
					
					@Override
					public void success() {
						ActivityCollector.finishAll();
					}
					
					@Override
					public void failed() {
						
					}
				});
				
				// A state of "1" shows the success toast, returns RESULT_OK to the caller and
				// closes this screen; any other state shows the response's content field, or 发送失败
				// when that field is missing.
				if(json.optString("state").equals("1")){
					Toast.makeText(EditPostReplyActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					EditPostReplyActivity.this.setResult(Activity.RESULT_OK);
					EditPostReplyActivity.this.finish();
					return;
					}
				else{
					Toast.makeText(EditPostReplyActivity.this, json.optString("content","发送失败"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request 1 returns selected photos under "photos" and request 2 returns chart image URLs
	// under "cchart"; a missing intent, missing extras, or a null or empty list adds nothing.
	if (resultCode == RESULT_OK) {
		if(requestCode==1){
		if(data!=null){
			if(data.getExtras()!=null){
				List<PhotoModel>photos = (List<PhotoModel>)data.getExtras().getSerializable("photos");
				bundle = data.getExtras();
				if(photos!=null&&(!photos.isEmpty())){
					this.addFile(photos, null);
				}
			}
		}

		}
		if(requestCode==2){
			if(data!=null){
				if(data.getExtras()!=null){
					List<String>cchart = (List<String>)data.getExtras().getSerializable("cchart");
					bundle = data.getExtras();
					if(cchart!=null&&(!cchart.isEmpty())){

						this.addFile(null ,cchart);
					}
				}
			}
		}
	}
}

private void success(){
	setResult(RESULT_OK);
}

/**
 * Each call handles only one list, and photos take precedence when both are given. Photos become
 * files immediately, while chart files arrive later through mHandler, so the refresh and
 * visibility check at the end only reflect photos.
 */
private synchronized void addFile(List<PhotoModel>photos, final List<String> cchartPath ){
	if(photos!=null){
		for(PhotoModel photo:photos){
			File file = new File(photo.getOriginalPath());
			filelist.add(file);
		}
	}
	else if(cchartPath!=null){
		// Chart images are downloaded and saved off the UI thread, then handed to mHandler
		 Thread thread = new Thread() {
			public void run() {
				// URLs are handled one after another: the last path segment names the saved file,
				// a failed download yields a null file, and one message is posted per URL either
				// way.
				for(String path:cchartPath){
					picname.add(path);
					String imagename = convertUrlToFileName(path);
					Bitmap httpBitmap = getImageInputStream(path);
					File file = savaImage(httpBitmap, imagename);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = file;
					mHandler.sendMessage(msg);
				}
				
			};
				
			};

			thread.start();
	}
	adapter.notifyDataSetChanged();
	if(filelist.size() > 0){
		gridView.setVisibility(View.VISIBLE);
	}
}

public Bitmap getImageInputStream(String url){
	// Connecting is limited to 6000 ms; any failure returns null.
	return ImageGetFromHttp.downloadBitmap(url, 6000);
}
public static final int SUCCESS_GET = 0x00;
/**
 * Created during construction on the main thread, so handleMessage runs there and updates filelist
 * and the grid from that thread rather than from the download thread.
 */
private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS_GET:
			File file = (File)msg.obj;
			// A null file means the download or save failed; it is skipped, but the grid is still
			// refreshed.
			if (file != null) {
				filelist.add(file);
			}
			adapter.notifyDataSetChanged();
			if(filelist.size() > 0){
				gridView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}};
	public File savaImage(Bitmap bitmap, String imagename) {
        File file = null;
         
        if(bitmap == null){
            return file=null;
        }
         
        String SDPath = getSDPath();
        
        File filedir = new File(SDPath);
        if(!filedir.exists()){
        	filedir.mkdirs();
        }
        // If a file with this name already exists, createNewFile leaves it in place and the stream
        // below overwrites its contents.
        file = new File(SDPath + "/" +imagename);
        try {
            file.createNewFile();
            OutputStream os = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                os.close();
            }
        } catch (FileNotFoundException e) {
            Log.w("CChartPreviewActivity", "FileNotFoundException");
            return file=null;
        } catch (IOException e) {
            Log.w("CChartPreviewActivity", "IOException");
            return file=null;
        } 
        return file;
    }
	private String convertUrlToFileName(String url) {
	    String [] strs = url.split("/");
	    return strs[strs.length -1];
	}
	public class MyAdapter extends BaseAdapter{
		private Context mContext;
		public MyAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return filelist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Cells are reused through the Holder stored as the view's tag; each call rebinds the
			// image and the delete tag, so a recycled cell shows the file at its current position.
			if (convertView == null) {
				convertView = CVTD.resConvertView(mContext,
						R.layout.item_editpost_images);
				holder = new Holder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.delete = (ImageView) convertView.findViewById(R.id.delete);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.image.setTag(filelist.get(position).getPath());
			ImageManager.getInstance().BitmapPath(holder.image, filelist.get(position).getPath(),
					CVTD.getSize(140), CVTD.getSize(140));
			// The delete button carries its File, which lets the one shared listener remove the
			// right entry.
			holder.delete.setTag(filelist.get(position));
			holder.delete.setOnClickListener(listener);
			return convertView;
		}
		
		class Holder {
			ImageView image;
			ImageView delete;

		}
		
	}
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			removeFile((File)v.getTag());
		}
	};
	private String getSDPath(){ 
	    // Prefers the app's external pictures directory, falls back to internal file storage, and
	    // returns an empty string only if both are null.
	    File SDdir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    if (SDdir == null) SDdir = DPApplication.mContext.getFilesDir();
	    return (SDdir == null ? "" : SDdir.toString()); 
	}
	
	private synchronized void removeFile(File file){
		try {
			// List.remove matches with File.equals, which compares paths, so only the first entry
			// with that path is removed.
			filelist.remove(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		// Hides the grid once the last attachment is gone, matching the show logic in addFile and
		// mHandler.
		if(filelist.size()==0){
			gridView.setVisibility(View.GONE);
		}
	}
}
