/*
 * Shows one comment row. Both constructors inflate item_comment into this layout and cache its
 * child views, and setComment then fills them from a CommentClass. A tap on the like area sends a
 * GET through getdata and updates the icon and count at once, without waiting for the reply.
 * setComment must run before any tap, because the listener and getdata read mComment.
 */
package com.torrerel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.DPEmoji;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.CommentClass;
import com.torrerel.widget.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem extends RelativeLayout {

	CircleImageView portrait;
	TextView nickname;
	TextView time;
	TextView content;
	TextView replyNickname;
	TextView replyContent;
	RelativeLayout reply;
	LinearLayout about_zan;

	ImageView iszan;//赞的图片
	TextView zan_amount;//赞的数量
	/**
	 * Shared by setComment, the click listener and getdata, and the listener changes is_zan and
	 * save_num on this object in place.
	 */
	public CommentClass mComment;

	/**
	 * Passes null attributes. Its view lookups repeat those of the other constructor, so a changed
	 * layout id must be edited in both.
	 */
	public CommentItem(Context context) {
		super(context, null);

		LayoutInflater.from(context).inflate(R.layout.item_comment, this, true);
		CVTD.ViewToDesignerPX(this);

		portrait = (CircleImageView)findViewById(R.id.portrait);
		nickname = (TextView)findViewById(R.id.nickname);
		time = (TextView)findViewById(com.yuyh.library.R.id.time);
		content = (TextView)findViewById(R.id.comment);
		replyNickname = (TextView)findViewById(R.id.replynickname);
		replyContent = (TextView)findViewById(R.id.replycomment);
		reply = (RelativeLayout)findViewById(R.id.reply);
		about_zan = (LinearLayout)findViewById(R.id.about_zan);
		iszan = (ImageView)findViewById(R.id.iszan);
		zan_amount = (TextView)findViewById(R.id.zan_amount);

	}

	public CommentItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.item_comment, this, true);
		CVTD.ViewToDesignerPX(this);

		portrait = (CircleImageView)findViewById(R.id.portrait);
		nickname = (TextView)findViewById(R.id.nickname);
		time = (TextView)findViewById(com.yuyh.library.R.id.time);
		content = (TextView)findViewById(R.id.comment);
		replyNickname = (TextView)findViewById(R.id.replynickname);
		replyContent = (TextView)findViewById(R.id.replycomment);
		reply = (RelativeLayout)findViewById(R.id.reply);
		about_zan = (LinearLayout)findViewById(R.id.about_zan);
		iszan = (ImageView)findViewById(R.id.iszan);
		zan_amount = (TextView)findViewById(R.id.zan_amount);
	}

	public void setComment(CommentClass comment) {
		// Resets every field and hides the reply block first, so a reused row does not keep the
		// previous comment's text or reply.
		portrait.setImageResource(R.drawable.morentouxiang);
		nickname.setText("");
		time.setText("");
		content.setText("");
		replyNickname.setText("");
		replyContent.setText("");
		reply.setVisibility(View.GONE);

		mComment = comment;

		portrait.setTag(mComment.face);
		ImageManager.getInstance().BitmapPro(portrait, mComment.face);
		nickname.setText(mComment.username);
		time.setText(mComment.addtime);
		String mydata = findEmoji(mComment.content);
		content.setText(mydata);

		// save_num is kept as text. The tap handler parses it with Integer.parseInt, so a
		// non-numeric value there throws NumberFormatException.
		zan_amount.setText(mComment.save_num);
		// Only 0 counts as not liked, and any other value shows the selected icon.
		if(mComment.is_zan==0){//未赞
			iszan.setImageResource(R.drawable.dianzan_moren);
		}else{//已赞
			iszan.setImageResource(R.drawable.dianzan_xuanzhong);
		}
		about_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mComment is marked as liked here, so later taps do not send the request again.
				if(mComment.is_zan==0){//未赞
					// The request is only started here. The count rises locally whatever the
					// server answers, for example save_num "7" becomes "8" on screen and in
					// mComment, and a failed request only shows a toast.
					getdata();
					//按钮立即变为赞
					int zan_num = Integer.parseInt(mComment.save_num);//原来的赞
					zan_num = zan_num + 1;
					iszan.setImageResource(R.drawable.dianzan_xuanzhong);
					zan_amount.setText(zan_num+"");
					mComment.is_zan = 1;
					mComment.save_num = zan_num+"";
				}
			}
		});
		// The reply block stays hidden unless the comment carries a reply object.
		if (mComment.reply != null) {
			replyNickname.setText(mComment.reply.username);
			replyContent.setText(mComment.reply.content);
			reply.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Matches the shortest text between two colons, replaces every occurrence of that token with
	 * DPEmoji.getEmojiKey's result, then restarts matching on the new string from the start.
	 */
	public static String findEmoji(String value){

		String reg = "\\:(.*?)\\:";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(value);
		while (m.find()) {
			String temp = value.substring(m.start(), m.end());
			value = value.replace(temp, DPEmoji.getEmojiKey(temp));
			m = p.matcher(value);
		}
		return value;
	}
	/*
	 *
	 * 点赞接口
	 *
	 */
	private void getdata() {
		ClHttpGet hotListGet = new ClHttpGet(
				new ClHttpTool.HttpAsynListener() {
					@Override
					public void httpGetFinish(ClHttpResult clhttpResult) {
						// Only a 200 response body is parsed. isReLogin receives the JSON, and its
						// success callback closes every activity held by ActivityCollector.
						if (clhttpResult.getCode() == 200) {
							String resultHot = clhttpResult.getResult();
							final JSONObject resultJson;
							try {
								resultJson = new JSONObject(resultHot);
								PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {
									@Override
									public void success() {
										ActivityCollector.finishAll();
									}
									@Override
									public void failed() {

									}
								});

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// The like endpoint is followed by a slash and the comment id, for example id 42 gives
		// ClickZanHomenew + "/42".
		hotListGet.execute(DPConfig.ClickZanHomenew + "/" +mComment.comment_id);
	}
}
