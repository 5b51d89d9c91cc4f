/*
 * Builds the dialog shown after a VIP purchase succeeds. Its back image finishes the
 * purchase-confirmation activity through that activity's static instance and closes the dialog.
 */
package com.torrerel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPCfmBuyActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName:VIPBuyDialog
 * Description:VIP支付购买成功界面的dialog
 */
public class VIPBuyDialog extends Dialog {

    public VIPBuyDialog(Context context) {
        super(context);
    }

    public VIPBuyDialog(Context context, int theme) {
        super(context, theme);
    }

    protected VIPBuyDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
    }

    public void show() {
        super.show();
    }

    public static class Builder {
        private Context mContext;
        private ImageView backImage;

        public Builder(Context context) {
            this.mContext = context;
        }

        public VIPBuyDialog create() {

            // Each call registers the Builder's context as a subscriber on the default EventBus,
            // so that object must declare subscriber methods for EventBus to accept it.
            EventBus.getDefault().register(mContext);
            final VIPBuyDialog dialog = new VIPBuyDialog(mContext,
                    R.style.vipBuyDialog);
            View layout = CVTD.resConvertView(mContext, R.layout.dialog_vipbuy);
            backImage = (ImageView) layout.findViewById(R.id.img__vipbuy_back);
            backImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // VIPCfmBuyActivity.instance must already point to a live activity when the
                    // back image is tapped.
                    VIPCfmBuyActivity.instance.finish();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
