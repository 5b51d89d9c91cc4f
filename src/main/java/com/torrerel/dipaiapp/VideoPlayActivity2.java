/*
 * Plays one video from a JSON page and shows its album list, description, comment count, favourite
 * state and related items. onCreate parses the page in the intent's "result" extra through
 * flushData. flushData fills the views, rebuilds the album list and related views, starts playback
 * and marks the playing album entry. Tapping an album entry fetches that entry's video_url and
 * feeds the response back through flushData, so every video switch takes the same path as the
 * first load. The player receives the activity's resume, pause and destroy calls. The back button
 * and back key leave landscape before they finish the activity.
 */
package com.torrerel.dipaiapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.NewsAdapter;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.AddCollectionButton;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.InformationClass;
import com.torrerel.plugin.DpVideoPlayer;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.EditCommentBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity2 extends DPActivity {

	private EditCommentBar commentBar;
	private AddCollectionButton favoritebutton;
	private ImageView albumImage,videoInfoImage;
	ImageView sharebutton;
	private TextView albumTitle,videoTitle,videoDescription,albumIndicator,redPoint;
	private RelativeLayout videoLayout,albumListBar,descriptionBar;
	private LinearLayout relativeVideoLayout;
	private FrameLayout mainFrameLayout;
	FrameLayout dpcommentbar;
	private ListView albumList;
	FrameLayout commentbutton;
	private DpVideoPlayer player = null;
	
	/**
	 * Starts as "" so no album row is highlighted until setPlay(String) finds a matching id. The
	 * albumAdapter reads it on every getView.
	 */
	private String nowPlayingID = "";
	/**
	 * Toggle flags for the album list and the description; the show methods flip them after each
	 * change.
	 */
	private boolean isShowList = false;
	private boolean isShowInfo = false;
	private int laststate = 0;
	int lasttime = 0;

	
	private albumAdapter adapter;
	/**
	 * Shared with albumAdapter, which reads its size and items directly; addItem replaces its
	 * contents on every flushData call.
	 */
	private List<albumItem> albumItemList;
	private List<InformationClass> associatedList;

	/**
	 * Filled by flushData from the current page's "content" object; id and type stay null until
	 * one parse succeeds.
	 */
	private String id,type,title,description,commentNumber,picname,wapurl,summary,videourl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay2);

		//添加播放控件
		player = new DpVideoPlayer(this);
		player.setActivity(this);
		albumListBar = (RelativeLayout) findViewById(R.id.albumlistbar);
		descriptionBar = (RelativeLayout) findViewById(R.id.descriptionbar);
		relativeVideoLayout = (LinearLayout) findViewById(R.id.relativeVideo);
		mainFrameLayout = (FrameLayout) findViewById(R.id.mainFrameLayout);
		dpcommentbar = (FrameLayout) findViewById(R.id.dpcommentbar);

		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		// The player fills videoLayout in both dimensions.
		videoLayout.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		albumImage = (ImageView) findViewById(R.id.imageView1);
		videoInfoImage = (ImageView) findViewById(R.id.imageView2);
		albumIndicator = (TextView) findViewById(R.id.albumindicator);
		videoTitle = (TextView) findViewById(R.id.videotitle);
		videoDescription = (TextView) findViewById(R.id.videodescription);
		albumList = (ListView) findViewById(R.id.listView1);
		albumTitle = (TextView) findViewById(R.id.albumtitle);
		commentbutton = (FrameLayout) findViewById(R.id.commentbutton);
		favoritebutton = (AddCollectionButton) findViewById(R.id.favoritebutton);
		commentBar = (EditCommentBar) findViewById(R.id.editcommentbar);
		redPoint = (TextView) findViewById(R.id.commentNumber);
		sharebutton = (ImageView) findViewById(R.id.sharebutton);

		albumList.setDividerHeight(0);

		// The intent must carry extras whose "result" holds the first page's JSON.
		Bundle bundle = this.getIntent().getExtras();
		// Both lists exist before the adapter is set and before flushData runs, because getCount
		// and addItem use albumItemList at once.
		albumItemList = new ArrayList<albumItem>();
		associatedList = new ArrayList<InformationClass>();
		String page = bundle.getString("result");

		adapter = new albumAdapter();
		albumList.setAdapter(adapter);

		// The back control sits in the player's top bar rather than in the activity layout.
		ImageView backbutton = new ImageView(this);
		backbutton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backbutton.setImageResource(R.drawable.houtui_bofangqi);
		player.AddTopControlButton(backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In landscape the first press calls player.OnChangeScreen instead of finishing,
				// which matches the back-key handling in onKeyDown.
				Configuration cf = getResources().getConfiguration();
				if (player != null &&
						cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					player.OnChangeScreen();
				}
				else {
					finish();
				}
			}
		});

		// The first page goes through the same flushData path that later album taps use.
		flushData(page,0);

		commentbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the first page failed to parse, id and type are still null and a tap opens
				// nothing.
				if (id != null && type != null) {
					Intent intent = new Intent(v.getContext(), CommentActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					bundle.putString("type", type);

					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		sharebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a fixed message dialog whose only button cancels it; nothing is shared.
				Dialog alert = new AlertDialog.Builder(v.getContext())
						.setMessage("此功能暂未开放")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.create();
				alert.show();
			}
		});

		this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				setPlay(albumItemList.get(position),position);
			}
		});

		descriptionBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAllInformation();
			}
		});

		albumListBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAllAlbumList();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// player is created in onCreate before any lifecycle callback, so the null checks only
		// matter if creation threw.
		if (player != null) {
			player.OnResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Pausing the activity calls the player's onStop, not a pause method.
		if (player != null) {
			player.onStop();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (player != null) {
			player.onDestroy();
		}
	}

	private void PlayVideo(String videoUrl) {
		PlayVideo(videoUrl, 0);
	}

	private void PlayVideo(String videoUrl,int time) {	
		player.Play(videoUrl);
	}

	/**
	 * Expanded shows up to 100 lines in the title and description with the collapse icon.
	 * Collapsed goes back to 1 title line and 2 description lines.
	 */
	private void showAllInformation() {
		if (isShowInfo) {
			albumTitle.setMaxLines(1);
			videoDescription.setMaxLines(2);
			videoInfoImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.zhankai));
			isShowInfo = isShowInfo ? false:true;
		}
		else {
			albumTitle.setMaxLines(100);
			videoDescription.setMaxLines(100);
			videoInfoImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.shouqi));
			isShowInfo = isShowInfo ? false:true;
		}
	}
	private void showAllAlbumList() {
		if (isShowList) {
			albumImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.zhankai));
			// INVISIBLE hides the list but keeps its space in the layout.
			albumList.setVisibility(View.INVISIBLE);
			isShowList = isShowList ? false:true;
		}
		else {
			albumImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.shouqi));
			albumList.setVisibility(View.VISIBLE);
			isShowList = isShowList ? false:true;
		}
	}

	/**
	 * Scans the whole album without stopping at a match, so with duplicate ids the last match sets
	 * the title and indicator. The indicator is 1-based: a match at index 2 of 5 items shows
	 * "3/5". With no match, nowPlayingID, videoTitle and the indicator keep their previous values.
	 */
	private void setPlay(String videoid) {
		for (int i=0;i<albumItemList.size();i++) {
			if (albumItemList.get(i).id.equals(videoid)) {
				nowPlayingID = videoid;
				videoTitle.setText(albumItemList.get(i).title);
				albumIndicator.setText((i+1)+"/"+albumItemList.size());
			}
		}
		// Redrawing the rows moves the highlight colours to the new nowPlayingID.
		adapter.notifyDataSetChanged();
	}


	/**
	 * Fetches the entry's video_url, expecting JSON in the same shape as the launch page. A
	 * non-200 status is ignored, so the current video and views stay as they are.
	 */
	private void setPlay(albumItem item,final int position) {	
		ClHttpGet getTool = new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult result) {
				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					flushData(resultStr,position);
				}
			}
		});

		getTool.execute(item.video_url);
	}

	private void flushData(String result,int position) {
		JSONObject resultJson,content;
		// type is read before "content", so a response with a type but no content object changes
		// only type and then returns.
		try {
			resultJson = new JSONObject(result);
			type = resultJson.optString("type");
			content = resultJson.getJSONObject("content");
		} catch (JSONException e) {
			return;
		}

		id = content.optString("id");
		title = content.optString("title");
		description = content.optString("description");
		commentNumber = content.optString("commentNumber");
		picname = content.optString("picname");
		wapurl = content.optString("wapurl");
		summary = content.optString("summary");
		videourl = content.optString("videourl");
		JSONArray ItemArray = content.optJSONArray("album");
		JSONArray associatedArray = content.optJSONArray("associated");
		// Only the string "1" counts as collected; a missing field reads as "" and gives false.
		boolean isCollected = ("1".equals(content.optString("is_collection"))) ? true:false;

		albumTitle.setText(title);
		videoDescription.setText(summary);

		addItem(ItemArray);

		commentBar.setTopicID(id, type);

		favoritebutton.setState(id, type, isCollected);
		PublicMethods.SetCommentNumber(commentNumber, redPoint);

		// Old related views and items are dropped on each call, so switching videos never stacks
		// related entries.
		relativeVideoLayout.removeAllViews();
		associatedList.clear();

		if (associatedArray != null) {
			for (int i=0;i<associatedArray.length();i++) {
				JSONObject infoObject = associatedArray.optJSONObject(i);
				InformationClass info = InformationClass.convertJsonObject(infoObject);
				// The "covers" value is appended to the item's picture list before the view is
				// created.
				info.picname.add(infoObject.optString("covers"));
				View view = NewsAdapter.creatView(this, info);
				relativeVideoLayout.addView(view);
				// As in the list rows, the URL goes in the keyed linkurl tag for the shared
				// OnClickToJump listener.
				view.setTag(R.id.linkurl, info.url);
				view.setOnClickListener(OnClickToJump.getInstance());
				associatedList.add(info);
			}
		}

		// Playback starts before the highlight. videoTitle comes only from an album entry whose id
		// equals the page id.
		PlayVideo(videourl);
		setPlay(id);
	}

	/**
	 * A null array leaves the album empty. A null element still adds an albumItem, whose fields
	 * keep their "" defaults.
	 */
	private synchronized void addItem(JSONArray ItemArray) {
		albumItemList.clear();
		
		if (ItemArray != null) {
			for (int i=0;i<ItemArray.length();i++) {
				albumItemList.add(new albumItem(ItemArray.optJSONObject(i)));
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, not auto-repeats; in landscape it is consumed after
		// OnChangeScreen, otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Configuration cf = getResources().getConfiguration();
			if (player != null &&
					cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				player.OnChangeScreen();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Returns false for events isInView places inside the player view and true for all others.
		if (isInView(event, player)) {
			return false;
		}
		return true;
	}

	public class albumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albumItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			// Rows are inflated once, but their child views are looked up again on every call.
			if (convertView == null) {
				convertView = CVTD.resConvertView(VideoPlayActivity2.this,R.layout.item_album_list);
			}
			
			TextView itemTitle = (TextView) convertView.findViewById(R.id.title);
			ImageView itemCover = (ImageView) convertView.findViewById(R.id.cover);
			VideoPlayActivity2.albumItem item = albumItemList.get(position);
			itemTitle.setText(item.title);
			// Clears the recycled row's old cover before the new picture name is set as the tag
			// and loaded.
			itemCover.setImageDrawable(null);
			itemCover.setTag(item.picname);
			ImageManager.setImage(itemCover, item.picname);

			// The highlight colours go to exactly the rows whose id equals nowPlayingID; all other
			// rows get the unplaying colours.
			if (nowPlayingID.equals(item.id)) {				
				convertView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(VideoPlayActivity2.this, R.color.videoplayingbackground));
				itemTitle.setTextColor(ContextCompat.getColor(VideoPlayActivity2.this, R.color.videoplayingtext));
			}
			else {
				convertView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(VideoPlayActivity2.this, R.color.videounplayingbackground));
				itemTitle.setTextColor(ContextCompat.getColor(VideoPlayActivity2.this, R.color.videounplayingtext));
			}

			return convertView;
		}
		

	}
	
	/**
	 * Every field defaults to "", so a null JSON object gives an entry with all-empty fields.
	 * video_url is the address setPlay fetches when the entry is tapped.
	 */
	private class albumItem {
		public String id = "";
		public String title = "";
		public String picname = "";
		public String videourl = "";
		public String video_url = "";
		
		public albumItem(JSONObject object) {
			if (object != null) {
				id = object.optString("id");
				title = object.optString("title");
				picname = object.optString("picname");
				videourl = object.optString("videourl");
				video_url = object.optString("video_url");
			}
		}
	}

}
