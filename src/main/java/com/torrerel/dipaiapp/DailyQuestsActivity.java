/*
 * Shows a two-tab screen that switches between a daily-quest fragment and an achievement fragment
 * inside one container. onCreate wires the views and loads the daily fragment as the default.
 * onClick then swaps tabs by recolouring the two labels and hiding one fragment while showing the
 * other, all in a single transaction. The achievement fragment is created and added only the first
 * time its tab is chosen; afterwards it is only shown or hidden.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.fragment.AchievementFragment;
import com.torrerel.fragment.DailyQuestsFragment;
import com.torrerel.widget.DPFragmentActivity;

public class DailyQuestsActivity extends DPFragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView daily, achieve;
    private FrameLayout layoutContent;
    private DailyQuestsFragment dailyFragment;
    private AchievementFragment achieveFragment;
    private ImageView service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_quests);

        back = (ImageView) findViewById(R.id.cardchart_back);
        daily = (TextView) findViewById(R.id.txt_daily);
        achieve = (TextView) findViewById(R.id.txt_achieve);
        layoutContent = (FrameLayout) findViewById(R.id.layout_content);
        service= (ImageView) findViewById(R.id.service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help icon opens a web page activity, passing the page URL and the title as
                // extras.
                Intent intent=new Intent(DailyQuestsActivity.this, VIPPlatformH5Activity.class);
                intent.putExtra("weburl", DPConfig.NewerExplain);
                intent.putExtra("title", "新手红包任务玩法");
                startActivity(intent);
            }
        });
        back.setOnClickListener(this);
        daily.setOnClickListener(this);
        achieve.setOnClickListener(this);

        // This runs after the listeners are set and leaves dailyFragment non-null, so the daily
        // tab handler finds an existing fragment to show.
        setDefaultFragment();
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // One transaction is begun for every click and committed at the end. That includes the
        // back button, where the transaction carries no operations.
        FragmentTransaction ft = fm.beginTransaction();

        switch (view.getId()) {
            case R.id.cardchart_back: {
                finish();
                break;
            }
            case R.id.txt_daily: {
                // The selected label gets 0xffe40000 and the other turns white.
                daily.setTextColor(0xffe40000);
                achieve.setTextColor(0xffffffff);

                if (dailyFragment == null) {
                    dailyFragment = new DailyQuestsFragment();
                }
                if (achieveFragment != null) {
                    ft.hide(achieveFragment);
                }
                ft.show(dailyFragment);
                break;
            }
            case R.id.txt_achieve: {
                daily.setTextColor(0xffffffff);
                achieve.setTextColor(0xffe40000);

                if (achieveFragment == null) {
                    achieveFragment = new AchievementFragment();
                    // The fragment is added only when first created. Later clicks reuse that
                    // instance, so hiding and showing keep its state across tab switches.
                    ft.add(R.id.layout_content, achieveFragment);
                }
                if (dailyFragment != null) {
                    ft.hide(dailyFragment);
                }
                ft.show(achieveFragment);
                break;
            }
        }
        ft.commit();
    }

    private void setDefaultFragment() {
        daily.setTextColor(0xffe40000);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        dailyFragment = new DailyQuestsFragment();
        // replace clears whatever sits in layout_content before adding the daily fragment, so the
        // screen starts with exactly this one.
        ft.replace(R.id.layout_content, dailyFragment);
        ft.commit();
    }
}
