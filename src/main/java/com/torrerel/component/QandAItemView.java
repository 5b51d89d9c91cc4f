/*
 * Shows one reply from a PostLouZhuClass.QAReply: the avatar, two user names and the content text.
 * The avatar and both names are wired to the shared OnClickToJump listener, with their link URLs
 * stored as keyed view tags; nothing is shown until setLayout is called.
 */
package com.torrerel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.PostLouZhuClass;
import com.torrerel.widget.CircleImageView;

public class QandAItemView extends RelativeLayout{

	private TextView txtUser1,txtUser2,txtContent;
	private CircleImageView portatit;
	private PostLouZhuClass.QAReply mQAReply;

	public QandAItemView(Context context){
		this(context,null);
	}

	public QandAItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_qanda_item,this,true);
		CVTD.ViewToDesignerPX(this);
		portatit = (CircleImageView) findViewById(R.id.portrait);
		txtUser1 = (TextView) findViewById(R.id.username1);
		txtUser2 = (TextView) findViewById(R.id.username2);
		txtContent = (TextView) findViewById(R.id.content);
	}


	public void setLayout(PostLouZhuClass.QAReply qaReply){
		mQAReply = qaReply;
		initView();
	}

	private void initView(){
		// The plain tag holds the face URL for ImageManager. The keyed R.id.linkurl tag set below
		// is stored separately, so both coexist on the avatar.
		portatit.setTag(mQAReply.face);
		ImageManager.setImage(portatit, mQAReply.face);
		txtUser1.setText(mQAReply.username);
		txtUser2.setText(mQAReply.usernameA);
		txtContent.setText(mQAReply.content);
		portatit.setTag(R.id.linkurl, mQAReply.userurl);
		portatit.setOnClickListener(OnClickToJump.getInstance());
		// The first name shares userurl with the avatar, while the second name links to userurlA.
		txtUser1.setTag(R.id.linkurl, mQAReply.userurl);
		txtUser1.setOnClickListener(OnClickToJump.getInstance());
		txtUser2.setTag(R.id.linkurl, mQAReply.userurlA);
		txtUser2.setOnClickListener(OnClickToJump.getInstance());
	}

}
