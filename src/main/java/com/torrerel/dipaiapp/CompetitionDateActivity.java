/*
 * Shows the competition schedule by placing one CompetitionDateBFragment into layout_content, with
 * a back image that closes the screen.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.fragment.CompetitionDateBFragment;
import com.torrerel.widget.DPFragmentActivity;

/**
 * Competition schedule: hosts CompetitionDateBFragment, whose list loads itself.
 */
public class CompetitionDateActivity extends DPFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition_date);

		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Uses replace, not add, so when onCreate runs again after recreation the restored
		// fragment in layout_content is swapped out rather than left stacked under a new one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_content, CompetitionDateBFragment.newInstance()).commit();
	}
}
