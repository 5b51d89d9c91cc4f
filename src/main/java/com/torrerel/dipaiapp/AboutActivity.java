/*
 * Shows the about screen: the back image closes it, and the version label is filled once in
 * onCreate from DPApplication.versionCode.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.widget.DPActivity;

/**
 * About screen: the app's name and its version (DPApplication.versionCode, the versionName).
 */
public class AboutActivity extends DPActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView version = (TextView) findViewById(R.id.txt_version);
		// The "V" prefix is joined to the value as it is, so a versionCode of "2.1" reads "V2.1".
		version.setText("V" + DPApplication.versionCode);
	}
}
