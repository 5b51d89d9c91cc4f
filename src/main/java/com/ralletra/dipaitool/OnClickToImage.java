/*
 * A single shared click listener opens a ClubImageDialog for the image data tagged on the clicked
 * view. The tag is either one URL string or a list of URLs with a start index.
 */
package com.ralletra.dipaitool;

import android.view.View;

import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaiapp.R;

import java.util.List;

public class OnClickToImage implements View.OnClickListener {
	
	private static OnClickToImage instance = new OnClickToImage(); 

	private OnClickToImage(){}
	
	public static OnClickToImage getInstance() {
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		Object linkurl = v.getTag(R.id.imageurl); //载入图片大列表时，携带的资料
		// A missing tag, or one that is neither a String nor a List, does nothing.
		if(linkurl == null)  return ;
		if(linkurl instanceof String){
			ClubImageDialog dialogshow =new  ClubImageDialog(v.getContext(),(String)linkurl);
			dialogshow.show();
		}else if (linkurl instanceof List){
        	Object obj = v.getTag(R.id.imageindex); //图片index
        	// The index comes from R.id.imageindex, defaults to 0 and must be an Integer.
        	int i = (obj == null)? 0: ((Integer)obj).intValue(); 
			ClubImageDialog dialogshow =new  ClubImageDialog(v.getContext(),(List<String>)linkurl,i);
			dialogshow.show();
		 }
	}
	
}
