/*
 * Lets the user compose a post with a title, body and attached images, then uploads it all in one
 * multipart request whose URL ends in the post id. Images arrive two ways. Photo-picker results
 * become local Files at once. Chart-selector results are URLs that a background thread downloads,
 * saves as PNG and hands one by one to mHandler on the main thread. filelist is shared by the grid
 * adapter, both arrival paths and the delete buttons, and the grid is shown once it holds any
 * file. Opening the picker on API 23+ first asks for the storage permission (code 3), then the
 * camera permission (code 10), and only then starts the picker (request 1).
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
import android.view.inputmethod.InputMethodManager;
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
import com.ralletra.dipaitool.PublicMethods.IsLoginListener;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool.HttpAsynListener;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPostActivity extends DPActivity {
	DPGridView gridView;
	Bundle bundle;
	EditText editTitle;
	EditText editCotent;
	LinearLayout rootLayout;
	MyAdapter adapter;
	TextView commit;
	String id;
	/**
	 * Ordered images to upload; the adapter reads it directly, and its order fixes the myfileN
	 * field names in commitPost.
	 */
	List<File> filelist = new ArrayList<File>();
	/**
	 * Chart URLs queued for download; the download thread appends to it and only removePath reads
	 * it.
	 */
	List<String> picname = new ArrayList<String>();
	public static final int SUCCESS_GET = 0;
	/**
	 * Created during construction on the main thread, so handleMessage runs there; the download
	 * thread uses it to add files and refresh the adapter, because views may only be changed on
	 * the main thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == SUCCESS_GET ){
                File img = (File)msg.obj;
                // 下载或保存失败时不加入列表
                if(img == null){
                	return;
                }
                filelist.add(img);
                adapter.notifyDataSetChanged();
                if(filelist.size()>0){
        			gridView.setVisibility(View.VISIBLE);
        		}
            }
		};
	};

	/**
	 * Attached to rootLayout: when the root gains focus the grid is shown if it has images and the
	 * keyboard is hidden; when focus moves to a text field the grid is hidden.
	 */
	OnFocusChangeListener onfocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (adapter.getCount() > 0) {
					gridView.setVisibility(View.VISIBLE);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				gridView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Tapping an already-focused text field gives focus back to rootLayout, which through
	 * onfocusListener shows the grid and hides the keyboard; tapping an unfocused field focuses
	 * it.
	 */
	OnClickListener focusListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.hasFocus()) {
				rootLayout.requestFocus();
			} else {
				v.requestFocus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpost);
		// The starting intent must carry extras with an "id" string; commitPost appends it to the
		// post URL.
		id = getIntent().getExtras().getString("id");
		adapter = new MyAdapter(this);
		gridView = (DPGridView) findViewById(R.id.gridView1);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		rootLayout.setOnFocusChangeListener(onfocusListener);
		TextView backImage = (TextView) findViewById(R.id.backimage);
		commit = (TextView) findViewById(R.id.commit);
		editTitle = (EditText) findViewById(R.id.title);
		editCotent = (EditText) findViewById(R.id.content);
		editTitle.setOnClickListener(focusListener);
		editCotent.setOnClickListener(focusListener);
        editCotent.setClickable(true);
        editTitle.setClickable(true);
		rootLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.requestFocus();
			}
		});
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView editpost = (ImageView) findViewById(R.id.imageView1);
		editpost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("editpost:", String.valueOf(ContextCompat
						.checkSelfPermission(EditPostActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)));
				// From API 23 these permissions are granted at runtime, so storage is checked
				// here, camera in requestCamera, and then the picker opens; older versions go
				// straight to the picker.
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(EditPostActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						requestCamera();
					} else {
						ActivityCompat
								.requestPermissions(
										EditPostActivity.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										3);
					}
				} else {
					editPost();
				}
			}
		});
		ImageView editCChart = (ImageView) findViewById(R.id.imageView2);
		editCChart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPostActivity.this,
						CChartSelectorActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Request code 2 sends the chart selector's result to the cchart branch of
				// onActivityResult.
				startActivityForResult(
						intent,
						2);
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

	private void editPost() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Request code 1 marks the result as a photo list in onActivityResult.
		startActivityForResult(intent, 1);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch(requestCode)
        {
        // Only an explicit denial in the first entry stops here; any other result moves on to the
        // camera check, which may prompt again with code 10.
        case 3:
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            	Toast.makeText(this, "拒绝使用权限", Toast.LENGTH_SHORT).show();
            } else {
            	requestCamera();
            }
            break;

        // Granting the camera opens the selector; an empty result (cancelled request) does nothing.
        case 10:
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "拒绝使用权限", Toast.LENGTH_SHORT).show();
            } else if (grantResults.length > 0) {
                editPost();
            }
            break;
        }
    }

	private void requestCamera(){
		if(ContextCompat.checkSelfPermission(EditPostActivity.this, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED){
			editPost();
		}else{
			ActivityCompat.requestPermissions(EditPostActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
		}
	}
    
    // 发布帖子
    protected void commitPost() {
        String e_title = editTitle.getText().toString();
        String e_content = editCotent.getText().toString();
        // A title shorter than three characters, e.g. "ab", is rejected before any request is
        // made; the content may be empty.
        if(e_title.length()<3){
        	Toast.makeText(this, "标题不能少于三个字符", Toast.LENGTH_SHORT).show();
        }else{
        	// The button stays disabled while the upload runs, so a second tap cannot send the
        	// post twice; both the JSON-error path and the normal end of the callback enable it
        	// again.
        	commit.setEnabled(false);
        	final ProgressDialog progressDialog = ProgressDialog.show(this,
    				"提示", "正在在发布，请稍候");
	        Map<String, String> map = new LinkedHashMap<String, String>();
	        map.put("title", e_title);
	        map.put("content", e_content);
	        
	        Map<String, File> file = new LinkedHashMap<String, File>();
	        int i = 0;
	        // Files are keyed by position, so three images become myfile0, myfile1 and myfile2 in
	        // list order.
	        for(File f : filelist){
		        file.put("myfile"+i, f);
		        i++;
	        }
			// The post id becomes the last path segment, e.g. CreatPost + "/42".
			ClHttpPost.httPost(DPConfig.CreatPost + "/" + id, map, file,
					new HttpAsynListener() {
	
						@Override
						public void httpGetFinish(ClHttpResult retu) {
							progressDialog.cancel();
							String result = retu.getResult();
	
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
							} catch (JSONException e) {
								Toast.makeText(EditPostActivity.this, "数据出错",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
								commit.setEnabled(true);
								return;
							}
							
							// The parsed response is passed to isReLogin; if it calls success,
							// every activity held by ActivityCollector is finished.
							PublicMethods.isReLogin(EditPostActivity.this, jsonObject, new IsLoginListener() {
								
								@Override
								public void success() {
									ActivityCollector.finishAll();
								}
								
								@Override
								public void failed() {
								}
							});
															
							// State "1" means the post was published; any other state shows the
							// server's content message, or a default text when there is none.
							if (jsonObject.optString("state").equals("1")) {
								Toast.makeText(EditPostActivity.this, "发送成功", Toast.LENGTH_SHORT)
										.show();
								// RESULT_OK is set before finish so the caller's onActivityResult
								// learns that the post went out.
								success();
								finish();
							} else {
								Toast.makeText(EditPostActivity.this,
										jsonObject.optString("content", "发送失败"), Toast.LENGTH_SHORT).show();
							}
							commit.setEnabled(true);
						}
					});
        }

    }
    
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or selector returns another result code, so it is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (!(data == null || data.getExtras() == null)) {
					List<PhotoModel> photos = (List< PhotoModel>) data
							.getExtras().getSerializable("photos");
					bundle = data.getExtras();
					if (!(photos == null || photos.isEmpty())) {
						addFile(photos, null);
					}
				}
			}
			if (requestCode == 2) {
				if (!(data == null || data.getExtras() == null)) {
					List<String> cchart = (List<String>) data.getExtras()
							.getSerializable("cchart");
					bundle = data.getExtras();
					if (!(cchart == null || cchart.isEmpty())) {
						addFile(null, cchart);
					}
				}
			}

		}
	}
	// 发布完成
	private void success() {
		setResult(RESULT_OK);
	}
	/**
	 * Takes one of its two lists. Photos are added here at once as local files. Chart paths are
	 * fetched on a new thread, so those images arrive later through mHandler, and the refresh at
	 * the end of this method covers only the photos.
	 */
	private synchronized void addFile(List<PhotoModel> photos,
			final List<String> cchartPath) {
		if (photos != null) {
			for (PhotoModel model : photos) {
                File img = new File(model.getOriginalPath());
                filelist.add(img);
			}
		} else if (cchartPath != null) {
			// Network and disk work stays off the main thread; paths are handled in order, and a
			// failed download or save still sends a message, with a null file that the handler
			// drops.
			new Thread() {
				public void run() {
					for (String spath : cchartPath) {
						picname.add(spath);
						// The URL's last segment becomes the local file name, e.g. a path ending
						// "charts/7.png" is saved as "7.png".
						String convert = convertUrlToFileName(spath);
						Bitmap map = getImageInputStream(spath);
						File img = savaImage(map, convert);
						Message msg = new Message();  
	                    msg.what = SUCCESS_GET;  
	                    msg.obj = img;  
	                    mHandler.sendMessage(msg);  
					}
				};
			}.start();

		}
		adapter.notifyDataSetChanged();
		if(filelist.size()>0){
			gridView.setVisibility(View.VISIBLE);
		}
	}

	// 下载图片
	public Bitmap getImageInputStream(String imageurl) {
		// Connecting is limited to 6000 ms; any failure returns null.
		return ImageGetFromHttp.downloadBitmap(imageurl, 6000);
	}

	// 保存图片
	public File savaImage(Bitmap bitmap, String filename) {
		File result;
		// A null bitmap, e.g. from a failed download, yields null without touching the disk.
		if (bitmap == null) {
			result = null;
		} else {
			String sdCardDir = getSDPath();
			File filedir = new File(sdCardDir);
			if (!filedir.exists()) {
				filedir.mkdirs();
			}
			result = new File(sdCardDir + "/" + filename);
			try {
				result.createNewFile();
				OutputStream os = new FileOutputStream(result);
				try {
					// The quality value 100 has no effect because PNG is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					os.flush();
				} finally {
					os.close();
				}
			} catch (FileNotFoundException ex) {
				Log.w("CChartPreviewActivity", "FileNotFoundException");
				result = null;
			} catch (IOException ex) {
				Log.w("CChartPreviewActivity", "IOException");
				result = null;
			}
		}
		return result;
	}

	// 截取URL的文件名
	private String convertUrlToFileName(String url) {
		// "x/y/z.png" splits into ["x","y","z.png"] and returns "z.png"; a string without a slash
		// is returned whole.
		String[] strs = url.split("/");
		return strs[strs.length - 1];
	}

	// 保存在手机文件夹
	private String getSDPath() {
		File sdDir = null;
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		sdDir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if(sdDir == null){
			sdDir = DPApplication.mContext.getFilesDir();
		}
		return sdDir == null ? "" : sdDir.toString();
	}

	// items适配器
	public class MyAdapter extends BaseAdapter {
		private Context mContext;

		public MyAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// The count reads filelist directly, so calling notifyDataSetChanged after any change
			// to the list is all the grid needs.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled: a new item layout is built only when convertView is null, and its
			// two ImageViews are cached in a Holder stored as the view's tag.
			if (convertView == null) {
				convertView = CVTD.resConvertView(mContext,
						R.layout.item_editpost_images);
				holder = new Holder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.image.setTag(filelist.get(position).getPath());
			ImageManager.getInstance().BitmapPath(holder.image,
					filelist.get(position).getPath(), CVTD.getSize(140),
					CVTD.getSize(140));
			// The delete button carries its own File as its tag, so the shared listener knows
			// which entry to remove without needing the position.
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
			removeFile((File) v.getTag());
		}
	};
    private OnClickListener pathlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			removePath((String) v.getTag());
		}
	};
    // 移除一条图片
    private synchronized void removeFile(File file){
    	try{
    		// List.remove(Object) compares with File.equals and removes the first entry with an
    		// equal path; a file not in the list leaves it unchanged.
    		filelist.remove(file);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        adapter.notifyDataSetChanged();

        // Hides the empty grid so no blank area stays on screen.
        if(filelist.size()==0){
        	gridView.setVisibility(View.GONE);
        }
    }
    private synchronized void removePath(String path){
    	try{
    		// Removes the first matching entry from picname, and the visibility check below looks
    		// only at picname, not at filelist.
    		picname.remove(path);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        adapter.notifyDataSetChanged();

        if(picname.size()==0){
        	gridView.setVisibility(View.GONE);
        }
    }
}
