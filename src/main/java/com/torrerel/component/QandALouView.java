/*
 * Renders one question-and-answer entry from a QandALouClass: both avatars and names, the two
 * texts passed through PublicMethods.findEmoji, the time, the reply count and the praise count.
 * setLayout stores the item and its flags, then init fills the views and sets up praise and expand
 * behaviour. Tapping praise on an unpraised item sends a GET to ClickZanHome/id once the login
 * check passes. A JSON-parsable reply runs praiseAnim, which updates the screen and writes the new
 * state back into the same QandALouClass item. The praising flag keeps a second request from
 * starting while one is pending.
 */
package com.torrerel.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.QandALouClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QandALouView extends LinearLayout{
	private CircleImageView portraitQ, portraitA;
	private TextView usernameQ, usernameA, contentQ, contentA, time, reply, praise, txtOpen;
	private ImageView imgPraise, imgOpen;
	private LinearLayout layoutPraise, layoutParent;
	private RelativeLayout layoutOpen;
	private QandALouClass mQandALouClass;
	private boolean isClcikAble = false;
	private boolean isPraised = false;
	/**
	 * Set when a praise request starts and cleared only when that request fails.
	 */
	private boolean praising = false;
	/**
	 * Holds the count that praiseAnim increments. It is parsed in isNotPraised only when the
	 * item's count is not "0".
	 */
	private int praiseNum = 0;
	private Context mContext;
	private static List<QandALouClass> sQandALouListsQandALouList = new ArrayList<QandALouClass>();


	public QandALouView(Context context,AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.item_qanda_lou,this,true);
		portraitQ = (CircleImageView) findViewById(R.id.portrait);
		portraitA = (CircleImageView) findViewById(R.id.portrait_famous);
		usernameQ = (TextView) findViewById(R.id.username);
		usernameA = (TextView) findViewById(R.id.username_famous);
		contentQ = (TextView) findViewById(R.id.content);
		contentA = (TextView) findViewById(R.id.content_famous);
		time = (TextView) findViewById(com.yuyh.library.R.id.time);
		reply = (TextView) findViewById(R.id.reply_num);
		praise = (TextView) findViewById(R.id.praise);
		txtOpen = (TextView) findViewById(R.id.txt_open);

		imgPraise = (ImageView) findViewById(R.id.image_praise);
		imgOpen = (ImageView) findViewById(R.id.image_open);


		layoutPraise = (LinearLayout) findViewById(R.id.layout_praise);
		layoutParent = (LinearLayout) findViewById(R.id.layout_parent);
		layoutOpen = (RelativeLayout) findViewById(R.id.layout_open);
	}
	public QandALouView(Context context) {
		this(context,null);
		mContext = context;
	}

	/**
	 *
	 * @param clickable 是否跳转
     */
	public synchronized void setLayout(QandALouClass qandALouClass, boolean clickable, boolean isPra){
		mQandALouClass = qandALouClass;
		isClcikAble = clickable;
		isPraised = isPra;
		init();
	}


	private void init(){
		portraitQ.setTag(mQandALouClass.portraitQ);
		ImageManager.setImage(portraitQ, mQandALouClass.portraitQ);
		portraitA.setTag(mQandALouClass.portraitA);
		ImageManager.setImage(portraitA, mQandALouClass.portraitA);
		usernameQ.setText(mQandALouClass.usernameQ);
		usernameA.setText(mQandALouClass.usernameA);
		contentQ.setText(PublicMethods.findEmoji(mQandALouClass.contentQ));
		contentA.setText(PublicMethods.findEmoji(mQandALouClass.contentA));
		time.setText(mQandALouClass.time);
		reply.setText(mQandALouClass.reply);

		// Order matters: isClickPraised sets the icon, colour and listener, isNotPraised writes
		// the count, and isLayoutShow measures the answer text after layout.
		isClickPraised();
		isNotPraised();
		isLayoutShow();

		portraitQ.setTag(R.id.linkurl, mQandALouClass.interspaceQ);
		portraitQ.setOnClickListener(OnClickToJump.getInstance());
		usernameQ.setTag(R.id.linkurl, mQandALouClass.interspaceQ);
		usernameQ.setOnClickListener(OnClickToJump.getInstance());
		portraitA.setTag(R.id.linkurl, mQandALouClass.interspacA);
		portraitA.setOnClickListener(OnClickToJump.getInstance());
		usernameA.setTag(R.id.linkurl, mQandALouClass.interspacA);
		usernameA.setOnClickListener(OnClickToJump.getInstance());

		// The whole entry becomes a link only when setLayout was given clickable = true.
		if(isClcikAble){
			layoutParent.setTag(R.id.linkurl, mQandALouClass.url);
			layoutParent.setOnClickListener(OnClickToJump.getInstance());
		}

	}
	private void postPraise(){
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult hresult) {
				// A non-200 status resets praising and shows a toast. A 200 reply whose body is
				// not JSON resets praising without a message. The parsed body is otherwise not
				// read.
				if(hresult.getCode() == 200){
					String resultHot = hresult.getResult();
					try {
						new JSONObject(resultHot);
						praiseAnim();
					} catch (JSONException e) {
						e.printStackTrace();
						praising = false;
					}
				}else {
					praising = false;
					Toast.makeText(mContext,"网络异常,请重试",Toast.LENGTH_SHORT).show();
				}
			}
		}).execute(new String[]{DPConfig.ClickZanHome+"/"+mQandALouClass.id});
	}


	/**
	 * 判断是否点击过赞
	 */
	private void isClickPraised(){

		// "0" makes the praise area clickable with the default icon and grey text, and "1" makes
		// it unclickable with the selected icon and red text. Any other value leaves these views
		// as they were.
		if(mQandALouClass.isPraise.equals("0")){
			layoutPraise.setClickable(true);
			imgPraise.setImageResource(R.drawable.dianzan_moren);
			praise.setTextColor(0xFF999999);

			layoutPraise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// praising is checked first, so a pending request blocks the login check too.
					// A request is sent only when callLogin returns true.
					if(!praising && PublicMethods.callLogin(getContext())){
						praising = true;
						postPraise();
					}
				}
			});

		}else if(mQandALouClass.isPraise.equals("1")){
			layoutPraise.setClickable(false);
			imgPraise.setImageResource(R.drawable.dianzan_xuanzhong);
			praise.setTextColor(0xFFE40000);
		}

	}

	private void isNotPraised(){
		// A "0" count leaves the layout's default text in place. Otherwise the count is shown and
		// parsed, for example "12" gives 12; a non-numeric string would throw
		// NumberFormatException.
		if(!mQandALouClass.praise.equals("0")){
			praise.setText(mQandALouClass.praise);
			praiseNum = Integer.parseInt(mQandALouClass.praise);
		}
	}

	private void praiseAnim(){

		imgPraise.setImageResource(R.drawable.dianzan_xuanzhong);
		// Scales from 1.0 to 1.2 on both axes over 500 ms. With no pivot arguments the scaling is
		// anchored at the view's top-left corner.
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f);
		sa.setDuration(500);
		imgPraise.startAnimation(sa);
		layoutPraise.setClickable(false);
		// For example, 12 becomes 13, and both the label and the item's praise field get "13".
		// isPraise becomes "1" so a later setLayout with this item shows it as praised.
		praiseNum += 1;
		praise.setTextColor(0xFFE40000);
		praise.setText(String.valueOf(praiseNum));
		mQandALouClass.isPraise = "1";
		mQandALouClass.praise = String.valueOf(praiseNum);
	}


	private void isLayoutShow(){
		// post defers the check until after layout, when getLineCount reflects the wrapped text;
		// before layout it returns 0.
		contentA.post(new Runnable() {
			@Override
			public void run() {
				if(contentA.getLineCount() > 2){
					layoutOpen.setVisibility(View.VISIBLE);

					layoutOpen.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// getMaxLines needs API 16, so below that the toggle does nothing.
							// Above two lines it collapses to 2, and otherwise it expands to 100.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
								if(contentA.getMaxLines() > 2){
									contentA.setMaxLines(2);
									txtOpen.setText("展开");
									imgOpen.setImageResource(R.drawable.chakanqitazhanghao_zhankai);
								}else {
									contentA.setMaxLines(100);
									txtOpen.setText("收起");
									imgOpen.setImageResource(R.drawable.shouqi_tubiao);
								}
							}
						}
					});
				}else {
					layoutOpen.setVisibility(View.GONE);
				}
			}
		});
	}


}
