/*
 * Builds the app-update prompt from a version string and a change description. Tapping "update"
 * calls the listener's ok and then dismisses; tapping "cancel" only dismisses. setTitle and
 * setContent must be called before create, because create copies them into the views only once.
 */
package com.torrerel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

public class UpdateAPKDialog extends Dialog {

    public UpdateAPKDialog(Context context) {
        super(context);
    }

    public UpdateAPKDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UpdateAPKDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
    }

    public void show() {
        super.show();
    }

    public interface IsDownloadListener {
        void ok();

        void cancel();
    }

    public static class Builder {
        private Context mContext;
        private IsDownloadListener listener;
        private TextView txtTitle;
        private TextView txtContent;
        private TextView txtCancel;
        private TextView txtUpdate;

        /**
         * Used as the version number in the heading, not as a full title.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The listener must not be null, because the update button calls ok on it directly.
         */
        public Builder(Context context, IsDownloadListener listener) {
            this.mContext = context;
            this.listener = listener;
        }

        public UpdateAPKDialog create() {

            final UpdateAPKDialog dialog = new UpdateAPKDialog(mContext,
                    R.style.vipBuyDialog);
            View layout = CVTD.resConvertView(mContext, R.layout.dialog_updateapk);
            txtTitle = (TextView) layout.findViewById(R.id.txt_update_title);
            txtContent = (TextView) layout.findViewById(R.id.txt_update_content);
            txtCancel = (TextView) layout.findViewById(R.id.txt_cancel);
            txtUpdate = (TextView) layout.findViewById(R.id.txt_update);
            // With title "2.1" the heading reads "V2.1版本更新提示". An unset title is concatenated as
            // the text "null".
            txtTitle.setText("V" + title + "版本更新提示");
            txtContent.setText(content);
            txtCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ok runs before dismiss, so the listener is called while the dialog is still
                    // showing.
                    listener.ok();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
