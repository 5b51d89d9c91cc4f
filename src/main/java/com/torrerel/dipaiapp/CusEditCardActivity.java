/*
 * Free-text editor for a card record that passes the text to CUSChartPreviewActivity or switches
 * to StdEditCardActivity. The "createfrom" extra received at start is forwarded unchanged to
 * whichever screen opens next. Switching with an empty editor happens at once; with text, a dialog
 * asks first because the text is dropped. Tapping the editor toggles between focusing it and
 * clearing focus with the keyboard hidden, and the static instance field gives other code a
 * reference to the screen.
 */
package com.torrerel.dipaiapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerel.widget.DPActivity;

public class CusEditCardActivity extends DPActivity {
	private static final String TAG = "CusEditCardActivity";
	private LinearLayout homeLayout;
	public EditText editTxtCard;
	private TextView txtOK, txtCancle;
	private ImageView imgChange;
	private String editcardinfo, createfrom;
	private Intent intentfrom, intent;

	/**
	 * Set in onCreate and never cleared here, so it refers to the most recently created instance.
	 */
	public static CusEditCardActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cus_edit_card);
		instance = this;
		intentfrom = getIntent();
		createfrom = intentfrom.getStringExtra("createfrom");
		homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
		txtOK = (TextView) findViewById(R.id.cardchart_ok);
		txtOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editcardinfo = editTxtCard.getText().toString();
				// Empty input only shows a short toast (duration 0 is LENGTH_SHORT) and stays on
				// this screen.
				if (editcardinfo.length() == 0) {
					Toast.makeText(CusEditCardActivity.this, "请编辑牌谱", 0).show();
				} else {
					// Making the editor unfocusable drops its focus before the preview opens;
					// focusListener restores focusability on the next tap.
					editTxtCard.setFocusable(false);
					Bundle bundle = new Bundle();
					bundle.putString("cuscardinfo", editcardinfo);
					bundle.putString("createfrom", createfrom);
					intent = new Intent(CusEditCardActivity.this,
							CUSChartPreviewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		txtCancle = (TextView) findViewById(R.id.cardchart_cancle);
		txtCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish1();
			}
		});
		editTxtCard = (EditText) findViewById(R.id.edit_cardchart_custom);
		// Clickable so that taps reach focusListener.
		editTxtCard.setClickable(true);
		editTxtCard.setOnClickListener(focusListener);
		imgChange = (ImageView) findViewById(R.id.img_cuscardchart_change);
		imgChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editcardinfo = editTxtCard.getText().toString();
				// With no text there is nothing to lose, so the switch needs no confirmation.
				if (editcardinfo.length() == 0) {
					intent = new Intent(CusEditCardActivity.this,
							StdEditCardActivity.class);
					intent.putExtra("createfrom", createfrom);
					startActivity(intent);
					finish1();
					// Called after finish1 so the transition uses the cchart_start enter animation
					// and no exit animation.
					overridePendingTransition(R.anim.cchart_start, 0);
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							CusEditCardActivity.this);
					dialog.setTitle("确定切换至标准模式?");
					dialog.setMessage("切换后,您已输入的内容将被舍弃?").setPositiveButton(
							"确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									intent = new Intent(
											CusEditCardActivity.this,
											StdEditCardActivity.class);
									intent.putExtra("createfrom", createfrom);
									startActivity(intent);
									finish1();
									overridePendingTransition(
											R.anim.cchart_start, 0);
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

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

	View.OnClickListener focusListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap on the already focused editor moves focus to homeLayout and hides the
			// keyboard.
			if (v.hasFocus()) {
				homeLayout.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				// Focusability is restored first because the OK button may have turned it off.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
			}
		}
	};

}
