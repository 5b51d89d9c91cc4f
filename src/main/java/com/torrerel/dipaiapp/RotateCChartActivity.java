/*
 * Lets the user write a hand record either as one free-text field (linearLayout1) or as five
 * labelled fields (linearLayout2), and on OK opens a preview activity with that text. A swap
 * between the two layouts turns the shared FrameLayout in two halves: applyRotation starts the
 * first half, DisplayNextView toggles both layouts when it ends and posts SwapViews, and SwapViews
 * calls showView to reveal the other layout and play the second half. index records which way the
 * next swap goes, and swapping with text entered first asks for confirmation and clears the
 * fields. Each standard row can be locked and dimmed through isOpen1 to isOpen5, and the
 * focusListener fields move focus and the soft keyboard between editors and their containers.
 */
package com.torrerel.dipaiapp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerel.widget.DPActivity;
import com.torrerel.widget.Rotate3D;

/**
 * 控制自定义牌谱和标准牌谱的旋转切换
 */
public class RotateCChartActivity extends DPActivity implements
		View.OnClickListener {

	/**
	 * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
	 */
	public static RotateCChartActivity instance = null;
	/**
	 * Free-text editor of the custom layout. OK with non-empty text makes it non-focusable, and
	 * focusListener makes it focusable again on the next tap.
	 */
	public EditText editTxtCard;
	private FrameLayout flContainer;
	private TextView txtCancle, txtCancle2, txtOK, txtOK2, txtInfo, txtPreflop,
			txtFlop, txtTurn, txtRiver;
	private EditText editTextInfo, editTextPreflop, editTextFlop, editTextTurn,
			editTextRiver;
	/**
	 * Snapshots of the editors' text, read again on each button tap; they are not kept in step
	 * with typing.
	 */
	private String editcardinfo, info, preflop, flop, turn, river;
	private LinearLayout linearLayout1, linearLayout2;
	private RelativeLayout layout1, layout2, layout3, layout4, layout5;
	private ImageView imgChange2, imgChangeState1, imgChangeState2,
			imgChangeState3, imgChangeState4, imgChangeState5, imgChange;
	/**
	 * Flag of row one (isOpen1); rows two to five use isClick2 to isClick5. True means the next
	 * tap switches that row to the dimmed, non-editable state.
	 */
	private boolean isClick = true;
	/**
	 * Same meaning as isClick, for the preflop, flop, turn and river rows. The focus listeners
	 * also read them, so a tap on a locked row's container does not give its editor focus.
	 */
	private boolean isClick2 = true, isClick3 = true, isClick4 = true,
			isClick5 = true;
	/**
	 * Direction of the next swap. 1 turns the container from 0 to 90 degrees and then shows
	 * linearLayout2; 0 turns from 0 to -90 and then shows linearLayout1. Every swap flips it.
	 */
	private int index = 1;
	/**
	 * bundle is used only by the standard OK. intent is replaced on each OK in either layout.
	 */
	private Bundle bundle;
	private Intent intent;

	/**
	 * initView must run before registerClickListener, because the latter attaches handlers to
	 * txtOK and imgChange, which initView looks up; in the other order those fields are still
	 * null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotatecchart);
		instance = this;
		initView();
		registerClickListener();
	}

	/**
	 * The static reference is cleared only while it still points here, so a newer instance created
	 * before this one is destroyed keeps its entry.
	 */
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Looks up the views of both layouts. The custom OK and change buttons get their handlers
		// in registerClickListener. The standard layout's buttons and row icons all go to this
		// activity's onClick, and each row container gets its own focus listener.
		flContainer = (FrameLayout) findViewById(R.id.framelayout);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		txtOK = (TextView) findViewById(R.id.cardchart_ok);
		txtCancle = (TextView) findViewById(R.id.cardchart_cancle);
		txtCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editTxtCard = (EditText) findViewById(R.id.edit_cardchart_custom);
		// Taps reach focusListener through this click listener, which is how the editor becomes
		// focusable again after OK has turned its focus off.
		editTxtCard.setOnClickListener(focusListener);
		editTxtCard.setClickable(true);
		imgChange = (ImageView) findViewById(R.id.img_cuscardchart_change);

		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		txtCancle2 = (TextView) findViewById(R.id.cardchart_cancle2);
		txtOK2 = (TextView) findViewById(R.id.cardchart_ok2);
		txtInfo = (TextView) findViewById(R.id.txt_info);
		txtPreflop = (TextView) findViewById(R.id.txt_preflop);
		txtFlop = (TextView) findViewById(R.id.txt_flop);
		txtTurn = (TextView) findViewById(R.id.txt_turn);
		txtRiver = (TextView) findViewById(R.id.txt_river);

		imgChange2 = (ImageView) findViewById(R.id.img_stdcardchart_change2);
		imgChangeState1 = (ImageView) findViewById(R.id.img_change_state1);
		imgChangeState2 = (ImageView) findViewById(R.id.img_change_state2);
		imgChangeState3 = (ImageView) findViewById(R.id.img_change_state3);
		imgChangeState4 = (ImageView) findViewById(R.id.img_change_state4);
		imgChangeState5 = (ImageView) findViewById(R.id.img_change_state5);
		layout1 = (RelativeLayout) findViewById(R.id.std_layout1);
		layout1.setOnClickListener(focusListener1);
		layout2 = (RelativeLayout) findViewById(R.id.std_layout2);
		layout2.setOnClickListener(focusListener2);
		layout3 = (RelativeLayout) findViewById(R.id.std_layout3);
		layout3.setOnClickListener(focusListener3);
		layout4 = (RelativeLayout) findViewById(R.id.std_layout4);
		layout4.setOnClickListener(focusListener4);
		layout5 = (RelativeLayout) findViewById(R.id.std_layout5);
		layout5.setOnClickListener(focusListener5);
		editTextInfo = (EditText) findViewById(R.id.edit_cardchart_info);
		editTextPreflop = (EditText) findViewById(R.id.edit_cardchart_preflop);
		editTextFlop = (EditText) findViewById(R.id.edit_cardchart_flop);
		editTextTurn = (EditText) findViewById(R.id.edit_cardchart_turn);
		editTextRiver = (EditText) findViewById(R.id.edit_cardchart_river);
		imgChange2.setOnClickListener(this);
		imgChangeState1.setOnClickListener(this);
		imgChangeState2.setOnClickListener(this);
		imgChangeState3.setOnClickListener(this);
		imgChangeState4.setOnClickListener(this);
		imgChangeState5.setOnClickListener(this);
		txtOK2.setOnClickListener(this);
		txtCancle2.setOnClickListener(this);
	}

	/**
	 * 给控件注册监听事件
	 */
	private void registerClickListener() {
		txtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text shows a toast (duration 0 is Toast.LENGTH_SHORT) and stays on this
				// screen. Otherwise the text goes under the key cuscardinfo to
				// CUSChartPreviewActivity.
				editcardinfo = editTxtCard.getText().toString();
				if (editcardinfo.length() == 0) {
					Toast.makeText(RotateCChartActivity.this, "请编辑牌谱", 0).show();
				} else {
					// Making the editor non-focusable drops its focus before the preview opens; a
					// later tap goes through focusListener to restore it.
					editTxtCard.setFocusable(false);
					Bundle bundle = new Bundle();
					bundle.putString("cuscardinfo", editcardinfo);
					intent = new Intent(RotateCChartActivity.this,
							CUSChartPreviewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		imgChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no text the layouts swap at once. With text, the dialog's positive button
				// empties the editor and then swaps, while the negative button leaves everything
				// as it is. For example, with index 1 the turn runs from 0 to 90 degrees, ends by
				// showing linearLayout2, and index becomes 0.
				editcardinfo = editTxtCard.getText().toString();
				if (editcardinfo.length() == 0) {
					if (index == 1) {
						applyRotation(1, 0, 90);
						index = 0;
					} else {
						applyRotation(0, 0, -90);
						index = 1;
					}
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							RotateCChartActivity.this);
					dialog.setTitle("确定切换至标准模式?");
					dialog.setMessage("切换后,您已输入的内容将被舍弃?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// The editor is emptied before the turn, so returning
											// to this layout later shows it blank.
											editTxtCard.setText(null);
											if (index == 1) {
												applyRotation(1, 0, 90);
												index = 0;
											} else {
												applyRotation(0, 0, -90);
												index = 1;
											}
										}
									})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Handles the standard layout's two buttons, its change icon and the five row icons; the
	 * custom layout's buttons have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_stdcardchart_change2:
			// The standard layout counts as empty only when all five fields are empty. Any one
			// non-empty field brings up the dialog, whose positive button clears all five, locked
			// rows included.
			info = editTextInfo.getText().toString();
			preflop = editTextPreflop.getText().toString();
			flop = editTextFlop.getText().toString();
			turn = editTextTurn.getText().toString();
			river = editTextRiver.getText().toString();
			if (info.length() == 0 && preflop.length() == 0
					&& flop.length() == 0 && turn.length() == 0
					&& river.length() == 0) {
				if (index == 1) {
					applyRotation(1, 0, 90);
					index = 0;
				} else {
					applyRotation(0, 0, -90);
					index = 1;
				}
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						RotateCChartActivity.this);
				dialog.setTitle("确定切换至标准模式?");
				dialog.setMessage("切换后,您已输入的内容将被舍弃?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										editTextInfo.setText(null);
										editTextPreflop.setText(null);
										editTextFlop.setText(null);
										editTextTurn.setText(null);
										editTextRiver.setText(null);
										if (index == 1) {
											applyRotation(1, 0, 90);
											index = 0;
										} else {
											applyRotation(0, 0, -90);
											index = 1;
										}
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
			break;
		case R.id.cardchart_cancle2:
			finish();
			break;
		case R.id.cardchart_ok2:
			// Locked rows are read too: isOpen1 to isOpen5 lock and recolour a field but leave its
			// text, so that text is still sent.
			info = editTextInfo.getText().toString();
			preflop = editTextPreflop.getText().toString();
			flop = editTextFlop.getText().toString();
			turn = editTextTurn.getText().toString();
			river = editTextRiver.getText().toString();

			if (info.length() == 0 && preflop.length() == 0
					&& flop.length() == 0 && turn.length() == 0
					&& river.length() == 0) {
				Toast.makeText(RotateCChartActivity.this, "请编辑牌谱", 0).show();
			} else {
				// All five keys are always put, and an empty field goes as an empty string. The
				// key stdcardprefolp is used exactly as spelled here.
				bundle = new Bundle();
				bundle.putString("stdcardinfo", info);
				bundle.putString("stdcardprefolp", preflop);
				bundle.putString("stdcardflop", flop);
				bundle.putString("stdcardturn", turn);
				bundle.putString("stdcardriver", river);
				intent = new Intent(RotateCChartActivity.this,
						STDChartPreviewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		// Each row icon toggles only its own row's lock state.
		case R.id.img_change_state1:
			isOpen1();
			break;
		case R.id.img_change_state2:
			isOpen2();
			break;
		case R.id.img_change_state3:
			isOpen3();
			break;
		case R.id.img_change_state4:
			isOpen4();
			break;
		case R.id.img_change_state5:
			isOpen5();
			break;
		}
	}

	/**
	 * 切换1
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen1() {
		// When isClick is true the row becomes locked: icon_yincang, no cursor, not focusable by
		// key or touch, the corners_20 background and dim colours. When false, icon_xianshicc,
		// focus, cursor and the normal colours come back. The branches are exclusive, so each call
		// changes the state exactly once; two taps on the first row's icon lock the row and then
		// unlock it, leaving isClick true.
		if (isClick) {
			imgChangeState1
					.setImageResource(R.drawable.icon_yincang);
			editTextInfo.setCursorVisible(false);
			// With both focus modes off, a tap on the field itself cannot give it focus, and
			// focusListener1 also refuses while isClick is false.
			editTextInfo.setFocusable(false);
			editTextInfo.setFocusableInTouchMode(false);
			// View.setBackground needs API 16, matching the JELLY_BEAN target on this method.
			layout1.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtInfo.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextInfo.setTextColor(getResources()
					.getColor(R.color.yincangtxt));
			isClick = false;
		} else if (!isClick) {
			imgChangeState1
					.setImageResource(R.drawable.icon_xianshicc);
			editTextInfo.setCursorVisible(true);
			editTextInfo.setFocusable(true);
			editTextInfo.setFocusableInTouchMode(true);
			layout1.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtInfo.setTextColor(getResources().getColor(R.color.white));
			editTextInfo.setTextColor(getResources().getColor(
					R.color.replyusername));
			isClick = true;
		}
	}

	/**
	 * 切换2
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen2() {
		// Same toggle as isOpen1, applied to the preflop row and isClick2; the editor keeps its
		// text while locked.
		if (isClick2) {
			imgChangeState2
					.setImageResource(R.drawable.icon_yincang);
			editTextPreflop.setCursorVisible(false);
			editTextPreflop.setFocusable(false);
			editTextPreflop.setFocusableInTouchMode(false);
			layout2.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtPreflop.setTextColor(getResources().getColor(R.color.txtsize1));

			editTextPreflop.setTextColor(getResources().getColor(
					R.color.yincangtxt));
			isClick2 = false;
		} else if (!isClick2) {
			imgChangeState2
					.setImageResource(R.drawable.icon_xianshicc);
			editTextPreflop.setCursorVisible(true);
			editTextPreflop.setFocusable(true);
			editTextPreflop.setFocusableInTouchMode(true);
			layout2.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtPreflop.setTextColor(getResources().getColor(R.color.white));
			editTextPreflop.setTextColor(getResources().getColor(
					R.color.replyusername));
			isClick2 = true;
		}
	}

	/**
	 * 切换3
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen3() {
		// Same toggle as isOpen1, applied to the flop row and isClick3.
		if (isClick3) {
			imgChangeState3
					.setImageResource(R.drawable.icon_yincang);
			editTextFlop.setCursorVisible(false);
			editTextFlop.setFocusable(false);
			editTextFlop.setFocusableInTouchMode(false);
			layout3.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtFlop.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextFlop.setTextColor(getResources()
					.getColor(R.color.yincangtxt));
			isClick3 = false;
		} else if (!isClick3) {
			imgChangeState3
					.setImageResource(R.drawable.icon_xianshicc);
			editTextFlop.setCursorVisible(true);
			editTextFlop.setFocusable(true);
			editTextFlop.setFocusableInTouchMode(true);
			layout3.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtFlop.setTextColor(getResources().getColor(R.color.white));
			editTextFlop.setTextColor(getResources().getColor(
					R.color.replyusername));
			isClick3 = true;
		}
	}

	/**
	 * 切换4
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen4() {
		// Same toggle as isOpen1, applied to the turn row and isClick4.
		if (isClick4) {
			imgChangeState4
					.setImageResource(R.drawable.icon_yincang);
			editTextTurn.setCursorVisible(false);
			editTextTurn.setFocusable(false);
			editTextTurn.setFocusableInTouchMode(false);
			layout4.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtTurn.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextTurn.setTextColor(getResources()
					.getColor(R.color.yincangtxt));
			isClick4 = false;
		} else if (!isClick4) {
			imgChangeState4
					.setImageResource(R.drawable.icon_xianshicc);
			editTextTurn.setCursorVisible(true);
			editTextTurn.setFocusable(true);
			editTextTurn.setFocusableInTouchMode(true);
			layout4.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtTurn.setTextColor(getResources().getColor(R.color.white));
			editTextTurn.setTextColor(getResources().getColor(
					R.color.replyusername));
			isClick4 = true;
		}
	}

	/**
	 * 切换5
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen5() {
		// Same toggle as isOpen1, applied to the river row and isClick5.
		if (isClick5) {
			imgChangeState5
					.setImageResource(R.drawable.icon_yincang);
			editTextRiver.setCursorVisible(false);
			editTextRiver.setFocusable(false);
			editTextRiver.setFocusableInTouchMode(false);
			layout5.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtRiver.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextRiver.setTextColor(getResources().getColor(
					R.color.yincangtxt));
			isClick5 = false;
		} else if (!isClick5) {
			imgChangeState5
					.setImageResource(R.drawable.icon_xianshicc);
			editTextRiver.setCursorVisible(true);
			editTextRiver.setFocusable(true);
			editTextRiver.setFocusableInTouchMode(true);
			layout5.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtRiver.setTextColor(getResources().getColor(R.color.white));
			editTextRiver.setTextColor(getResources().getColor(
					R.color.replyusername));
			isClick5 = true;
		}
	}

	/**
	 * 给视图添加动画
	 * 
	 * @param tag
	 *            1表示第一个视图跟第二个视图调用动画，0表示第二个视图跟第一个视图调用动画
	 */
	private void applyRotation(int tag, float start, float end) {
		// First half of a swap. It turns the whole container from start to end degrees about its
		// centre, with depth 500, over 200 ms, and passes true to Rotate3D where the second half
		// in showView passes false. For tag 1, with start 0 and end 90, the container ends edge-on
		// and DisplayNextView(1) then leads to linearLayout2 being shown.
		float centerX = flContainer.getWidth() / 2.0f;
		float centerY = flContainer.getHeight() / 2.0f;
		Rotate3D rotation = new Rotate3D(start, end, centerX, centerY, 500.0f,
				true);
		rotation.setDuration(200);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(tag));
		flContainer.startAnimation(rotation);
	}

	/**
	 * 负责处理显示的视图跟隐藏的视图
	 */
	private void showView(final LinearLayout showView,
			final LinearLayout hiddenView, int startDegree, int endDegree) {

		// The pivot comes from the incoming layout's own size, and a layout that was GONE can
		// report 0. measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED mode, so the
		// fallback takes the layout's natural size.
		float centerX = showView.getWidth() / 2.0f;
		float centerY = showView.getHeight() / 2.0f;
		float centerZ = 500.0f;
		/**
		 * 如果视图本身的宽高是0,则手动测量宽高
		 */
		if (centerX == 0.0f || centerY == 0.0f) {
			showView.measure(0, 0);
			centerX = showView.getMeasuredWidth() / 2.0f;
			centerY = showView.getMeasuredHeight() / 2.0f;
		}
		// Visibility is set before the animation starts, so the turn from the edge-on angle back
		// to 0 reveals the new layout. With tag 1 it runs from -90 to 0 and continues the
		// direction of the first half's 0 to 90.
		hiddenView.setVisibility(View.GONE);
		showView.setVisibility(View.VISIBLE);
		Rotate3D rotation = new Rotate3D(startDegree, endDegree, centerX,
				centerY, centerZ, false);

		rotation.setDuration(200);
		// The decelerating interpolator pairs with the accelerating first half, so the turn slows
		// as it comes back flat.
		rotation.setInterpolator(new DecelerateInterpolator());
		// The animation runs on flContainer, not on showView, so the whole container turns while
		// the pivot numbers come from showView.
		flContainer.startAnimation(rotation);

	}

	/**
	 * 控制linearlayout1和linearlayout2的显示和隐藏，所谓显示和隐藏是相对的，两者只显示其一
	 */
	private void adjustVisiable() {
		// Called from DisplayNextView before the posted SwapViews runs, so both layouts flip while
		// the container is edge-on. showView then sets both visibilities explicitly.
		if (linearLayout1.getVisibility() == View.VISIBLE) {
			linearLayout1.setVisibility(View.GONE);
		} else {
			linearLayout1.setVisibility(View.VISIBLE);
		}
		if (linearLayout2.getVisibility() == View.VISIBLE) {
			linearLayout2.setVisibility(View.GONE);
		} else {
			linearLayout2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Links the two halves of a swap by carrying applyRotation's tag to SwapViews once the first
	 * turn ends; the start and repeat callbacks do nothing.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {

		private final int tag;

		private DisplayNextView(int tag) {
			this.tag = tag;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation ani_linearLayout1) {

			// post defers SwapViews until after this callback returns, so adjustVisiable below
			// runs first.
			flContainer.post(new SwapViews(tag));
			adjustVisiable();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}

	/**
	 * Picks the layout for the second half: tag 0 brings back linearLayout1 turning from 90 to 0,
	 * and tag 1 brings in linearLayout2 turning from -90 to 0. Any other tag does nothing.
	 */
	private final class SwapViews implements Runnable {

		private final int tag;

		public SwapViews(int position) {
			tag = position;

		}

		@Override
		public void run() {
			/* 往前倒 */
			if (tag == 0) {
				showView(linearLayout1, linearLayout2, 90, 0);
			} else if (tag == 1) {
				showView(linearLayout2, linearLayout1, -90, 0);
			}

		}

	}

	/* 内部类监听 */
	View.OnClickListener focusListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap on a focused editor moves focus to linearLayout1 and hides the keyboard. A tap
			// on an unfocused one makes it focusable again, undoing what OK set, and asks for focus.
			if (v.hasFocus()) {// 改变前获得焦点 即外部editTxtCard
				linearLayout1.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {// editTxtCard未获得焦点
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
			}

		}
	};

	/**
	 * Attached to the first row's container, so v is the RelativeLayout, and hasFocus is true when
	 * the editor inside it holds focus. A tap then sends focus to linearLayout2 and hides the
	 * keyboard. Otherwise, only while isClick is true, the editor takes focus and toggleSoftInput
	 * flips the keyboard; a tap on a locked row does nothing.
	 */
	View.OnClickListener focusListener1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.hasFocus()) {// 改变前获得焦点
				linearLayout2.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
			} else if (isClick) {// 未获得焦点
				// requestFocus comes before the focus flags are set. With isClick true the editor
				// is already focusable, either from the start or because isOpen1 restored it, so
				// the request succeeds.
				editTextInfo.requestFocus();
				editTextInfo.setFocusable(true);
				editTextInfo.setFocusableInTouchMode(true);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}
	};

	/**
	 * Same as focusListener1 for the preflop row, gated by isClick2.
	 */
	View.OnClickListener focusListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.hasFocus()) {// 改变前获得焦点
				linearLayout2.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
			} else if (isClick2) {// 未获得焦点
				editTextPreflop.requestFocus();
				editTextPreflop.setFocusable(true);
				editTextPreflop.setFocusableInTouchMode(true);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}
	};

	/**
	 * Same as focusListener1 for the flop row, gated by isClick3.
	 */
	View.OnClickListener focusListener3 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.hasFocus()) {// 改变前获得焦点
				linearLayout2.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
			} else if (isClick3) {// 未获得焦点
				editTextFlop.requestFocus();
				editTextFlop.setFocusable(true);
				editTextFlop.setFocusableInTouchMode(true);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	};

	/**
	 * Same as focusListener1 for the turn row, gated by isClick4.
	 */
	View.OnClickListener focusListener4 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.hasFocus()) {// 改变前获得焦点
				linearLayout2.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
			} else if (isClick4) {// 未获得焦点
				editTextTurn.requestFocus();
				editTextTurn.setFocusable(true);
				editTextTurn.setFocusableInTouchMode(true);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}
	};

	/**
	 * Same as focusListener1 for the river row, gated by isClick5.
	 */
	View.OnClickListener focusListener5 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.hasFocus()) {// 改变前获得焦点
				linearLayout2.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
			} else if (isClick5) {// 未获得焦点
				editTextRiver.requestFocus();
				editTextRiver.setFocusable(true);
				editTextRiver.setFocusableInTouchMode(true);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}
	};
}
