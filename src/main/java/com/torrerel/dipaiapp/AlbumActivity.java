/*
 * Shows an album: a header with a cover, title, description and a play link, above a grid of
 * videos. The first page's JSON arrives in the launch extras under "result". resultPro reads the
 * "album" header and the "video" array and passes the items to the adapter. loadData fetches later
 * pages from the base URL plus "/" plus lastId, and setData updates lastId to the id of the last
 * item held. Taps on the play link and on grid items all go to the shared OnClickToJump listener,
 * which receives the link in the tag R.id.linkurl.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.GridItemClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends DPActivity {

	private HeaderGridView gridview;
	private MyAdapter adapter;
	/**
	 * "0" asks for the first page. After each non-empty batch it holds the last item's id.
	 */
	private String lastId = "0";
	private ImageView picname;
	private TextView title,description,lijibofang;
	private String mUrl;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        
        Bundle bundle = getIntent().getExtras();
 		String page = bundle.getString("result");
 		mUrl = bundle.getString("url");
 		
 		adapter = new MyAdapter(this);
        gridview = (HeaderGridView) findViewById(R.id.gridView1);
        
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        
        View header = CVTD.resConvertView(this, R.layout.group_album_header);
        picname = ((ImageView)header.findViewById(R.id.imageView1));
        title = ((TextView)header.findViewById(R.id.textView1));
        description = ((TextView)header.findViewById(R.id.textView2));
        lijibofang = ((TextView)header.findViewById(R.id.textView3));
        
        gridview.addHeaderView(header);
        
        backImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });

        gridview.setAdapter(adapter);
        
        // The first page is handled as a refresh, so the adapter starts from this list.
        resultPro(page,true);
        
        
    }    
	
	private void loadData(final boolean refresh){
		String url = mUrl+"/"+lastId;
		// For example, with mUrl ".../album" and lastId "57", the next page is ".../album/57",
		// while a refresh always asks for ".../album/0".
		if (refresh) {
			url = mUrl+"/0";
		}
		ClHttpGet cg = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult httpResult) {
				// Replies with any status other than 200 are ignored, and the grid keeps what it
				// has.
				if (httpResult.getCode()==200) {
					String result = httpResult.getResult();
					resultPro(result,refresh);
				}
			}
		});
		cg.execute(url);
	}
	
	private void resultPro(String result,boolean refresh){
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			JSONObject headerobj = obj.optJSONObject("album");
			if (headerobj!=null) {
				picname.setTag(headerobj.optString("picname"));
				ImageManager.setImage(picname, headerobj.optString("picname"));
				title.setText(headerobj.optString("title"));
				description.setText(headerobj.optString("description"));
				
				lijibofang.setTag(R.id.linkurl, headerobj.optString("wapurl"));
				lijibofang.setOnClickListener(OnClickToJump.getInstance());
			}
			
			JSONArray arr = obj.optJSONArray("video");
			
			List<GridItemClass> list = GridItemClass.gridItemFromArray(arr);
			// An empty batch is skipped, so a refresh that returns no videos keeps the old items
			// and lastId stays the same.
			if (list.size()>0) {
				adapter.setData(list,refresh);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the video items in order and appends or replaces them through setData.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<GridItemClass> mGridList = new ArrayList<GridItemClass>();

		public MyAdapter(Context Context) {
			this.mContext = Context;
		}

		@Override
		public int getCount() {
			return mGridList.size();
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
			if (convertView==null) {
				convertView = CVTD.resConvertView(mContext, R.layout.item_album_more);
			}
			GridItemClass obj = mGridList.get(position);
			ImageView picname = ((ImageView)convertView.findViewById(R.id.imageView1));
			// Cleared first so a recycled row does not keep showing the previous item's picture
			// while the new one loads.
			picname.setImageBitmap(null);
			picname.setTag(obj.picname);
			ImageManager.setImage(picname, obj.picname);
			TextView title = ((TextView)convertView.findViewById(R.id.textView1));
			title.setText(obj.title);
			
			// The item's link is stored as a tag so the shared click listener can read it.
			convertView.setTag(R.id.linkurl, obj.wapurl);
			convertView.setOnClickListener(OnClickToJump.getInstance());
			return convertView;
		}

		/**
		 * With refresh true the list is replaced; with false the new items are added after the
		 * current ones.
		 */
		public synchronized void setData(List<GridItemClass> list,boolean refresh) {
			if (refresh) {
				mGridList.clear();	
			}
			for (GridItemClass city : list) {
				mGridList.add(city);
			}
			// The list is never empty here, because resultPro calls this only with a non-empty
			// batch. For example, appending items with ids 12 and 9 sets lastId to "9".
			lastId = mGridList.get(mGridList.size()-1).id;
			notifyDataSetChanged();
		}

	}
}
