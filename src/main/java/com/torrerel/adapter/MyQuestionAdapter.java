/*
 * Shows a user's questions as list rows, choosing among three layouts per entry. An answered row
 * opens the question's link, an unanswered famous row carries an answer button, and an unanswered
 * common row names both asker and answerer. Whether answered rows are used depends on one flag for
 * the whole list, set by each setData call; within the unanswered case the entry's isFamous code
 * decides. Rows are built fresh on every getView call and never recycled, and avatars and names
 * carry a link under R.id.linkurl handled by the shared OnClickToJump listener.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.EditQandAActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.MyQuestionClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

	private List<MyQuestionClass> mMyQuestionList = new ArrayList<MyQuestionClass>();
	private Context mContext;
	/**
	 * Applies to every row at once; setData overwrites it from its third argument on each call.
	 */
	private boolean mAnswered = false;

	public MyQuestionAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mMyQuestionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyQuestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates and binds a new view and nothing from a
		// previous row is carried over.
		MyQuestionClass item = mMyQuestionList.get(position);
		View view=null;
		if (!this.mAnswered) {
			view = creatView(this.mContext, item);
		} else {
			view = creatAnsweredView(this.mContext, item);
		}
		return view;
	}

	private View creatView(Context mContext, final MyQuestionClass myQuestionClass) {
		View view;
		// A String switch on a null isFamous throws NullPointerException. Codes other than "0" and
		// "1" get a bare common layout tagged "2", with no data bound and no click handlers.
		switch (myQuestionClass.isFamous) {
			case "0":   //未回答非名家
				view = CreatUnAnsCommonView(mContext, myQuestionClass);
				break;
			case "1":   //未回答名家
				view = CreatUnAnsFamousView(this.mContext, myQuestionClass);
				break;
			default:
				view = CVTD.resConvertView(this.mContext, R.layout.item_unanswered_common);
				view.setTag("2");
				break;
		}
		return view;
	}

	/**
	 * Reuses the famous layout but hides its answer button; unlike the unanswered rows, the whole
	 * row is clickable and carries the question's own url.
	 */
	private View creatAnsweredView(Context mContext, final MyQuestionClass myQuestionClass) {
		View view = CVTD.resConvertView(mContext, R.layout.item_unanswered_famous);
		CircleImageView portrait = (CircleImageView) view.findViewById(R.id.portrait);
		TextView username = (TextView) view.findViewById(R.id.username);
		TextView time = (TextView) view.findViewById(com.yuyh.library.R.id.time);
		TextView content = (TextView) view.findViewById(R.id.content);
		ImageView answer = (ImageView) view.findViewById(R.id.answer);
		answer.setVisibility(View.GONE);
		// The plain tag holds the avatar image URL, while the keyed R.id.linkurl tag set below
		// holds the profile link; the two tag slots are separate, so neither overwrites the other.
		portrait.setTag(myQuestionClass.faceQ);
		ImageManager.setImage(portrait, myQuestionClass.faceQ);
		username.setText(myQuestionClass.usernameQ);
		time.setText(myQuestionClass.addtime);
		content.setText(PublicMethods.findEmoji(myQuestionClass.content));
		portrait.setTag(R.id.linkurl, myQuestionClass.userurlQ);
		portrait.setOnClickListener(OnClickToJump.getInstance());
		username.setTag(R.id.linkurl, myQuestionClass.userurlQ);
		username.setOnClickListener(OnClickToJump.getInstance());
		view.setTag(R.id.linkurl, myQuestionClass.url);
		view.setOnClickListener(OnClickToJump.getInstance());
		return view;
	}

	private View CreatUnAnsFamousView(final Context mContext, final MyQuestionClass myQuestionClass) {
		View view = CVTD.resConvertView(mContext, R.layout.item_unanswered_famous);
		CircleImageView portrait = (CircleImageView) view.findViewById(R.id.portrait);
		TextView username = (TextView) view.findViewById(R.id.username);
		TextView time = (TextView) view.findViewById(com.yuyh.library.R.id.time);
		TextView content = (TextView) view.findViewById(R.id.content);
		ImageView answer = (ImageView) view.findViewById(R.id.answer);
		portrait.setTag(myQuestionClass.faceQ);
		ImageManager.setImage(portrait,myQuestionClass.faceQ);
		username.setText(myQuestionClass.usernameQ);
		time.setText(myQuestionClass.addtime);
		content.setText(PublicMethods.findEmoji(myQuestionClass.content));
		// The answer button opens the editor with from "2", the answerer id from userIDA, the
		// asker's name and the question id.
		answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditQandAActivity.class);
				intent.putExtra("from", "2");
				intent.putExtra("userid", myQuestionClass.userIDA);
				intent.putExtra("username", myQuestionClass.usernameQ);
				intent.putExtra("id", myQuestionClass.id);
				mContext.startActivity(intent);
			}
		});
		portrait.setTag(R.id.linkurl,myQuestionClass.userurlQ);
		portrait.setOnClickListener(OnClickToJump.getInstance());
		username.setTag(R.id.linkurl,myQuestionClass.userurlQ);
		username.setOnClickListener(OnClickToJump.getInstance());
		return view;
	}

	/**
	 * Links both sides of the question: the avatar and username1 go to the asker's url, username2
	 * to the answerer's. Only these three views get the click listener.
	 */
	private View CreatUnAnsCommonView(Context mContext, final MyQuestionClass myQuestionClass) {
		View view =CVTD.resConvertView(mContext, R.layout.item_unanswered_common);
		CircleImageView portrait = (CircleImageView) view.findViewById(R.id.portrait);
		TextView username1 = (TextView) view.findViewById(R.id.username1);
		TextView username2 = (TextView) view.findViewById(R.id.username2);
		TextView time = (TextView) view.findViewById(com.yuyh.library.R.id.time);
		TextView content = (TextView) view.findViewById(R.id.content);

		portrait.setTag(myQuestionClass.faceQ);
		ImageManager.setImage(portrait,myQuestionClass.faceQ);
		username1.setText(myQuestionClass.usernameQ);
		username2.setText(myQuestionClass.usernameA);
		time.setText(myQuestionClass.addtime);
		content.setText(PublicMethods.findEmoji(myQuestionClass.content));

		portrait.setTag(R.id.linkurl,myQuestionClass.userurlQ);
		portrait.setOnClickListener(OnClickToJump.getInstance());
		username1.setTag(R.id.linkurl,myQuestionClass.userurlQ);
		username1.setOnClickListener(OnClickToJump.getInstance());
		username2.setTag(R.id.linkurl,myQuestionClass.userurlA);
		username2.setOnClickListener(OnClickToJump.getInstance());
		return view;
	}

	/**
	 * With mRefresh the held entries are replaced by the given ones, otherwise they are appended;
	 * two held entries plus three new give five without refresh and three with it. The answered
	 * flag is updated and the list is notified even when the given list is empty.
	 */
	public synchronized void setData(List<MyQuestionClass> list, boolean mRefresh, boolean mNewQuestion) {
		this.mAnswered = mNewQuestion;
		if (mRefresh) {
			mMyQuestionList.clear();
		}
		for(MyQuestionClass question : list){
			mMyQuestionList.add(question);
		}
		notifyDataSetChanged();
	}
}
