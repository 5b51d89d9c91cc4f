/*
 * Hosts the VIP service web page and lets that page place phone calls through a static handle to
 * the live activity. onCreate publishes the handle and loads the fixed page. callTel asks the user
 * to confirm, then either starts the call or asks for the phone permission. onDestroy releases the
 * web view and clears the handle only when it still points at this activity.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DpWebView;

/**
 * VIP service page (DPConfig.VipService) in a web view. Its pages call back through DpWebView:
 * "call_up" dials through callTel, "open_newpage" opens VIPServiceNewActivity.
 */
public class VIPServiceActivity extends DPActivity {
    /**
     * Set in onCreate; DpWebView and DpWebView_3 dial through it.
     */
    public static VIPServiceActivity instance = null;
    private DpWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipservice);
        // Set before the page starts loading, so a call request coming from the page can find this
        // activity.
        instance = this;

        ImageView imgBack = (ImageView) findViewById(R.id.backimage);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (DpWebView) findViewById(R.id.webview);
        mWebView.loadUrl(DPConfig.VipService);
    }

    /**
     * ACTION_CALL dials without the dialer's own confirmation, so the user confirms here first.
     * Without CALL_PHONE the permission is asked instead, and the user taps again after a grant.
     */
    public void callTel(final String tel) {
        new AlertDialog.Builder(this)
                .setMessage("是否要拨打电话？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission is checked when the user taps, not when the dialog opens,
                        // so a grant or revoke made in between is seen.
                        if (ContextCompat.checkSelfPermission(VIPServiceActivity.this, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
                        } else {
                            ActivityCompat.requestPermissions(VIPServiceActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, 6);
                        }
                        // The dialog is cancelled in both branches, so it closes whether the call
                        // started or the permission prompt appeared.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is hidden and emptied before destroy, so it stops drawing and drops its
            // children before its own state is released.
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // A newer VIPServiceActivity may be created before this one is destroyed; this check keeps
        // that newer handle from being cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
