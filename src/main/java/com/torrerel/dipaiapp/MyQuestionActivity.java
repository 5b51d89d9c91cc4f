/*
 * Hosts two question lists, unanswered and answered, in one content frame and switches between
 * them with two tab labels. onCreate wires the back button and both labels to onClick, then
 * setDefaultFragment places the unanswered list in the frame. Each tab click colours the chosen
 * label dark (#282828) and the other grey (#b7b7b7). It then hides the other list and shows the
 * chosen one in a single transaction, creating the answered list on its first use.
 */
package com.torrerel.dipaiapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.fragment.AnsweredFragment;
import com.torrerel.fragment.UnAnsweredFragment;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPFragmentActivity;

public class MyQuestionActivity extends DPFragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView unAnswered, answered;
    private FrameLayout layoutContent;
    private UnAnsweredFragment unAnsweredFragment;
    private AnsweredFragment answeredFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        Set_xiaomi_util.processMIUI(this, true);
        back = (ImageView) findViewById(R.id.cardchart_back);
        unAnswered = (TextView) findViewById(R.id.unanswered);
        answered = (TextView) findViewById(R.id.answered);
        layoutContent = (FrameLayout) findViewById(R.id.layout_content);
        // The unanswered tab starts highlighted to match the list that setDefaultFragment puts in
        // the frame.
        unAnswered.setTextColor(Color.parseColor("#282828"));
        back.setOnClickListener(this);
        unAnswered.setOnClickListener(this);
        answered.setOnClickListener(this);
        setDefaultFragment();
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun for every click and committed at the end, even for the back
        // button, where it holds no operations.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.cardchart_back:
                finish();
                break;
            case R.id.unanswered:
                unAnswered.setTextColor(Color.parseColor("#282828"));
                answered.setTextColor(Color.parseColor("#b7b7b7"));
                // setDefaultFragment has already created this list during onCreate, so this branch
                // only creates one if that step has not run.
                if (unAnsweredFragment == null) {
                    unAnsweredFragment = new UnAnsweredFragment();
                }
                if (null != answeredFragment) {
                    ft.hide(answeredFragment);
                }
                ft.show(unAnsweredFragment);
                break;
            case R.id.answered:
                unAnswered.setTextColor(Color.parseColor("#b7b7b7"));
                answered.setTextColor(Color.parseColor("#282828"));
                // The answered list is created and added to the frame only on its first selection;
                // later selections reuse the same instance through hide and show, so its state
                // survives tab switches.
                if (answeredFragment == null) {
                    answeredFragment = new AnsweredFragment();
                    ft.add(R.id.layout_content, answeredFragment);
                }
                if (null != unAnsweredFragment) {
                    ft.hide(unAnsweredFragment);
                }
                ft.show(answeredFragment);
                break;
        }
        ft.commit();
    }

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        unAnsweredFragment = new UnAnsweredFragment();
        // replace removes whatever the frame holds before adding the unanswered list, so it is the
        // only fragment there when the screen opens.
        ft.replace(R.id.layout_content, unAnsweredFragment);
        ft.commit();
    }
}
