/*
 * Settings screen that opens the address, about and account-safety screens and offers logout.
 * Account safety opens only for a logged-in user; otherwise PublicMethods.callLogin runs instead.
 * The logout row is rechecked in every onResume, so it appears after a login made on another
 * screen and hides after logging out.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.VIPActivity.VIPSelectAddressActivity;
import com.torrerel.widget.DPActivity;

public class ConfigActivity extends DPActivity {
	private RelativeLayout txtExit;
	boolean loginstate;

	private RelativeLayout get_huo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		txtExit = (RelativeLayout) findViewById(R.id.exitlogin);
		get_huo = (RelativeLayout) findViewById(R.id.get_huo);
		ImageView backImage = (ImageView) findViewById(R.id.backimage);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigActivity.this.finish();
			}
		});
		get_huo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ConfigActivity.this,
						VIPSelectAddressActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),
						AboutActivity.class);
				startActivity(intent);
			}

		});
		findViewById(R.id.accountsafe).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state is read at click time, not cached when the screen is created.
				if (PublicMethods.isUserLogin()) {
					Intent intent = new Intent(v.getContext(),
							AccountSafeActivity.class);
					startActivity(intent);
				} else {
					PublicMethods.callLogin(v.getContext());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// INVISIBLE rather than GONE keeps the row's space in the layout; the click listener is
		// attached only on the logged-in path.
		if (!PublicMethods.isUserLogin()) {
			txtExit.setVisibility(View.INVISIBLE);
		} else {
			txtExit.setVisibility(View.VISIBLE);
			txtExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PublicMethods.exitLogin(ConfigActivity.this);
				}
			});
		}
	}

}
