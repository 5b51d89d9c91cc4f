/*
 * A single shared click listener opens LoadingActivity with the clicked view's R.id.linkurl tag
 * passed in a bundle under "linkurl".
 */
package com.ralletra.dipaitool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;

public class OnClickToJump implements View.OnClickListener {
	
	private static OnClickToJump instance = new OnClickToJump(); 

	private OnClickToJump(){}
	
	public static OnClickToJump getInstance() {
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		// While LoadingActivity.isLoading is set, taps are ignored, so a tap during loading starts
		// no second LoadingActivity.
		if (LoadingActivity.isLoading) {
			return;
		}
		// The tag must be a String or absent; any other type fails this cast.
		String linkurl = (String) v.getTag(R.id.linkurl); //载入网页的情况
		if(linkurl != null){
			Intent intent = new Intent(v.getContext(), LoadingActivity.class); //预先加载网页
		    Bundle bundle = new Bundle();
		    bundle.putString("linkurl", linkurl);  // 把链接放入bundle传递给加载页
		    intent.putExtras(bundle);
		    v.getContext().startActivity(intent);
		}
	}
	
	

}
