/*
 * Shows a paged grid of items fetched by HTTP GET from DPConfig.Video plus "/" and a cursor id,
 * with a footer cell that loads the next page whenever it is created. loadData sends the request
 * and resultPro parses the "data" array into MyAdapter, which appends the items, moves lastId to
 * the last item's id and drops its footer. The next time the grid draws the footer position, a new
 * loadHolder is built and its constructor requests the following page. An empty page or a JSON
 * error is passed to the current footer, while an HTTP failure swaps the grid for a tap-to-retry
 * panel.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.GridItemClass;
import com.torrerel.widget.DPActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumMoreActivity extends DPActivity{
	private MyAdapter adapter;
	private GridView gridview;
	private LinearLayout layoutNodata;
	private ImageView imgInfo;
	private TextView txtInfo;
	private String mUrl;
	/**
	 * Paging cursor: "0" means no item has been received yet, and loadHolder.nomore relies on this
	 * to choose between the empty-content screen and the end-of-list footer.
	 */
	private String lastId="0";
	/**
	 * URL of the request in flight; null when none is running.
	 */
	private String loadingUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_more);
		getIntent().getExtras();
		adapter=new MyAdapter(this);
		gridview=(GridView) findViewById(R.id.gridView1);
		layoutNodata=(LinearLayout) findViewById(R.id.layout_nodata);
		imgInfo=(ImageView) findViewById(R.id.image_dplistview);
		txtInfo=(TextView) findViewById(R.id.txt_nodata);
		
		
		
		
		ImageView backImage=(ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gridview.setAdapter(adapter);
		loadData(false);
		// The panel stays disabled until a failed response enables it, so taps before then do
		// nothing.
		layoutNodata.setEnabled(false);
		layoutNodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadData(false);
			}
		});
	}
	
	private void loadData(final boolean refresh){
		String url=DPConfig.Video+"/"+lastId;
		if (refresh) {
			url=DPConfig.Video+"/"+0;
		}
		// Skips a second request for the same page, e.g. the first footer (built at position 0 of
		// an empty list) asks for ".../0" while the onCreate request for ".../0" is still running.
		if (url.equals(loadingUrl)) {
			return;
		}
		loadingUrl=url;
		
		ClHttpGet get=new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			public void httpGetFinish(ClHttpResult result) {
				// Cleared before the result is handled, so after a failure the same URL can be
				// requested again.
				loadingUrl=null;
				if (result.getCode()==200) {
					gridview.setVisibility(View.VISIBLE);
					layoutNodata.setVisibility(View.GONE);
					String resultStr=result.getResult();
					resultPro(resultStr,refresh);
				}else {
					gridview.setVisibility(View.GONE);
					layoutNodata.setVisibility(View.VISIBLE);
					imgInfo.setImageResource(R.drawable.yemianjiazaishibai_tongyong);
					txtInfo.setText("加载失败,点击屏幕重试");
					layoutNodata.setEnabled(true);
				}
			}
		});
		get.execute(url);
		
	}
	private void resultPro(String result,boolean refresh){
		try {
			JSONObject object=new JSONObject(result);
			JSONArray resultArray=object.optJSONArray("data");
			List<GridItemClass> list=GridItemClass.gridItemFromArray(resultArray);
			// An empty page means the end of the list; setData also needs at least one item to
			// read the last id.
			if (list.size()>0) {
				adapter.setData(list,refresh);
			} else {
				adapter.nomore();
			}
			
		} catch (JSONException e) {
			adapter.loadFail();
			e.printStackTrace();
		}
	}
	
	
	public class MyAdapter extends BaseAdapter{
		private Context mContext;
		private List<GridItemClass> mGridList=new ArrayList<GridItemClass>();
		/**
		 * Footer view, built lazily and reused until setData discards it.
		 */
		public loadHolder loadView=null;
		public MyAdapter(Context context){
			mContext=context;
		}
		@Override
		public int getCount() {
			// one extra cell for the load-more footer
			return mGridList.size()+1;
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
			// The cell after the last item is the footer: for 10 items, position 10 returns
			// loadView.
			if (position==mGridList.size()) {
				if (loadView!=null) {
					return loadView;
				}
				loadView=new loadHolder(mContext);
				return loadView;
			}
			convertView=CVTD.resConvertView(mContext, R.layout.item_album_more);
			GridItemClass item=mGridList.get(position);
			
			ImageView image=(ImageView) convertView.findViewById(R.id.imageView1);
			image.setImageBitmap(null);
			image.setTag(item.picname);
			ImageManager.setImage(image, item.picname);
			TextView text=(TextView) convertView.findViewById(R.id.textView1);
			text.setText(item.title);
			convertView.setTag(R.id.linkurl, item.wapurl);
			convertView.setOnClickListener(OnClickToJump.getInstance());
			// Positions 0 and 1 get an extra CVTD.getSize(24) of top padding.
			if (position<2) {
				convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop()+CVTD.getSize(24), convertView.getPaddingRight(), convertView.getPaddingBottom());
			}
			return convertView;
		}
		
		public synchronized void setData(List<GridItemClass> list,boolean refresh){
			if (refresh) {
				mGridList.clear();
			}
			for (GridItemClass city : list) {
				mGridList.add(city);
			}
			// Dropping the footer makes the next getView for the footer position build a new
			// loadHolder, which loads the page after the new lastId.
			loadView=null;
			lastId=mGridList.get(mGridList.size()-1).id;
			notifyDataSetChanged();
		}
		
		public void loadFail() {
			if (loadView!=null) {
				loadView.loadFail();
			}
			
		}
		public void nomore() {
			if (loadView!=null) {
				loadView.nomore();
			}
		}
	}
	
	class loadHolder extends LinearLayout{
		TextView text;
		ProgressBar bar;
		public loadHolder(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.item_album_more_load, this, true);
			CVTD.ViewToDesignerPX(this);
			text=(TextView) findViewById(R.id.textView1);
			bar=(ProgressBar) findViewById(R.id.progressBar1);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						bar.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						loadData(false);
						// Stays unclickable until loadFail re-enables it, so repeated taps don't
						// start more loads.
						loadHolder.this.setClickable(false);
				}
			});
			this.setClickable(false);
			// Built only when the grid shows the footer, so reaching the end of the list starts
			// the next page load.
			loadData(false);
		}
		public void loadFail() {
			bar.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			loadHolder.this.setClickable(true);
		}
		public void nomore() {
			// No item was ever loaded, so the whole grid is replaced by the disabled no-content
			// panel.
			if (lastId.equals("0")) {
				gridview.setVisibility(View.GONE);
				layoutNodata.setVisibility(View.VISIBLE);
				imgInfo.setImageResource(R.drawable.meiyouneirong_tongyong);
				txtInfo.setText("没有相关内容");
				layoutNodata.setEnabled(false);
			}else {
				text.setText("没有更多专题了");
				bar.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			}
		}
	}

}
