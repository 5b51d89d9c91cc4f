/*
 * Confirmation screen shown after a successful send, with three ways out. gotoup reads the int
 * V_great from preferences "is_v": 0, which is also the default when unset, opens Sendsubmisson; 1
 * opens Send_super_info; any other value does nothing, and this screen stays underneath.
 * textView11 opens My_paipu_love and closes this screen, and backimage only closes it.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.dipaiapp.R;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.widget.DPActivity_showkey;

/**
 * 操作牌谱成功的提示
 */
public class Send_isok extends DPActivity_showkey {

	private TextView textView9;
	private TextView gotoup;
	private ImageView backimage;
	private TextView textView11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendok);
		initview();
		initdata();
	}

	private void initdata() {
	
		gotoup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap is ignored when NoDoubleClickUtils reports a repeat, so quick presses do
				// not stack several new screens.
				if (!NoDoubleClickUtils.isDoubleClick()) {
					SharedPreferences share = getSharedPreferences("is_v",
							Context.MODE_PRIVATE);
					int isme = share.getInt("V_great", 0);
					if (isme == 0) {
						startActivity(new Intent(Send_isok.this, Sendsubmisson.class));
					} else if (isme == 1) {
						startActivity(new Intent(Send_isok.this, Send_super_info.class));
					}
				}
			}
		});

		backimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Send_isok.this, My_paipu_love.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initview() {
		textView9 = (TextView) findViewById(R.id.textView9);
		gotoup = (TextView) findViewById(R.id.gotoup);
		backimage = (ImageView) findViewById(R.id.backimage);
		textView11 = (TextView) findViewById(R.id.textView11);
	}

}
