/*
 * Sliding base screen without theme switching, ActivityCollector registration or
 * fitsSystemWindows. onCreate sets the screen rate and the status-bar flags, then installs a
 * SlidingView as the real content. The setContentView overrides send layouts into that view, and
 * reaching page 1 finishes the screen with dp_backoff. dispatchTouchEvent hides the keyboard on
 * every press and drops a press that comes within 500 ms of the last accepted one.
 */
package com.torrerel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.plugin.SlidingLayout;
import com.torrerel.plugin.SlidingView;
import com.umeng.analytics.MobclickAgent;

public class DPActivity2 extends Activity implements SlidingView.CanScrollOnTouchListener{


	 SlidingView sview; 
	
	 
	    private SlidingView.OnPageChangeListener mPageChangeListener;
	    
	    private SlidingLayout.OnAnimListener mAnimListener;
	    
	    /**
	     * Page index at which onPageScrolled finishes the screen.
	     */
	    private final int POSITION_FINISH = 1;
	    
	    /**
	     * Last accepted press time in ms; 0 at start, so the first press always passes.
	     */
	    private long mLastTime;
	    
	    private InputMethodManager manager = null;
    	
    	protected void onCreate(Bundle savedInstanceState) {


		// Runs before super.onCreate and before any layout is converted by CVTD.resConvertView.
		CVTD.setScreenRate(this, DPConfig.designSizeWidth);

	    	
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists from API 19; older versions only lay out in screen.
		if (Build.VERSION.SDK_INT >= 19) { 
	        Window window = getWindow(); 
	        window.setFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS); 
	    }else{
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    }
		manager=((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));

				//绘制试图
				sview = new SlidingView(this);


			 	mPageChangeListener = new SlidingOnPageChangeListener();
			 	 
			 	sview.setOnPageChangeListener(mPageChangeListener);

			 	
				sview.setFocusable(true); 
				
    			// Calls super because the overridden setContentView forwards into sview itself.
    			super.setContentView(sview);
    	}
    	
    	@Override
        public void onResume() {
            super.onResume();
           MobclickAgent.onResume(this);
        }
    	@Override
        public void onPause() {
            super.onPause();
          MobclickAgent.onPause(this);
        }
    @Override
    public void setContentView(View view) {  
	   // Needs sview from onCreate; before that it is null and this throws.
	   sview.setContent(view);

    }  
  
    public void setContentView(int layoutResID) {  
    	View view=CVTD.resConvertView(this,layoutResID);
        sview.setContent(view);
    }  
    /**
     * With params, the view is added as an extra child of sview instead of becoming its sliding
     * content.
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {  
		sview.addView(view, params);
 }  
    
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {  
		 sview.addView(view, params);
	}
    
   
    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 keeps the screen underneath still while this one leaves with
        // dp_backoff.
        overridePendingTransition(0, R.anim.dp_backoff);
    }
    
    

    private class SlidingOnPageChangeListener implements
            SlidingView.OnPageChangeListener {

    	
        public void onPageSelected(int position) {
        	
        	 
        }
 
 
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        	 
        	// Runs on every scroll step; reaching page 1 closes the screen, and the offsets still
        	// reach the animation listener if one is set.
        	if (position == POSITION_FINISH) {
        		finish();
        	}
			if (mAnimListener != null) {
				mAnimListener.onAnimationSet(sview, positionOffset,
						positionOffsetPixels);
			}
			
        }
 
    }
       @Override
       public boolean dispatchTouchEvent(MotionEvent event) {
		   // On each press the keyboard is hidden whenever a focused view has a window token,
		   // wherever the touch lands.
		   if (event.getAction() == MotionEvent.ACTION_DOWN ) {
               if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                   manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
               }
            	   // A repeated press returns true without reaching super, so no view gets that
            	   // ACTION_DOWN; the MOVE and UP events that follow still go through super.
            	   if (isFastDoubleClick()) {
               		return true;
               	}
            }
            return super.dispatchTouchEvent(event);
        }

	    /**
	     *  判断事件500毫秒内是否重复
	     */
	    private boolean isFastDoubleClick() {
	    	long time = System.currentTimeMillis();
	    	long timeD = time - mLastTime;
	    	// Logs the gap in ms for every press, whether it is accepted or not.
	    	Log.d("isFastDoubleClick:",String.valueOf(timeD));
	    	// Example: presses at 1000 and 1300 ms give 300 and the second is dropped, with
	    	// mLastTime still 1000. At 1600 the gap is 600, so the press passes and becomes the
	    	// reference.
	    	if (timeD < 500) {
	        	return true;
	        }     
	        mLastTime = time; 
	        return false;
	    }
	    /**
	     *  判断事件是否在view中
	     */
	    
	    public boolean isInView(MotionEvent ev, View view){
			// There is no null check, so ev and view must not be null.
			int[] location = new int[2];
			boolean isconfon = false;
			
			Rect mChangeImageBackgroundRect = new Rect();
			view.getDrawingRect(mChangeImageBackgroundRect);
			view.getLocationOnScreen(location);		
			// Left and top become the on-screen position, and right and bottom are shifted by it.
			// A view at (100, 200) with drawing rect (0, 0, 300, 80) gives (100, 200, 400, 280),
			// and contains excludes the right and bottom edges.
			mChangeImageBackgroundRect.left = location[0];
			mChangeImageBackgroundRect.top = location[1];
			mChangeImageBackgroundRect.right += location[0];
			mChangeImageBackgroundRect.bottom += location[1];

			isconfon = mChangeImageBackgroundRect.contains((int)ev.getX(), (int)ev.getY());


			return isconfon;
	    }

		/* (non-Javadoc)
		 * @see com.torrerel.plugin.SlidingView.CanScrollOnTouchListener#onTouch(android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(MotionEvent ev) {
			// Always returns true to the SlidingView, whatever the event.
			return true;
		}

}
