/*
 * Shows the DPConfig.RedPacket web page with a join button and a service icon that opens the
 * DPConfig.NewerExplain H5 page. At first the button reads "去注册" and opens VIPPlatformActivity.
 * When an EventBusType event whose getEventMessage() is true arrives, setStatus(true) turns it
 * into a disabled success message. The EventBus subscription lasts from onCreate to onDestroy, so
 * an event posted while another screen is on top still updates the button.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.object.EventBusType;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册平台
 *
 */
public class RegisterPlatfActivity extends DPActivity{

    private ImageView imgBack,service;
    private Button btnRegister;
    private DpWebView mWebView;
    private String url,status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_platf);
        // Paired with unregister in onDestroy, not onPause, so the subscription stays active while
        // VIPPlatformActivity is in front.
        EventBus.getDefault().register(this);
        mWebView = (DpWebView) findViewById(R.id.webview);
        btnRegister = (Button) findViewById(R.id.btn_join);
        imgBack = (ImageView) findViewById(R.id.back);

        service = (ImageView) findViewById(R.id.service);

        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterPlatfActivity.this, VIPPlatformH5Activity.class);
                intent.putExtra("weburl", DPConfig.NewerExplain);
                intent.putExtra("title","新手红包任务玩法");
                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mWebView.loadUrl(DPConfig.RedPacket);

        setStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * false sets the enabled join state with its click listener. true shows the success text and
     * disables the button, so the earlier listener can no longer fire.
     */
    private void setStatus(boolean isRefresh) {
        if (!isRefresh){
            btnRegister.setText("去注册");
            btnRegister.setEnabled(true);
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RegisterPlatfActivity.this, VIPPlatformActivity.class);
                    intent.putExtra("isFinish",true);
                    startActivity(intent);
                }
            });



        }
        else {
            SpannableString ss = new SpannableString("注册平台成功，加微信客服svc001领取红包吧！");
            // Yellow covers indices 12 to 17, the six-character account id right after "客服".
            ss.setSpan(new ForegroundColorSpan(Color.YELLOW), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btnRegister.setText(ss);
            btnRegister.setEnabled(false);
        }
    }

    /**
     * Only a true message switches the button. A false one is ignored, and nothing here switches
     * it back.
     */
    @Subscribe
    public void onEvent(EventBusType event){
        if (event.getEventMessage()){
            setStatus(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
