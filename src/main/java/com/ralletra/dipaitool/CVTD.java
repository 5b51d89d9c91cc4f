/*
 * Converts design-pixel sizes to real screen pixels with one static scale factor. setScreenRate
 * measures the display and computes two candidate factors: a dp-based one and a px-based one.
 * setType picks which of them is active. getSize scales single values, while ViewToDesignerPX
 * walks a view tree and scales its padding, sizes, margins, text and spacings in place. Until
 * setScreenRate runs, the factor is 1.0 and views pass through unchanged.
 */
package com.ralletra.dipaitool;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * @category 像素转换类
 */
public class CVTD {

	/**
	 * The factor every conversion uses. It always equals screenRate2 or screenRate3, according to
	 * type.
	 */
	private static float screenRate = 1.0f;
	//dp 比例
	private static float screenRate2 = 1.0f;
	//px 比例
	private static float screenRate3 = 1.0f;
	//是否使用dp比例 false使用px比例
	private static boolean type = false;

	/**
	 * Defaults used until setScreenRate measures the real display.
	 */
	private static int screenWidth = 720;
	private static int screenHeight = 1280;

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenRate(Activity activity,int designWidth){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Both factors are recomputed from the measured width, and the active one is then chosen
		// by the current type.
		setScreenRate(dm.density,dm.widthPixels,designWidth);
	}

	public static void setType(boolean isdp){
		//type=true 使用dp 比例
		if(isdp){
			// Calling setType before or after setScreenRate gives the same result, since both
			// assign screenRate from the stored factors.
			screenRate = screenRate2;
		}else{
			screenRate = screenRate3;
		}
		type = isdp;
	}

	/**
	 * @category 加载view 并进行换算
	 */
	public static View resConvertView(Context context,int resId) {
		// Inflating with a null root leaves the top view without LayoutParams, so only its padding
		// and its descendants get scaled.
		View view =  LayoutInflater.from(context).inflate(resId,null);
		View rview =  ViewToDesignerPX(view);
		return rview;
	}

	public static float getScreenRate() {
		return screenRate;
	}

	/**
	 * @category 按屏幕比例换算设计尺寸
	 */
	public static int getSize(int designSize) {
		// The cast truncates: a factor of 1.5 turns 5 into 7, and 8 into 12.
		return (int) (screenRate * designSize);
	}

	/**
	 * 计算设计尺寸与屏幕尺寸的像素比例
	 * @param wDPI 屏幕密度
	 * @param width 当前屏幕的像素宽度
	 */
	public static void setScreenRate(float wDPI,int width,int designWidth) {

		// Example: a 1080 px wide screen at density 3 with a design width of 360 gives screenRate2
		// = 1080 / (360 × 3) = 1.0 and screenRate3 = 1080 / 360 = 3.0.
		screenRate2 = width / (designWidth * wDPI);
		screenRate3 = width / (float) designWidth;

		//type=true 使用dp 比例
		if (type) {
			screenRate = screenRate2;
		} else {
			screenRate = screenRate3;
		}
	}

	public static View ViewToDesignerPX(View view) {

		// An exact 1.0 factor means nothing would change, so the whole subtree is skipped.
		if(screenRate==1.0f){
			return  view;
		}

		view.setPadding((int) (view.getPaddingLeft() * screenRate),
				(int) (view.getPaddingTop() * screenRate),
				(int) (view.getPaddingRight() * screenRate),
				(int) (view.getPaddingBottom() * screenRate));
		ViewGroup.LayoutParams viewParams = view. getLayoutParams();
		if(viewParams!=null){

			// Only positive sizes are scaled. MATCH_PARENT and WRAP_CONTENT are negative constants
			// and must stay as they are.
			if (viewParams.height>0){
				viewParams.height = (int) (viewParams.height * screenRate);
			}
			if (viewParams.width>0){
				viewParams.width = (int) (viewParams.width * screenRate);
			}
			if(viewParams instanceof ViewGroup.MarginLayoutParams){
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewParams ;
				marginParams.setMargins((int)(marginParams.leftMargin * screenRate),
						(int)(marginParams.topMargin * screenRate),
						(int) (marginParams.rightMargin * screenRate),
						(int) (marginParams.bottomMargin * screenRate));
			}
		}

		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Text size is read and written in pixels so the factor applies directly. Line-spacing
			// extra is scaled only on API 16 and higher, where its getter exists.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * screenRate);

			int apiVersion = android.os.Build.VERSION.SDK_INT;
			if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
				tv.setLineSpacing(tv.getLineSpacingExtra() * screenRate, tv.getLineSpacingMultiplier());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewgroup = (ViewGroup) view;
			for (int index = 0; index < viewgroup .getChildCount(); index++) {
				// Recurses depth first, so every descendant is scaled exactly once per call.
				// Calling it twice on the same tree scales twice.
				ViewToDesignerPX(viewgroup.getChildAt(index));
			}
		}
		if (view instanceof ListView) {
			ListView listview = (ListView) view;
			listview.setDividerHeight((int) (listview.getDividerHeight() * screenRate));
		}
		int apiVersion = android.os.Build.VERSION.SDK_INT;
		if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			if(view instanceof GridView){
				GridView gridview = (GridView) view;
				gridview.setHorizontalSpacing((int) (gridview.getHorizontalSpacing() * screenRate));
				gridview.setVerticalSpacing((int) (gridview.getVerticalSpacing() * screenRate));
			}
		}
		return view;
	}
}
