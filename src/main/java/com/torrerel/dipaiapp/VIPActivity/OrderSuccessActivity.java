package com.torrerel.dipaiapp.VIPActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DPActivity;

/**
 * Confirmation screen shown after an order. It reads "acc", "cdk" and "isReal" from the intent
 * extras, shows the acc text when present and isReal is true, and offers buttons to close or to
 * open MyOrderActivity.
 */
public class OrderSuccessActivity extends DPActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_vip_ordersuccess);
	    
	    ImageView imageBack=(ImageView)findViewById(R.id.backimage);
	    imageBack.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            OrderSuccessActivity.this.finish();
	        }
	    });

        Bundle bundle = getIntent().getExtras();
        String acc = bundle.getString("acc");
        String cdk = bundle.getString("cdk");
        // isReal defaults to true, so acc is shown when the extra is missing.
        boolean isReal = bundle.getBoolean("isReal",true);

        // The text is set whenever acc is present, but the view is hidden when isReal is false.
        if(acc != null){
            TextView textView = (TextView)findViewById(R.id.textView9);
            textView.setVisibility(isReal?View.VISIBLE:View.GONE);
            textView.setText(acc);
        }
        findViewById(R.id.textView10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderSuccessActivity.this.finish();
            }
        });
        findViewById(R.id.textView11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MyOrderActivity from the clicked view's context; this screen stays on the
                // back stack.
                Intent intent = new Intent(view.getContext(), MyOrderActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

    }
}
