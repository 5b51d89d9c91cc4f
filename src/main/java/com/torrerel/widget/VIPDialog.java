/*
 * Builds a themed dialog that describes a VIP level. Builder collects a title, an expiry time and
 * three description strings through chained setters, and create() inflates the dialog_vip_describe
 * layout and fills it once from those fields. A title of exactly "V0" shows the V0 panel; any
 * other non-null title shows the second panel, whose three description rows are formatted by
 * handleString(). On both panels a close text dismisses the dialog. All setters must be called
 * before create().
 */
package com.torrerel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;

public class VIPDialog extends Dialog {
	
	public VIPDialog(Context context) {
		super(context);		
	}

	public VIPDialog(Context context, int theme) {
		super(context, theme);
	}

	protected VIPDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Fields live on the Builder, so a second create() reuses the earlier values, including any
	 * spans kept from the previous handleString() call.
	 */
	public static class Builder {
		private Context context;

        private String title;
        private String time;
        
        LinearLayout layoutNum1;
    	LinearLayout layoutNum2;
    	LinearLayout layoutNum3;
    	
    	RelativeLayout layoutV0;
    	RelativeLayout layoutVOther;
    	
    	
    	SpannableString msp1=null;
    	SpannableString msp2=null;
    	SpannableString msp3=null;
    	
    	private String content1;
    	private String content2;
    	private String content3;
    	private String describe1;
    	private String describe2;
    	private String describe3;
    	
        private TextView txtClose1;
        private TextView txtClose2;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder setContent1(String str){
        	this.content1=str;
        	return this;
        }
        public Builder setContent2(String str){
        	this.content2=str;
        	return this;
        }
        public Builder setContent3(String str){
        	this.content3=str;
        	return this;
        }       
        public Builder setTitle(int title) {
            // Resolves a string resource id through the builder's context.
            this.title = (String) context.getText(title);
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }  
        public Builder setTime(String time){
        	this.time=time;
        	return this;
        }
        public VIPDialog create(){
        	// The vipDialog style resource themes the window, and both close listeners capture
        	// this same dialog reference.
        	final VIPDialog dialog = new VIPDialog(context,R.style.vipDialog);
        	View layout = CVTD.resConvertView(context, R.layout.dialog_vip_describe);
        	dialog.addContentView(layout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        	
        	
        	layoutV0=(RelativeLayout)layout.findViewById(R.id.layout_V0);
        	layoutVOther=(RelativeLayout)layout.findViewById(R.id.layout_votherr);
        	
        	layoutNum1=(LinearLayout)layout.findViewById(R.id.layout_num1);
        	layoutNum2=(LinearLayout)layout.findViewById(R.id.layout_num2);
        	layoutNum3=(LinearLayout)layout.findViewById(R.id.layout_num3);      	
        	
        	// With a null title, neither panel's visibility is changed and no close listener is
        	// attached, so the layout keeps its resource defaults.
        	if(title!=null){
        		// The comparison is exact and case-sensitive, so "v0" or " V0" takes the
        		// other-level branch.
        		if(title.equals("V0")){
        			layoutV0.setVisibility(View.VISIBLE);
        			layoutVOther.setVisibility(View.INVISIBLE);
        			((TextView)layout.findViewById(R.id.txt_viplevel)).setText(title);
        			txtClose1 = (TextView) layout.findViewById(R.id.txt_close);
        			txtClose1.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						dialog.dismiss();
    					}
    				});
        		}else{
        			layoutV0.setVisibility(View.INVISIBLE);
        			layoutVOther.setVisibility(View.VISIBLE);
        			// This must run before the three describe TextViews are filled, because it
        			// builds msp1 to msp3 and hides empty rows. On this branch content1 to
        			// content3 must be non-null.
        			handleString();
        			((TextView)layout.findViewById(R.id.txt_viplevel_vother)).setText(title);
        			// On this branch time must be non-null. The literal text "null" clears the
        			// field; any other value is shown after the Chinese label meaning "valid
        			// until".
        			if(time.equals("null")){
        				((TextView)layout.findViewById(R.id.txt_time_vother)).setText("");
        			}else{
        				((TextView)layout.findViewById(R.id.txt_time_vother)).setText("有效期至"+time);
        			}
        			
        			((TextView)layout.findViewById(R.id.txt_describe1)).setText(msp1);
        			((TextView)layout.findViewById(R.id.txt_describe2)).setText(msp2);
        			((TextView)layout.findViewById(R.id.txt_describe3)).setText(msp3);
        			txtClose2 = (TextView) layout.findViewById(R.id.txt_close_vother);
        			txtClose2.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						dialog.dismiss();
    					}
    				});
        		}
        	}
        	dialog.setContentView(layout);
        	
        	return dialog;
        }
        /**
         * Each non-empty content is split after its 13th character onto a second line, and the
         * last four characters of the result are coloured RGB 202,156,91. A non-empty content
         * shorter than 13 characters makes substring throw. For example, an 18-character content
         * becomes 19 characters with the newline at index 13, and the span covers indices 15 to
         * 18, which are the original's last four characters. An empty content leaves its msp field
         * as it was and hides its row with GONE, so the row takes no space.
         */
        private void handleString(){
        	if(content1.length()>0){
			describe1 = content1.substring(0, 13)+"\n"+content1.substring(13,content1.length());
			msp1=new SpannableString(describe1);
			msp1.setSpan(new ForegroundColorSpan(Color.rgb(202, 156, 91)), describe1.length()-4, describe1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				layoutNum1.setVisibility(View.GONE);
			}
			if(content2.length()>0){
				describe2=content2.substring(0, 13)+"\n"+content2.substring(13, content2.length());
				msp2=new SpannableString(describe2);
				msp2.setSpan(new ForegroundColorSpan(Color.rgb(202, 156, 91)), describe2.length()-4, describe2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				layoutNum2.setVisibility(View.GONE);
			}
			if(content3.length()>0){
				describe3=content3.substring(0, 13)+"\n"+content3.substring(13, content3.length());
				msp3=new SpannableString(describe3);
				msp3.setSpan(new ForegroundColorSpan(Color.rgb(202, 156, 91)), describe3.length()-4, describe3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				layoutNum3.setVisibility(View.GONE);
			}
        }
        
    }
}
