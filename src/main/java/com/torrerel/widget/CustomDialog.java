/*
 * Builds and shows a fixed-style dialog with a title, a close image and up to two optional text
 * buttons. The Builder collects labels and click listeners, and create() inflates the layout,
 * fills it and wires the clicks; show() then resizes the window. Each button reports to its
 * listener with a different DialogInterface button constant, so one listener can tell them apart.
 */
package com.torrerel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Applies the cusDialog style whichever theme value is passed in.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, R.style.cusDialog);
	}

	protected CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}


	@Override
	public void show() {
		super.show();
		// Sets the window width and height after every super.show(), using sizes passed through
		// CVTD.getSize.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = CVTD.getSize(526);
		params.height = CVTD.getSize(650);
		getWindow().setAttributes(params);
	}
	/**
	 * Labels and button visibility are fixed when create() runs, while each attached click handler
	 * reads its listener field again on every click, so a listener replaced on the builder later
	 * is the one called.
	 */
	public static class Builder {

		private Context context;
		/**
		 * Overwritten by each create(), so it refers to the close image of the most recently built
		 * dialog.
		 */
		private ImageView imgClose;
		private String close;
		private String title;
		private String fromOther;
		private String customEdit;
		private DialogInterface.OnClickListener customEditBtnClickListener;
		private DialogInterface.OnClickListener fromOtherBtnClickListener;
		private DialogInterface.OnClickListener closeBtnClickListener;

		private RelativeLayout homelayout;

		public Builder(Context context) {
			this.context = context;
		}


		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		
		/**
		 * Both overloads set label and listener together; a null label hides the button in
		 * create() even if a listener was given.
		 */
		public Builder setCustomEditBtn(int customEdit,
				DialogInterface.OnClickListener listener) {
			this.customEdit = (String) context.getText(customEdit);
			this.customEditBtnClickListener = listener;
			return this;
		}

		public Builder setCustomEditBtn(String customEdit,
				DialogInterface.OnClickListener listener) {
			this.customEdit = customEdit;
			this.customEditBtnClickListener = listener;
			return this;
		}
		/**
		 * The listener runs before the dialog is dismissed and receives BUTTON_NEUTRAL.
		 */
		public Builder close(int close,
				DialogInterface.OnClickListener listener) {
			this.close = (String) context.getText(close);
			this.closeBtnClickListener = listener;
			return this;
		}

		public Builder close(String close,
				DialogInterface.OnClickListener listener) {
			this.close = close;
			this.closeBtnClickListener = listener;
			return this;
		}
		public Builder setFromOtherBtn(int fromOther,
				DialogInterface.OnClickListener listener) {
			this.fromOther = (String) context.getText(fromOther);
			this.fromOtherBtnClickListener = listener;
			return this;
		}
		public Builder setFromOtherBtn(String fromOther,
				DialogInterface.OnClickListener listener) {
			this.fromOther = fromOther;
			this.fromOtherBtnClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the builder's current state.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.cusDialog);
			View layout = CVTD.resConvertView(context,R.layout.activity_cardchart_dialog);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(layout, params);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			imgClose = (ImageView) layout.findViewById(R.id.dialog_close);
			// The close image dismisses and calls the close listener, if one was set.
			imgClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (closeBtnClickListener != null) {
						closeBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
					dialog.dismiss();
				}
			});
			// Example: with customEdit set and fromOther left null, only the customedit_card text
			// shows and a click passes BUTTON_POSITIVE; fromother_card is set to GONE so it takes
			// no space.
			if (customEdit != null) {
				((TextView) layout.findViewById(R.id.customedit_card)).setText(customEdit);
				// A label with no listener is shown, but clicking it does nothing set up here;
				// with a listener, the click leaves the dialog open.
				if (customEditBtnClickListener != null) {
					((TextView) layout.findViewById(R.id.customedit_card))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									customEditBtnClickListener.onClick(
											dialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.customedit_card).setVisibility(
						View.GONE);

			}
			if (fromOther != null) {
				((TextView) layout.findViewById(R.id.fromother_card)).setText(fromOther);
				// Clicks pass BUTTON_NEGATIVE and, unlike the close image, leave the dialog open.
				if (fromOtherBtnClickListener != null) {
					((TextView) layout.findViewById(R.id.fromother_card))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									fromOtherBtnClickListener.onClick(
											dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.fromother_card).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
