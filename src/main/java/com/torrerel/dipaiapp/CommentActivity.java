/*
 * Lists comments for the item named by the "id" and "type" intent extras in a paged DPListView,
 * keeping them in a key-ordered CommentClass.Comments inside MyAdapter. Load-more pages use
 * lastId, the key of the last shown comment, as the cursor. A refresh after posting fetches from
 * the start and puts new comments at the top. Tapping a row opens a small popup whose two options
 * either reply via EditQandAActivity or open the comment's wapurl in LoadingActivity. Both options
 * read the comment from their view tags, which are set just before the popup is shown.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.CommentItem;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.CommentClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends DPActivity
{
	private RelativeLayout layoutEdit;
	private String id;
	private String type;
	private String news;
	private PopupWindow popupWindow;
	/**
	 * Paging cursor: "0" before anything is loaded, otherwise the key of the adapter's last
	 * comment, updated by MyAdapter.setData.
	 */
	private String lastId = "0";
	private MyAdapter adapter;
	private DPListView listview;

	private TextView textleft;
	private TextView textright;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		type = bundle.getString("type");

		View popview = CVTD.resConvertView(this, R.layout.group_comment_click);

		textleft = (TextView) popview.findViewById(R.id.lefttext);
		textright = (TextView) popview.findViewById(R.id.righttext);
		layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
		popupWindow = new PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		
		final Drawable win_bg = getResources().getDrawable(R.drawable.background_search_trans);
		popupWindow.setBackgroundDrawable(win_bg);
		layoutEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				goEditActivity(null);
			}
		});

		listview = (DPListView) findViewById(R.id.dPListView1);

		adapter = new MyAdapter(CommentActivity.this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
			{

				int location[] = new int[2];
				view.getLocationOnScreen(location);
				// Looks up the tapped row through keys, then maps; the popup appears only when at
				// least one comment is loaded, placed at the row's screen position.
				if(adapter.mItemComments.keys.size()>=1){
					CommentClass comment=adapter.mItemComments.maps.get(adapter.mItemComments.keys.get(arg2));
					textleft.setTag(R.id.linkurl, comment);
					textright.setTag(R.id.linkurl, comment);
					popupWindow.showAtLocation(view, Gravity.TOP, location[0],location[1]);
				}
			}
		});
		

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The comment count is returned as "mydata" with RESULT_OK only when there are
				// comments; otherwise no result is set and the caller gets the default canceled
				// result.
				Intent intent = new Intent();
				if(adapter!=null&&adapter.getCount()>0){
					intent.putExtra("mydata", adapter.getCount());
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});

		textleft.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				CommentClass comment=(CommentClass) v.getTag(R.id.linkurl);					
					// A reply passes the tapped comment's comment_id as replyid, while the edit
					// bar posts a new comment with null instead.
					if(id!=null){
						goEditActivity(comment.comment_id);
						popupWindow.dismiss();
					}
			}
		});
		
		textright.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				CommentClass comment=(CommentClass) v.getTag(R.id.linkurl);
					Intent intent = new Intent(v.getContext(), LoadingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("linkurl", comment.wapurl);
					intent.putExtras(bundle);
					v.getContext().startActivity(intent);
					popupWindow.dismiss();
			}
		});
		
		
		// Load-more requests use loadType 2, which pages from lastId and appends.
		listview.setDPLoadMore(new DPListView.LoadListener()
		{
			@Override
			public void Onload()
			{
				loadData(2);
			}
		});
		listview.startLoad();
	}

	/**
	 * 进入评论发表页面
	 */
	private void goEditActivity(String replyid){
		// Uses request code 1; onActivityResult reloads on any RESULT_OK without checking the
		// request code.
		Intent intent = new Intent(this, EditQandAActivity.class);
		intent.putExtra("from", "3");
		intent.putExtra("newsid", id);
		intent.putExtra("newstype", type);
		intent.putExtra("replyid", replyid);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// loadType 1 fetches the first page again and merges new comments at the top instead
			// of replacing the list.
			loadData(1);
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	private void loadData(int loadType)
	{
		// Example with id "42", type "news" and lastId "17": a load-more call requests
		// PINGLUN/42/17, and any other loadType requests PINGLUN/42/news/0.
		String url = DPConfig.PINGLUN + "/" + id + "/" + lastId;
		if (loadType != 2)
		{
			url = DPConfig.PINGLUN + "/" + id + "/" + type + "/0";
		}
		ClHttpTool.HttpAsynListener listener2 = new ClHttpTool.HttpAsynListener()
		{
			@Override
			public void httpGetFinish(ClHttpResult result)
			{
				if (result.getCode() == 200)
				{
					String resultStr = result.getResult();
					Log.e("yinshi", "resultStr" + resultStr);
					try
					{
						JSONObject resultObject = new JSONObject(resultStr);
						// When PublicMethods.isReLogin reports success, every activity tracked by
						// ActivityCollector is finished.
						PublicMethods.isReLogin(CommentActivity.this, resultObject, new PublicMethods.IsLoginListener() {
							@Override
							public void success() {
								ActivityCollector.finishAll();
							}

							@Override
							public void failed() {

							}
						});
						CommentClass.Comments comments=CommentClass.convertToComments(resultObject.optJSONArray("data"));
						// finishiLoad codes by case: state "1" with no comments gives 5 on the
						// first page (lastId "0") or 4 later; any comments give 3 after merging;
						// no comments without state "1" gives 6 or 2 in the same way; a parse
						// error or non-200 status gives 2.
						if (resultObject.optString("state").equals("1") && comments.getCount() == 0)
						{
							if (lastId.equals("0"))
							{
								listview.finishiLoad(5);
							} else
							{
								listview.finishiLoad(4);
							}
						} else
						{
							if (comments.getCount() > 0)
							{
								adapter.setData(comments, loadType);
								listview.finishiLoad(3);
							} else
							{
								if (lastId.equals("0"))
								{
									listview.finishiLoad(6);
								} else
								{
									listview.finishiLoad(2);
								}
							}
						}

					} catch (JSONException e1)
					{
						e1.printStackTrace();
						listview.finishiLoad(2);
					}
				} else
				{
					listview.finishiLoad(2);
				}

			}
		};
		(new ClHttpGet(listener2)).execute(url);

	}

	public class MyAdapter extends BaseAdapter
	{
		/**
		 * keys hold the display order and maps hold the comment for each key; getView resolves a
		 * position through both.
		 */
		CommentClass.Comments mItemComments = new CommentClass.Comments();
		private LayoutInflater mInflater;

		public MyAdapter(Context context)
		{
			mInflater = (LayoutInflater.from(context));
		}

		@Override
		public int getCount()
		{
			return mItemComments.getCount();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = new CommentItem(mInflater.getContext());
			}
			((CommentItem) convertView).setComment(mItemComments.maps.get(mItemComments.keys
					.get(position)));
			return convertView;
		}

		/**
		 * resetAll 0 clears first, 1 inserts unseen keys at the front in response order, and any
		 * other value appends every key without a duplicate check. Example: existing [c5, c4] and
		 * incoming [c7, c6, c5] with 1 gives [c7, c6, c5, c4], since c5 is skipped.
		 */
		public synchronized void setData(CommentClass.Comments stList, int resetAll)
		{
			if (resetAll == 0)
			{
				mItemComments.clear();
			}
			int append = 0;
			for (String item : stList.keys)
			{
				if (resetAll == 1)
				{// 下拉刷新
					if (!mItemComments.keys.contains(item))
					{
						mItemComments.keys.add(append, item);
						mItemComments.maps.put(item, stList.maps.get(item));
						append++;
					}
				} else
				{
					mItemComments.keys.add(item);
					mItemComments.maps.put(item, stList.maps.get(item));
				}
			}
			if (resetAll == 0)
			{
				// After a full reset, the list scrolls back to the first row.
				listview.setSelection(0);
			}
			if (mItemComments.getCount() > 0)
			{
				// In every mode, lastId becomes the last key in display order, so prepending on
				// refresh leaves the paging cursor unchanged unless the list was empty.
				lastId = mItemComments.keys.get(mItemComments.getCount() - 1);
			} else
			{
				lastId = "0";
			}
			MyAdapter.this.notifyDataSetChanged();
		}

	}
}
