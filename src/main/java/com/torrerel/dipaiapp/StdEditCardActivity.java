/*
 * Edits a card chart in five text sections (info, preflop, flop, turn, river), each of which can
 * be locked or unlocked, and then either sends the text on for preview or switches to a custom
 * editor. OK reads all five fields and shows a toast if every one is empty. Otherwise it packs
 * them, with the incoming "createfrom" extra, into a Bundle and starts STDChartPreviewActivity,
 * leaving this activity open. The change image opens CusEditCardActivity and finishes this one
 * through finish1, asking for confirmation first if any field has text. Each section's isClick
 * flag is shared by its isOpen toggle and its row focus listener.
 */
package com.torrerel.dipaiapp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerel.widget.DPActivity;

public class StdEditCardActivity extends DPActivity implements View.OnClickListener {
	/**
	 * Set to the newest created instance in onCreate, so other code can reach this activity
	 * through the class; nothing in this class clears it again.
	 */
	public static StdEditCardActivity instance = null;
	private LinearLayout homelayout;
	/**
	 * bundle and intent are rebuilt on each OK or switch action; the dialog's positive listener
	 * also overwrites intent.
	 */
	private Bundle bundle;
	private Intent intent;
	private TextView txtInfo, txtPreflop, txtFlop, txtTurn, txtRiver;
	private TextView txtCancle, txtOK;
	private ImageView imgChange;
	private ImageView imgChangeState1, imgChangeState2, imgChangeState3,
			imgChangeState4, imgChangeState5;
	private RelativeLayout layout1, layout2, layout3, layout4, layout5;
	private EditText editTextInfo, editTextPreflop, editTextFlop,
			editTextTurn, editTextRiver;
	/**
	 * Lock state of the info section, toggled by isOpen1; isClick2 to isClick5 do the same for the
	 * other sections. When it is true the next toggle locks its section; when false it unlocks it.
	 */
	private boolean isClick = true;
	/**
	 * All five flags start true, so every section is unlocked on entry and the first tap on its
	 * lock icon locks it.
	 */
	private boolean isClick2 = true, isClick3 = true, isClick4 = true, isClick5 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_std_edit_card);
		instance = this;

		init();
	}

	/**
	 * Looks up every view and wires the listeners. Row layouts get their own focus listeners,
	 * while the lock icons, the change image and both buttons share this activity's onClick, which
	 * dispatches on view id. It must run after setContentView, or the lookups find nothing.
	 */
	private void init() {
		homelayout = (LinearLayout) findViewById(R.id.home_layout);
		txtCancle = (TextView) findViewById(R.id.cardchart_cancle);
		txtOK = (TextView) findViewById(R.id.cardchart_ok);
		txtInfo = (TextView) findViewById(R.id.txt_info);
		txtPreflop = (TextView) findViewById(R.id.txt_preflop);
		txtFlop = (TextView) findViewById(R.id.txt_flop);
		txtTurn = (TextView) findViewById(R.id.txt_turn);
		txtRiver = (TextView) findViewById(R.id.txt_river);
		imgChange = (ImageView) findViewById(R.id.img_stdcardchart_change);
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

		imgChange.setOnClickListener(this);
		imgChangeState1.setOnClickListener(this);
		imgChangeState2.setOnClickListener(this);
		imgChangeState3.setOnClickListener(this);
		imgChangeState4.setOnClickListener(this);
		imgChangeState5.setOnClickListener(this);
		txtOK.setOnClickListener(this);
		txtCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String info, preflop, flop, turn, river;
		// Dispatch is by view id; ids not listed reach default and are ignored.
		switch (v.getId()) {
		case R.id.cardchart_cancle:
			finish1();
			break;
		case R.id.cardchart_ok:
			// createfrom is passed through unchanged; if the extra is absent, the preview gets a
			// null string under that key.
			String createfrom = this.getIntent().getStringExtra("createfrom");
			info = editTextInfo.getText().toString();
			preflop = editTextPreflop.getText().toString();
			flop = editTextFlop.getText().toString();
			turn = editTextTurn.getText().toString();
			river = editTextRiver.getText().toString();
			// The emptiness test uses raw length, so a field holding only spaces counts as filled.
			// For example, info " " with the other four empty passes and opens the preview.
			if (info.length() == 0 && preflop.length() == 0
					&& flop.length() == 0 && turn.length() == 0
					&& river.length() == 0) {
				Toast.makeText(this, "请编辑牌谱", Toast.LENGTH_SHORT).show();
				break;
			}
			bundle = new Bundle();
			bundle.putString("stdcardinfo", info);
			// The preflop key is spelled "stdcardprefolp"; anything reading this Bundle has to use
			// that exact spelling.
			bundle.putString("stdcardprefolp", preflop);
			bundle.putString("stdcardflop", flop);
			bundle.putString("stdcardturn", turn);
			bundle.putString("stdcardriver", river);
			bundle.putString("createfrom", createfrom);
			intent = new Intent(this, STDChartPreviewActivity.class);
			intent.putExtras(bundle);
			// No finish follows here, so this activity stays on the back stack under the preview;
			// only cancel or a mode switch finishes it.
			startActivity(intent);
			break;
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
		case R.id.img_stdcardchart_change:
			info = editTextInfo.getText().toString();
			preflop = editTextPreflop.getText().toString();
			flop = editTextFlop.getText().toString();
			turn = editTextTurn.getText().toString();
			river = editTextRiver.getText().toString();
			// With every field empty there is nothing to discard, so the switch to the custom
			// editor happens at once, with no dialog, and passes the same createfrom extra as the
			// confirmed path.
			if (info.length() == 0 && preflop.length() == 0
					&& flop.length() == 0 && turn.length() == 0
					&& river.length() == 0) {
				intent = new Intent(this, CusEditCardActivity.class);
				intent.putExtra("createfrom", getIntent().getStringExtra("createfrom"));
				startActivity(intent);
				finish1();
				// Called after startActivity and finish1 so the custom editor enters with
				// cchart_start and this screen leaves with no animation (0).
				overridePendingTransition(R.anim.cchart_start, 0);
				break;
			}
			// If any field has text, confirmation is needed: the switch and the finish happen only
			// in the positive button's listener, while the negative button just dismisses the
			// dialog and the text stays.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("确定切换至自定义模式?");
			dialog.setMessage("切换后,您已输入的内容将被舍弃?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									// Clears all five fields, which matches the dialog's warning
									// that the typed input is thrown away.
									editTextInfo.setText(null);
									editTextPreflop.setText(null);
									editTextFlop.setText(null);
									editTextTurn.setText(null);
									editTextRiver.setText(null);
									intent = new Intent(
											StdEditCardActivity.this,
											CusEditCardActivity.class);
									// getIntent resolves to the activity's intent, because the
									// anonymous listener has no such method, so the original
									// createfrom extra is forwarded.
									intent.putExtra("createfrom", getIntent().getStringExtra("createfrom"));
									startActivity(intent);
									finish1();
									overridePendingTransition(
											R.anim.cchart_start, 0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		default:
			break;
		}
	}

	/**
	 * Toggles the info section between locked and unlocked, driven by isClick. Locking swaps the
	 * icon, hides the cursor, makes the field unfocusable by touch and key, sets the row to the
	 * cardchart_corners_20 background and dims the label and field colours; unlocking restores
	 * each of these. For example, the first tap with isClick true locks it and sets the flag
	 * false, and the second tap unlocks it and sets it true. The text is never changed.
	 * setBackground needs API 16, which is what the JELLY_BEAN TargetApi covers.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen1() {
		if (isClick == true) {
			imgChangeState1.setImageResource(R.drawable.icon_xianshicc);
			editTextInfo.setCursorVisible(false);
			// With both focus flags off, the field can't be focused by tap or key, so a locked
			// section can't be edited.
			editTextInfo.setFocusable(false);
			editTextInfo.setFocusableInTouchMode(false);
			layout1.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtInfo.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextInfo
					.setTextColor(getResources().getColor(R.color.yincangtxt));
			isClick = false;
		} else if (isClick == false) {
			imgChangeState1.setImageResource(R.drawable.icon_yincang);
			editTextInfo.setCursorVisible(true);
			editTextInfo.setFocusable(true);
			editTextInfo.setFocusableInTouchMode(true);
			layout1.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtInfo.setTextColor(getResources().getColor(R.color.white));
			editTextInfo.setTextColor(getResources().getColor(R.color.replyusername));
			isClick = true;
		}
	}

	/**
	 * Same lock toggle as isOpen1, for the preflop section; it flips the isClick2 flag.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen2() {
		if (isClick2 == true) {
			imgChangeState2.setImageResource(R.drawable.icon_xianshicc);
			editTextPreflop.setCursorVisible(false);
			editTextPreflop.setFocusable(false);
			editTextPreflop.setFocusableInTouchMode(false);
			layout2.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtPreflop
					.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextPreflop.setTextColor(getResources().getColor(
					R.color.yincangtxt));
			isClick2 = false;
		} else if (isClick2 == false) {
			imgChangeState2.setImageResource(R.drawable.icon_yincang);
			editTextPreflop.setCursorVisible(true);
			editTextPreflop.setFocusable(true);
			editTextPreflop.setFocusableInTouchMode(true);
			layout2.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtPreflop.setTextColor(getResources().getColor(R.color.white));
			editTextPreflop.setTextColor(getResources().getColor(R.color.replyusername));
			isClick2 = true;
		}
	}

	/**
	 * Same lock toggle as isOpen1, for the flop section; it flips the isClick3 flag.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen3() {
		if (isClick3 == true) {
			imgChangeState3.setImageResource(R.drawable.icon_xianshicc);
			editTextFlop.setCursorVisible(false);
			editTextFlop.setFocusable(false);
			editTextFlop.setFocusableInTouchMode(false);
			layout3.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtFlop.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextFlop
					.setTextColor(getResources().getColor(R.color.yincangtxt));
			isClick3 = false;
		} else if (isClick3 == false) {
			imgChangeState3.setImageResource(R.drawable.icon_yincang);
			editTextFlop.setCursorVisible(true);
			editTextFlop.setFocusable(true);
			editTextFlop.setFocusableInTouchMode(true);
			layout3.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtFlop.setTextColor(getResources().getColor(R.color.white));
			editTextFlop.setTextColor(getResources().getColor(R.color.replyusername));
			isClick3 = true;
		}
	}

	/**
	 * Same lock toggle as isOpen1, for the turn section; it flips the isClick4 flag.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen4() {
		if (isClick4 == true) {
			imgChangeState4.setImageResource(R.drawable.icon_xianshicc);
			editTextTurn.setCursorVisible(false);
			editTextTurn.setFocusable(false);
			editTextTurn.setFocusableInTouchMode(false);
			layout4.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtTurn.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextTurn
					.setTextColor(getResources().getColor(R.color.yincangtxt));
			isClick4 = false;
		} else if (isClick4 == false) {
			imgChangeState4.setImageResource(R.drawable.icon_yincang);
			editTextTurn.setCursorVisible(true);
			editTextTurn.setFocusable(true);
			editTextTurn.setFocusableInTouchMode(true);
			layout4.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtTurn.setTextColor(getResources().getColor(R.color.white));
			editTextTurn.setTextColor(getResources().getColor(R.color.replyusername));
			isClick4 = true;
		}
	}

	/**
	 * Same lock toggle as isOpen1, for the river section; it flips the isClick5 flag.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void isOpen5() {
		if (isClick5 == true) {
			imgChangeState5.setImageResource(R.drawable.icon_xianshicc);
			editTextRiver.setCursorVisible(false);
			editTextRiver.setFocusable(false);
			editTextRiver.setFocusableInTouchMode(false);
			layout5.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners_20));
			txtRiver.setTextColor(getResources().getColor(R.color.txtsize1));
			editTextRiver.setTextColor(getResources().getColor(
					R.color.yincangtxt));
			isClick5 = false;
		} else if (isClick5 == false) {
			imgChangeState5.setImageResource(R.drawable.icon_yincang);
			editTextRiver.setCursorVisible(true);
			editTextRiver.setFocusable(true);
			editTextRiver.setFocusableInTouchMode(true);
			layout5.setBackground(getResources().getDrawable(
					R.drawable.cardchart_corners));
			txtRiver.setTextColor(getResources().getColor(R.color.white));
			editTextRiver.setTextColor(getResources().getColor(R.color.replyusername));
			isClick5 = true;
		}
	}

	/**
	 * v is the row layout, not the EditText, so hasFocus tests the row. If the row has focus,
	 * focus moves to homelayout and the keyboard hides. Otherwise, if the section is unlocked, the
	 * info field takes focus and the keyboard is toggled.
	 */
	View.OnClickListener focusListener1 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.hasFocus()) {
				// Giving focus to homelayout and hiding the keyboard with the row's window token
				// ends editing from this row.
				homelayout.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else if (isClick) {
				// Runs only while the section is unlocked; a section locked by isOpen1 ignores
				// the tap. The lock icon and isClick are left unchanged.
				editTextInfo.requestFocus();
				editTextInfo.setFocusable(true);
				editTextInfo.setFocusableInTouchMode(true);
				// toggleSoftInput flips the keyboard rather than forcing it open, so if it is
				// already showing, this tap hides it.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 调起软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	/**
	 * Same as focusListener1 for the preflop row: it checks isClick2 and focuses editTextPreflop.
	 */
	View.OnClickListener focusListener2 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.hasFocus()) {
				homelayout.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else if (isClick2) {
				editTextPreflop.requestFocus();
				editTextPreflop.setFocusable(true);
				editTextPreflop.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 调起软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	/**
	 * Same as focusListener1 for the flop row: it checks isClick3 and focuses editTextFlop.
	 */
	View.OnClickListener focusListener3 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.hasFocus()) {
				homelayout.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else if (isClick3) {
				editTextFlop.requestFocus();
				editTextFlop.setFocusable(true);
				editTextFlop.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 调起软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	/**
	 * Same as focusListener1 for the turn row: it checks isClick4 and focuses editTextTurn.
	 */
	View.OnClickListener focusListener4 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.hasFocus()) {
				homelayout.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else if (isClick4) {
				editTextTurn.requestFocus();
				editTextTurn.setFocusable(true);
				editTextTurn.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 调起软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	/**
	 * Same as focusListener1 for the river row: it checks isClick5 and focuses editTextRiver.
	 */
	View.OnClickListener focusListener5 = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.hasFocus()) {
				homelayout.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else if (isClick5) {
				editTextRiver.requestFocus();
				editTextRiver.setFocusable(true);
				editTextRiver.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 调起软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

}
