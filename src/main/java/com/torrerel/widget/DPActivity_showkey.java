/*
 * Sliding base screen that keeps the soft keyboard open when the user touches elsewhere. onCreate
 * picks a theme from the "iserror" extra, calls CVTD.setScreenRate, registers with
 * ActivityCollector, sets the status-bar flags and installs a SlidingView as the real content.
 * From then on, the setContentView overrides place layouts inside it. Swiping to page 1 finishes
 * the screen with dp_backoff, finish1 and finish2 use other exit animations, and touch dispatch
 * adds no keyboard handling.
 */
package com.torrerel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.plugin.SlidingLayout;
import com.torrerel.plugin.SlidingView;
import com.umeng.analytics.MobclickAgent;

public class DPActivity_showkey extends Activity implements SlidingView.CanScrollOnTouchListener{


	 SlidingView sview;


	 
	    private SlidingView.OnPageChangeListener mPageChangeListener;
	    
	    private SlidingLayout.OnAnimListener mAnimListener;
	    
	    /**
	     * Page index at which onPageScrolled finishes the screen.
	     */
	    private final int POSITION_FINISH = 1;
	    
	    private GestureDetector mDetector;
	    
	    /**
	     * Last accepted press time in ms; 0 at start, so the first check passes.
	     */
	    private long mLastTime;
	    
	    private InputMethodManager manager = null;
	    
	    /**
	     * Starts true; its branch in dispatchTouchEvent has no statements.
	     */
	    private boolean closeImmOnTouch = true;
	    
    protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// The theme changes only when the extra is present, and before super.onCreate so that the
		// window is built with it.
		if (bundle != null && bundle.containsKey("iserror")) {
			boolean isError = bundle.getBoolean("iserror", false);
			if (isError) {
				this.setTheme(R.style.AppErroeTheme);
			} else {
				this.setTheme(R.style.AppTheme);
			}
		}

		// Runs before super.onCreate and before any layout passes through CVTD.resConvertView.
		CVTD.setScreenRate(this, DPConfig.designSizeWidth);

	    	
		super.onCreate(savedInstanceState);

		ActivityCollector.addActivity(this);
		ActivityCollector.listenerActivity(this);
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

				// Pads the sliding view by the system insets so content keeps clear of the
				// translucent status bar.
				sview.setFitsSystemWindows(true);
				sview.setFocusable(true); 
      	// Calls super because the overridden setContentView forwards into sview itself.
      	super.setContentView(sview);
    	}
	    public View GetmScrollView(){
    	    	return sview;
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
		protected void onDestroy() {
			super.onDestroy();

			ActivityCollector.removeActivity(this);
		}

		/**
		 * Needs sview from onCreate; before that it is null and this throws.
		 */
		public void setContentView(View view) {
    	   sview.setContent(view);

        }  
      
        public void setContentView(int layoutResID) {  
        	View view=CVTD.resConvertView(this,layoutResID);
            sview.setContent(view);
        }  
        /**
         * With params, the view becomes an extra child of sview instead of its sliding content.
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
            // Enter animation 0 with the dp_backoff exit animation.
            overridePendingTransition(0, R.anim.dp_backoff);
        }
        public void finish1() {
            super.finish();
            // Same close with the cchart_end exit animation.
            overridePendingTransition(0, R.anim.cchart_end);
        }
        public void finish2() {
            super.finish();
            // Closes with no animation in either direction.
            overridePendingTransition(0, 0);
        }
        private class SlidingOnPageChangeListener implements
                SlidingView.OnPageChangeListener {

        	
            public void onPageSelected(int position) {
            	
            	 
            }
     
     
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {


            	// Runs on every scroll step; reaching page 1 finishes the screen, and the offsets
            	// are still forwarded if an animation listener is set.
            	if (position == POSITION_FINISH) {
            		finish();
            	}
    			if (mAnimListener != null) {
    				mAnimListener.onAnimationSet(sview, positionOffset,
    						positionOffsetPixels);
    			}
    			
            }
     
        }
        
		/**
		 * Stores the flag, but dispatchTouchEvent does the same thing for either value.
		 */
		public void setCloseImmOnTouch(boolean no) {
			closeImmOnTouch = no;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {

			// The branch has no statements, so the keyboard is never hidden by touches here
			// whatever closeImmOnTouch holds.
			if (closeImmOnTouch) {
				// 此页面触摸时保持输入法显示
			}

			// Every event goes straight to super and none is consumed here.
			return super.dispatchTouchEvent(event);
		}

	    /**
	     *  判断事件500毫秒内是否重复
	     */
	    private boolean isFastDoubleClick() {
	    	long time = System.currentTimeMillis();
	    	long timeD = time - mLastTime;
	    	// Example: presses at 1000 and 1300 ms give 300 and count as repeated, leaving
	    	// mLastTime at 1000. At 1600 the gap is 600 and that press becomes the reference.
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
	    		if(ev==null || view==null){
	    			return false; 
	    		}else{
	    			
	    			int[] location = new int[2];
	    			boolean isconfon = false;
	    			
	    			Rect mChangeImageBackgroundRect = new Rect();
	    			// Left and top become the on-screen position, and right and bottom are shifted
	    			// by it. A view at (100, 200) with drawing rect (0, 0, 300, 80) gives (100,
	    			// 200, 400, 280).
	    			view.getDrawingRect(mChangeImageBackgroundRect);
	    			view.getLocationOnScreen(location);		
	    			mChangeImageBackgroundRect.left = location[0];
	    			mChangeImageBackgroundRect.top = location[1];
	    			mChangeImageBackgroundRect.right += location[0];
	    			mChangeImageBackgroundRect.bottom += location[1];

	    			// Rect.contains excludes the right and bottom edges, and the event coordinates
	    			// are cut to int.
	    			isconfon = mChangeImageBackgroundRect.contains((int)ev.getX(), (int)ev.getY());
	    			
	    			
	    			return isconfon;
	    		}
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
