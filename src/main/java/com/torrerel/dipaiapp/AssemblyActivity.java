/*
 * Runs a referral screen. On each resume it fetches the invitation summary and invitee list, then
 * shows either a logged-out layout or a logged-in one with the user's invite code, points totals
 * and per-invitee rows. setData drives the main views from the response and hands the invitee list
 * to the nested adapter, which binds rows and records each row's bar, counter and layout into
 * three activity-level lists by position. Claiming points, for one invitee or for all, goes
 * through the adapter's getPoints; on success it animates those recorded views and, as counting
 * starts, refetches with refresh set so only totals and rows are rebound. Sharing and copying the
 * code run from click handlers, and share results return through onActivityResult.
 */
package com.torrerel.dipaiapp;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.AssemblyClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssemblyActivity extends DPActivity implements View.OnClickListener {
	private  TextView txtNoPoints;
	/**
	 * Balance used by getTotalPoints: it starts at "22", loses each claimed amount when enough
	 * remains, and what is left becomes the claim button's text.
	 */
	private String pointsssss = "22";
	private ImageView back;
	private TextView txtH5;
	private LinearLayout layoutUnlogin,layoutNoFriends,layoutGroup;
	private RelativeLayout layoutLogin,layoutPoints,layoutUnloginInfo;
	private TextView txtGetPoints;
	private TextView txtCode, txtEdit, txtInfo,txtUnlogin;
	private ImageView imgCopy,imgShare,imgNodata;
	private ImageView imgUnlogin,imgShareCode,imgEditCode,imgFriends,imgGetPoints;

	private TextView txtPoints,txtFriends,txtTopPoints;
	/**
	 * Running total that getTotalPoints parses and adds to, so it must hold a number string before
	 * that method runs; Integer.parseInt throws on null or empty text.
	 */
	private String totalPoints;
	/**
	 * Basic section of the latest state "1" response, set in setData and read by the points
	 * helpers and shareWX; it stays null until such a response arrives, which is why shareWX
	 * checks it.
	 */
	private AssemblyClass mAssemblyClass;
	private DPListView2 mListView;
	private AssemblyAdapter mAdapter;
	private ScrollView sv;
	private View  line1,line2,line3,view1;
	/**
	 * Row views recorded by the adapter's getView, one per bound position, so getPoints can
	 * animate a row's points layout, counter text and bar image without looking the row up again.
	 */
	public List<RelativeLayout> layoutList = new ArrayList<RelativeLayout>();
	public List<TextView> txtList = new ArrayList<TextView>();
	public List<ImageView> imgList = new ArrayList<ImageView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_assembly);
		txtTopPoints = (TextView) findViewById(R.id.txt_top);
		txtCode = (TextView) findViewById(R.id.txt_code);
		txtEdit = (TextView) findViewById(R.id.txt_edit);
		txtInfo = (TextView) findViewById(R.id.txt_login);
		txtUnlogin = (TextView) findViewById(R.id.txt_unlogin);
		imgUnlogin = (ImageView) findViewById(R.id.info_unlogin);
		txtPoints = (TextView) findViewById(R.id.info_points);
		txtFriends = (TextView) findViewById(R.id.info_friends);
		txtGetPoints = (TextView) findViewById(R.id.get_points);
		txtNoPoints = (TextView) findViewById(R.id.get_nopoints);
		txtH5 = (TextView) findViewById(R.id.txt1);
		imgShare = (ImageView) findViewById(R.id.image_share);
		imgCopy = (ImageView) findViewById(R.id.image_copy);
		imgNodata = (ImageView) findViewById(R.id.image_info);
		imgShareCode = (ImageView) findViewById(R.id.image_sharecode);
		imgEditCode = (ImageView) findViewById(R.id.image_editcode);
		imgFriends = (ImageView) findViewById(R.id.image_friends);
		imgGetPoints = (ImageView) findViewById(R.id.image_getpoints);

		back = (ImageView) findViewById(R.id.img_vipback);
		mListView = (DPListView2) findViewById(R.id.invitee_list);
		layoutUnlogin = (LinearLayout) findViewById(R.id.layout_unlogin);
		layoutLogin = (RelativeLayout) findViewById(R.id.layout_login);
		layoutUnloginInfo = (RelativeLayout) findViewById(R.id.layout_unlogininfo);
		layoutPoints = (RelativeLayout) findViewById(R.id.layout_points);
		layoutNoFriends = (LinearLayout) findViewById(R.id.layout_nofriends);
		layoutGroup = (LinearLayout) findViewById(R.id.layout_group);
		view1 = (View) findViewById(R.id.view123);
		line1 = (View) findViewById(R.id.line1);
		line2 = (View) findViewById(R.id.line2);
		line3 = (View) findViewById(R.id.line3);
		sv = (ScrollView) findViewById(R.id.scrollview);
		sv.smoothScrollTo(0, 0);
		mAdapter = new AssemblyAdapter(this);
		mListView.setAdapter(mAdapter);
		// Keeps the list from taking focus inside the ScrollView, which would otherwise scroll the
		// page to the list when its rows appear.
		mListView.setFocusable(false);
		back.setOnClickListener(this);
		txtEdit.setOnClickListener(this);
		txtH5.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgCopy.setOnClickListener(this);
		imgUnlogin.setOnClickListener(this);
		layoutUnloginInfo.setOnClickListener(this);


	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches each time the screen returns, with refresh false so the whole layout, login
		// state and invite code included, is rebuilt from the new response.
		getData(false);
	}

	/**
	 * refresh false rebuilds the whole logged-in layout from the response; refresh true, requested
	 * after a claim, rebinds only the totals and the invitee rows.
	 */
	private void getData(final boolean refresh) {
		// When connected, the loading view is dismissed when the request finishes. When offline
		// it is dismissed and the dialog shows, but the request is still sent.
		PublicMethods.showLoading(layoutGroup);
		if (!PublicMethods.isNetworkConnected(this)) {
			PublicMethods.noNetworkDialog(this);
			PublicMethods.dismissLoading(layoutGroup);
		}
		ClHttpGet get = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult httpResult) {
				PublicMethods.dismissLoading(layoutGroup);
				// Only a 200 response is parsed; other codes and unparsable bodies leave the
				// screen unchanged, with the loading view already dismissed.
				if (httpResult.getCode() == 200) {
					String result = httpResult.getResult();
					JSONObject json = null;
					try {
						json = new JSONObject(result);
						setData(json, refresh);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		get.execute(DPConfig.AssemblyHome);
	}

	/**
	 * Branches on the response's state field: "99" selects the logged-out layout, "1" fills the
	 * logged-in one, and any other value changes no views.
	 */
	private void setData(JSONObject json, boolean refresh) {
		// Runs before the state branches; when the helper reports success every activity tracked
		// by ActivityCollector is finished, while failure lets this screen continue.
		PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
			@Override
			public void success() {
				ActivityCollector.finishAll();
			}
			@Override
			public void failed() {}
		});
		if (json.optString("state").equals("99")){
			txtUnlogin.setVisibility(View.VISIBLE);
			layoutUnloginInfo.setVisibility(View.VISIBLE);
			layoutUnlogin.setVisibility(View.VISIBLE);
			layoutPoints.setVisibility(View.GONE);
			imgUnlogin.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.GONE);
			txtInfo.setVisibility(View.GONE);
			// Logged out, the points panel and logged-in layout are hidden and each of the four
			// step icons gets one fixed image.
			imgShareCode.setImageResource(R.drawable.fenxianglingpaimoren);
			imgEditCode.setImageResource(R.drawable.tianxielingpaimoren);
			imgFriends.setImageResource(R.drawable.huoqujifenmoren);
			imgGetPoints.setImageResource(R.drawable.jianglishifangmoren);

		}else if(json.optString("state").equals("1")){
			JSONObject jsonObject = json.optJSONObject("data");
			// A state "1" reply with null data, or with data but no basic section, changes no
			// views.
			if(!json.isNull("data")){
				mAssemblyClass = AssemblyClass.convertJsonObject(jsonObject.optJSONObject("basic"));
				List<AssemblyClass.AssemblyUser> assemblyUserList = AssemblyClass.AssemblyUser.convertJsonArray(jsonObject.optJSONArray("user"));
				if(!jsonObject.isNull("basic")){
					// After a claim only totals and rows are rebound; the recorded lists are
					// emptied first so getView records the new rows from index 0 against the new
					// data.
					if(refresh){
						imgList.clear();
						txtList.clear();
						layoutList.clear();
						getTotalPoints2(mAssemblyClass.getPoints,mAssemblyClass.totalPoints);
				   	mAdapter.setData(assemblyUserList);
						mListView.finishiLoad(3);
					}else{
						// Stores the claimable amount in the private cache under GET_POINTS before
						// the layout is rebuilt.
						DPCache.putPrivateData(DPConfig.GET_POINTS,mAssemblyClass.getPoints);
						layoutUnloginInfo.setVisibility(View.GONE);
						layoutLogin.setVisibility(View.VISIBLE);
						imgUnlogin.setVisibility(View.GONE);
						txtUnlogin.setVisibility(View.GONE);
						txtTopPoints.setText(mAssemblyClass.integral);
						txtCode.setText(mAssemblyClass.code);
						// isInvited "0" shows the panel for entering someone's code; any other
						// value hides it and names the inviter instead.
						if(mAssemblyClass.isInvited.equals("0")){
							layoutUnlogin.setVisibility(View.VISIBLE);
							txtInfo.setVisibility(View.GONE);
						}else{
							layoutUnlogin.setVisibility(View.GONE);
							txtInfo.setVisibility(View.VISIBLE);
							txtInfo.setText("已被"+ mAssemblyClass.username +"邀请");
						}
						// With no invitees line1 turns red, the points panel is hidden and the
						// no-friends view shows; with at least one, line3 turns red, the points
						// panel and invite count show and the rows are bound.
						if(assemblyUserList.size() == 0){
							layoutNoFriends.setVisibility(View.VISIBLE);
							layoutPoints.setVisibility(View.GONE);
							line1.setBackgroundColor(0xFFE40000);
							imgShareCode.setImageResource(R.drawable.fenxiangpingpai);
							imgEditCode.setImageResource(R.drawable.tianxielingpai);
							imgFriends.setImageResource(R.drawable.huoqujifenmoren);
							imgGetPoints.setImageResource(R.drawable.jianglishifangmoren);

						}else if(assemblyUserList.size() >0 ){
							line3.setBackgroundColor(0xFFE40000);
							imgShareCode.setImageResource(R.drawable.fenxianglingpaimoren);
							imgEditCode.setImageResource(R.drawable.tianxielingpaimoren);
							imgFriends.setImageResource(R.drawable.huoqujifen);
							imgGetPoints.setImageResource(R.drawable.jianglishifang);
							layoutNoFriends.setVisibility(View.GONE);
							layoutPoints.setVisibility(View.VISIBLE);
							txtFriends.setText("您已成功邀请"+mAssemblyClass.sumUsers+"人");
						// Same reset as the refresh path: recorded row views are dropped before
						// setData so getView refills them in step with the new list.
						imgList.clear();
						txtList.clear();
						layoutList.clear();
					getTotalPoints2(mAssemblyClass.getPoints,mAssemblyClass.totalPoints);
						mAdapter.setData(assemblyUserList);
						mListView.finishiLoad(3);
					}else{
						mListView.finishiLoad(2);
					}
					}
				}
			}
		}
	}

	/**
	 * Writes "您已累计获取<show>积分" with only the number in red, and uses get, the claimable amount, to
	 * choose between the claim-all button and the no-points text. The span starts at 6, the prefix
	 * length, and ends two characters from the end, before the suffix: with show "150" the text
	 * has 11 characters and the span covers indices 6 to 9, exactly "150".
	 */
	private void getTotalPoints2(String get,String show){
		String text = "您已累计获取"+ show + "积分";
		SpannableString builder = new SpannableString(text);
		builder.setSpan(new ForegroundColorSpan(0xFFE40000), 6, text.length() -2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtPoints.setText(builder);
		// Callers pass mAssemblyClass.getPoints as get, so this length check guards the parse
		// below; an empty value leaves both views unchanged.
		if(mAssemblyClass.getPoints.length() >0 ){
			int nowPoints = Integer.parseInt(get);
			if(nowPoints > 0){
				txtNoPoints.setVisibility(View.GONE);
				txtGetPoints.setVisibility(View.VISIBLE);
				// The click listener is attached only here, so the claim-all button responds once
				// a positive amount has been shown.
				txtGetPoints.setOnClickListener(this);
				txtGetPoints.setText("全部领取(" +String.valueOf(nowPoints)+")");
			}else {
				txtNoPoints.setVisibility(View.VISIBLE);
				txtGetPoints.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Adds points to totalPoints and shows the new total with the same red span, then, if
	 * pointsssss covers points, subtracts them and shows the remainder on the claim button.
	 * Example: totalPoints "100", points "22" and pointsssss "22" give a total of 122 and a
	 * remainder of 0, which hides the button and shows the no-points text.
	 */
	private void getTotalPoints(String points) {
		String allPoints = String.valueOf(Integer.parseInt(totalPoints)+Integer.parseInt(points));
		totalPoints = allPoints;
		String text = "您已累计获取"+ allPoints + "积分";
		SpannableString builder = new SpannableString(text);
		builder.setSpan(new ForegroundColorSpan(0xFFE40000), 6, text.length() -2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtPoints.setText(builder);
		// When pointsssss is smaller than points the total still grows but the balance and button
		// stay as they were.
		if(mAssemblyClass.getPoints.length() > 0 && Integer.parseInt(pointsssss) >= Integer.parseInt(points)){
			  int nowPoints =Integer.parseInt(pointsssss) - Integer.parseInt(points);
			  pointsssss = String.valueOf(nowPoints);
			  if(nowPoints >0){
				  txtNoPoints.setVisibility(View.GONE);
				  txtGetPoints.setVisibility(View.VISIBLE);
				  txtGetPoints.setOnClickListener(this);
				  txtGetPoints.setText(String.valueOf(nowPoints));
			  }else{
				  txtNoPoints.setVisibility(View.VISIBLE);
				  txtGetPoints.setVisibility(View.GONE);
			  }
		}
		
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.img_vipback:
			finish();
			break;
		// The logged-out info panel and its image (info_unlogin below) both open login.
		case R.id.layout_unlogininfo:
			callLogin();
			break;
		case R.id.txt1:
			goH5();
			break;
		case R.id.image_share:
			shareWX();
			break;
		case R.id.image_copy:
			PublicMethods.onClickCopy(this, txtCode.getText().toString(),
					"复制成功，可以发给朋友们了!");
			break;
		case R.id.txt_edit:
			editCode();
			break;
		case R.id.info_unlogin:
			callLogin();
			break;
		// Id "0" makes getPoints treat the claim as covering all rows and animate every recorded
		// row; the position argument is then not read.
		case R.id.get_points:
			mAdapter.getPoints("0",0);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the explanation page in the in-app web view activity, passing the address and page
	 * title as the weburl and title extras.
	 */
	private void goH5() {
		Intent it = new Intent(this, VIPPlatformH5Activity.class);
		// 活动详细url
		it.putExtra("weburl", DPConfig.AsseExplain);
		it.putExtra("title", "详细");
		startActivity(it);

	}

	/**
	 * Editing the invite code needs a login; without one the login flow opens instead.
	 */
	private void editCode() {
		if (PublicMethods.isUserLogin()) {
			Intent intent = new Intent(this, EditCodeActivity.class);
			startActivity(intent);
		} else {
			callLogin();
		}
	}
	private void callLogin(){
		PublicMethods.callLogin(this);
	}
	/**
	 * Shares a text with the cached username and the invite code to WEIXIN; nothing is shared
	 * while mAssemblyClass or its code is null, as before the first successful load, and a
	 * logged-out user is sent to login.
	 */
	private void shareWX(){
		if(PublicMethods.isUserLogin()){
			if(mAssemblyClass != null && mAssemblyClass.code != null){
				new ShareAction(this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.withText(DPCache.getPrivateData("username") + "邀请你加入他的集结号，点击www.rally-app.example下载底牌APP，打开服务-集结号-填写令牌"+mAssemblyClass.code+"即可加入!")
						.setCallback(umShareListener)
						.share();
			}
		}else{
			callLogin();
		}
	}
	/**
	 * Reports the share outcome with a short toast for success, failure and cancel; the start of a
	 * share shows nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(AssemblyActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AssemblyActivity.this,
					"分享失败", Toast.LENGTH_SHORT).show();
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(AssemblyActivity.this,
					"分享取消", Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK gets the results of activities it launched through this forwarding, which
		// lets the share finish and report to umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds one row per invitee with avatar, name, a bar toward that invitee's integral and a
	 * claim button, and owns the claim request and its animations. Shared fields such as length
	 * and integral are set per bind or per claim and read by animaProgress, so each must be set
	 * right before animaProgress runs for a row.
	 */
	public class AssemblyAdapter extends BaseAdapter{
		private List<AssemblyClass.AssemblyUser> assemblyList = new ArrayList<AssemblyClass.AssemblyUser>();
		/**
		 * Bar length from CVTD.getSize(542), set on each bind; animaProgress maps points onto it
		 * at length per 1000 points.
		 */
		public int length;
		private AssemblyClass.AssemblyUser  assembilClass;
		private float rate;
		int integral = 0;
		public Context mContext;
		public AssemblyAdapter( Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return assemblyList.size();
		}

		@Override
		public Object getItem(int i) {
			return assemblyList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; getPoints uses the invitee's own id field instead.
			return 0;
		}

		@Override
		public View getView(final int position, View view1, ViewGroup viewGroup) {
			ViewHolder viewHolder = null;
			// A new row inflates item_assembly and caches its views in a tagged holder; a recycled
			// row takes them back from the tag.
			if (view1 == null){
				viewHolder = new ViewHolder();
				view1 = CVTD.resConvertView(mContext, R.layout.item_assembly);

				viewHolder.layoutPoints = (RelativeLayout) view1.findViewById(R.id.layout_points);
				viewHolder.portrait = (CircleImageView) view1.findViewById(R.id.image_portrait);
			    viewHolder.username = (TextView) view1.findViewById(R.id.username);
				viewHolder.points = (TextView) view1.findViewById(R.id.get_points);
				viewHolder.nopoints = (TextView) view1.findViewById(R.id.no_points);
				viewHolder.showPoints = (TextView) view1.findViewById(R.id.txt_points);
				viewHolder.endPoints = (TextView) view1.findViewById(R.id.point_end);
                viewHolder.imgBackground = (ImageView) view1.findViewById(R.id.view_points);
				view1.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view1.getTag();
			}
			// Rows are bound only outside a measure pass. Every bind records into imgList,
			// layoutList and txtList, so binding while measuring would record measuring views.
			if(!((DPListView2)viewGroup).isOnMeasure) {
				assembilClass = assemblyList.get(position);
				length = CVTD.getSize(542);
				// integral is reset for each row and set only when this row's value is present and
				// positive. Otherwise it stays 0 and animaProgress does not stretch the bar.
				integral = 0;
				if(assembilClass.integral != null){
					if(Integer.parseInt(assembilClass.integral) >0){
						integral = Integer.parseInt(assembilClass.integral);
						rate = length/integral;
					}
				}
					// Rows with earned points show the panel and animate from 0 up to nowPoints
					// with isAnimation false, so binding never triggers a refetch; rows at zero
					// hide the panel but keep its space with INVISIBLE.
					if (Integer.parseInt(assembilClass.nowPoints) > 0) {
						viewHolder.layoutPoints.setVisibility(View.VISIBLE);
						animaProgress(false, viewHolder.imgBackground,viewHolder.layoutPoints,viewHolder.showPoints, 0, Integer.parseInt(assembilClass.nowPoints));
					} else {
						viewHolder.layoutPoints.setVisibility(View.INVISIBLE);
					}
				viewHolder.portrait.setTag(assembilClass.picname);
				ImageManager.setImage(viewHolder.portrait,assembilClass.picname);
				viewHolder.username.setText(assembilClass.name);
				// getPoints above zero shows the claim button with that amount; zero or less shows
				// the no-points text.
				if(Integer.parseInt(assembilClass.getPoints) >0){
					viewHolder.points.setVisibility(View.VISIBLE);
						viewHolder.nopoints.setVisibility(View.GONE);
					viewHolder.points.setText("领取" + assembilClass.getPoints + "积分");
				}else{
					viewHolder.points.setVisibility(View.GONE);
					viewHolder.nopoints.setVisibility(View.VISIBLE);
				}
				viewHolder.endPoints.setText(assembilClass.integral);
				final ViewHolder finalHolder = viewHolder;
				// A new listener is attached on every bind, so a recycled view claims for the
				// position it now shows. The button is hidden and the no-points text shown at
				// once, before the server replies.
				viewHolder.points.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPoints(assemblyList.get(position).id,position);
						finalHolder.points.setVisibility(View.GONE);
						finalHolder.nopoints.setVisibility(View.VISIBLE);

					}
				});
					// These entries make the three lists parallel to assemblyList by index.
					// getPoints reads them by position, so they must be cleared whenever the
					// adapter data is replaced.
					if (position < imgList.size()) {
						imgList.set(position, viewHolder.imgBackground);
						layoutList.set(position, viewHolder.layoutPoints);
						txtList.set(position, viewHolder.showPoints);
					} else {
						imgList.add(viewHolder.imgBackground);
						layoutList.add(viewHolder.layoutPoints);
						txtList.add(viewHolder.showPoints);
					}
			}
			return view1;
		}

		/**
		 * Copies the items into the adapter's own list, so later changes to the caller's list do
		 * not reach the rows, then redraws; synchronized makes concurrent setData calls run one at
		 * a time.
		 */
		public synchronized void setData(List<AssemblyClass.AssemblyUser> list) {
			assemblyList.clear();
			for (AssemblyClass.AssemblyUser item : list) {
				assemblyList.add(item);
			}
			this.notifyDataSetChanged();
		}
		class ViewHolder {
			CircleImageView portrait;
			TextView username;
			RelativeLayout layoutPoints;
			TextView points;
			ImageView imgBackground;
			TextView nopoints;
			TextView showPoints;
			TextView endPoints;
		}
		/**
		 * Runs three one-second animations on one row: the points layout slides along x from
		 * length*start/1000 to length*end/1000, the bar image scales in x from 0 to end/integral,
		 * and the counter counts from start to end. Positions use integer division before becoming
		 * float: with length 542, start 300 and end 500, the layout moves from 162 to 271.
		 */
		private void animaProgress(final boolean isAnimation,final ImageView image, final RelativeLayout relativeLayout, final TextView showPoints, final int start, final int end){
			float s = length*start/1000;
			float m = length*end/1000;
			float f  = length*(Integer.parseInt(assembilClass.getPoints)+ start)/1000;
			TranslateAnimation ta2 = new TranslateAnimation(s,m,0,0);
			ta2.setDuration(1000);
			// setFillAfter keeps both views at their final position and scale after the animation
			// instead of snapping back.
			ta2.setFillAfter(true);
			relativeLayout.startAnimation(ta2);
			// The x scale runs from 0 to end/integral. The float cast keeps the fraction: end 300
			// and integral 600 give 0.5. integral is the adapter field set for the animated row;
			// without a positive value the bar stays empty.
			ScaleAnimation sa = new ScaleAnimation(0f,integral > 0 ? (float) end/integral : 0f,1f,1f);
			sa.setDuration(1000);
			sa.setFillAfter(true);
			image.startAnimation(sa);
			ValueAnimator va = new ValueAnimator();
			va = ValueAnimator.ofInt(start,end);
			va.setDuration(1000);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					showPoints.setText(animation.getAnimatedValue().toString());
				}
			});
			va.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// A claim passes true, so getData(true) is requested as counting starts and
					// reloads totals and rows while the animations run; binds from getView pass
					// false and never refetch.
					if(isAnimation){
						getData(true);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			va.start();
		}

		/**
		 * Sends the claim to GetExperience/id. On a 200 reply with state "1", id "0" animates
		 * every recorded row from nowPoints to nowPoints plus getPoints, any other id animates
		 * only the row at position, and a success toast follows. A non-200 reply or unparsable
		 * body shows a failure toast; a 200 reply with another state shows nothing.
		 */
		private void getPoints(final String id, final int position){
			ClHttpGet get = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
				@Override
				public void httpGetFinish(ClHttpResult httpResult) {
					if (httpResult.getCode() == 200) {
						String result = httpResult.getResult();
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(AssemblyActivity.this,"领取失败",Toast.LENGTH_SHORT).show();
						}
						if(jsonObject != null && jsonObject .optString("state").equals("1")){
							if(id.equals("0")){
							// Loops over imgList, the recorded rows, and reads assemblyList at the
							// same index, relying on the two lists being parallel.
							for (int i = 0; i< imgList.size();i++){
								       int start = Integer.parseInt(assemblyList.get(i).nowPoints);
								       int end =  Integer.parseInt(assemblyList.get(i).nowPoints)+ Integer.parseInt(assemblyList.get(i).getPoints);
										// integral is set to this row's own maximum before each
										// animaProgress call, because the scale reads the shared
										// field: nowPoints 300, getPoints 200 and integral 1000
										// scale the bar to 0.5.
										integral = maxOf(assemblyList.get(i));
										animaProgress(true,imgList.get(i), layoutList.get(i), txtList.get(i),start,end);
									}

							}else{
								int start = Integer.parseInt(assemblyList.get(position).nowPoints);
								int end =  Integer.parseInt(assemblyList.get(position).nowPoints)+ Integer.parseInt(assemblyList.get(position).getPoints);
								integral = maxOf(assemblyList.get(position));
								animaProgress(true,imgList.get(position), layoutList.get(position), txtList.get(position),start,end);
									}
						Toast.makeText(AssemblyActivity.this,"领取成功",Toast.LENGTH_SHORT).show();

						}
					}else{
						Toast.makeText(AssemblyActivity.this,"领取失败",Toast.LENGTH_SHORT).show();
					}
				}
			});
			get.execute(DPConfig.GetExperience + "/" +id);
		}

		/**
		 * Returns the invitee's integral when present and positive, else 0, which makes
		 * animaProgress leave that bar at zero width.
		 */
		private int maxOf(AssemblyClass.AssemblyUser user) {
			if (user.integral != null && Integer.parseInt(user.integral) > 0) {
				return Integer.parseInt(user.integral);
			}
			return 0;
		}
	}


}
