/*
 * A Builder that makes the first-launch overlay dialog: a full image that opens a link when
 * tapped, plus a close button. The outer dialog class only forwards to Dialog's constructors.
 * Builder.create returns a VIPBuyDialog styled with vipBuyDialog, so picname and linkurl have to
 * be set on the Builder before create is called.
 */
package com.torrerel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;

/**
 * ClassName:FirstComeInDialog Description: 应用第一次启动时覆盖在主界面上的广告框
 */
public class FirstComeInDialog extends Dialog {

    public FirstComeInDialog(Context context) {
        super(context);
    }

    public FirstComeInDialog(Context context, int theme) {
        super(context, theme);
    }

    protected FirstComeInDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
    }

    public void show() {
        super.show();
    }

    public static class Builder {
        private Context mContext;

        public ImageView background;
        private ImageView close;

        /**
         * Image name handed to ImageManager.setImage and also set as the image view's tag; it must
         * be set before create.
         */
        public String picname;
        /**
         * Read only when the image is clicked, so a change made after create but before the click
         * is still used.
         */
        public String linkurl;

        public Builder(Context context) {
            this.mContext = context;
        }

        public VIPBuyDialog create() {

            final VIPBuyDialog dialog = new VIPBuyDialog(mContext, R.style.vipBuyDialog);
            View layout = CVTD.resConvertView(mContext, R.layout.dialog_firstcome);
            background = (ImageView) layout.findViewById(R.id.img_background);
            close = (ImageView) layout.findViewById(R.id.img_close);
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag is set before loading, so the view carries picname when
            // ImageManager.setImage runs.
            background.setTag(picname);
            ImageManager.setImage(background, picname);
            background.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The Intent is built against FragmentTabsPager.instance but started from the
                    // Builder's context. The activity gets linkurl under the key "linkurl", and
                    // the dialog then closes.
                    Intent i = new Intent(FragmentTabsPager.instance, LoadingActivity.class);
                    Bundle b = new Bundle();
                    b.putString("linkurl", linkurl);
                    i.putExtras(b);
                    mContext.startActivity(i);
                    dialog.dismiss();

                }
            });
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
