/*
 * Menu screen for the payment password. The back image closes it, one button opens
 * ResetPaywordActivity with no extras, and another opens SetPayWordActivity with a "name" extra
 * holding a fixed title string. The screen keeps no state and waits for no result from either
 * screen.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrerel.widget.DPActivity;

public class PaywordActivity extends DPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payword);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.resetpayword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ResetPaywordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.forgetpayword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext() ,SetPayWordActivity.class);
                // This literal is the only data passed to SetPayWordActivity, under the "name"
                // key.
                intent.putExtra("name","忘记支付密码");
                startActivity(intent);

            }
        });
    }
}
