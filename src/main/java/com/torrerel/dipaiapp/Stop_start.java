/*
 * Shows a static screen whose back image closes it; Set_xiaomi_util.processMIUI is called with
 * true right after the layout is set, before any view is looked up.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPActivity;

public class Stop_start extends DPActivity {
	private ImageView img_vipback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijians_stop);
		Set_xiaomi_util.processMIUI(Stop_start.this, true);
		img_vipback = (ImageView) findViewById(R.id.img_vipback);
		img_vipback .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    Stop_start.this.finish();
			}
		});
	}

}
