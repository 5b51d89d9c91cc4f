/*
 * Runs a three-step flow in a ViewFlipper: an image guard-code page, an input guard-code page and
 * a pay-word page, added at child indexes 0, 1 and 2. Each page's next listener moves the flipper
 * forward, and leaving the first page also calls inputCodeView.Start(). The back image steps back
 * only from index 1, using reverse animations for that one move; from any other page it closes the
 * activity. Finishing the last page shows a toast, sets RESULT_OK and closes after a delay.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.torrerel.component.ImageGuardCodeView;
import com.torrerel.component.InputGuardCodeView;
import com.torrerel.component.SetPaywordView;
import com.torrerel.widget.DPActivity;

public class SetPayWordActivity extends DPActivity
{
    ViewFlipper flipper;
    ImageGuardCodeView imageCodeView;
    InputGuardCodeView inputCodeView;
    SetPaywordView setPaywordView;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpayword);
        // The title comes from the "name" intent extra; if the extra is absent, getStringExtra
        // returns null and the TextView shows no text.
        String strTitle = getIntent().getStringExtra("name");
        View.OnClickListener nextClick = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                flipper.showNext();
            }

        };

        ImageView backImage = (ImageView)findViewById(R.id.backimage);
        flipper = (ViewFlipper)findViewById(R.id.viewFlipper);
        title = (TextView)findViewById(R.id.apptitle);
        imageCodeView = new ImageGuardCodeView(this);
        inputCodeView = new InputGuardCodeView(this);
        setPaywordView = new SetPaywordView(this);
        title.setText(strTitle);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.dp_start));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.dp_end));
        // Order matters: the image page goes in first so it is the child shown at start, index 0,
        // and the explicit indexes 1 and 2 are what the back listener's index test relies on.
        flipper.addView(imageCodeView);
        flipper.addView(inputCodeView , 1);
        flipper.addView(setPaywordView , 2);

        backImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the input page (index 1) steps back. On page 0 or the pay-word page (index
                // 2), a back tap finishes the activity; for example, back on index 2 closes the
                // screen rather than returning to index 1.
                if (flipper.indexOfChild(flipper.getCurrentView()) == 1){
                    flipper.setInAnimation(AnimationUtils.loadAnimation(SetPayWordActivity.this, R.anim.dp_backto));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(SetPayWordActivity.this, R.anim.dp_backoff));
                    flipper.showPrevious();
                    // The forward animations are put back right after showPrevious, so the later
                    // showNext calls from the next listeners slide forward again.
                    flipper.setInAnimation(AnimationUtils.loadAnimation(SetPayWordActivity.this, R.anim.dp_start));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(SetPayWordActivity.this, R.anim.dp_end));

                }
                else
                    SetPayWordActivity.this.finish();
            }

        });

        imageCodeView.setNextClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                flipper.showNext();
                inputCodeView.Start();
            }

        });

        inputCodeView.setNextClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
               flipper.showNext();
            }

        });

        setPaywordView.setNextClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Toast.makeText(SetPayWordActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                // The result is set before the delayed finish, so the caller gets RESULT_OK when
                // the activity closes; the 1500 ms delay gives the toast time to show over this
                // screen first.
                setResult(RESULT_OK);
                Handler handler=new Handler();
                 Runnable runnable=new Runnable() {
                  @Override
                       public void run() {
                          SetPayWordActivity.this.finish();
                       }
                  };
                 handler.postDelayed(runnable, 1500);
            }

        });
    }
}
