/*
 * Sizes the list to its content when an adapter is set. setMaxHeight measures every item and sums
 * a height from the first two items only. It sets the width to screen width minus 200, then
 * installs both as LinearLayout.LayoutParams. Each added height depends on the item's
 * measured-height band and a stored float "height"; items 320 pixels or taller set or cap the
 * total at half a stored "isheight".
 */
package com.torrerel.utils.qipao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public  class BubbleContextListView extends ListView{

    public BubbleContextListView(Context context) {
        super(context);
    }

    public BubbleContextListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public BubbleContextListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    
    private static final int limetItem = 2;
    
    @Override  
    public void setAdapter(ListAdapter adapter) {  
           super.setAdapter(adapter);  
           setMaxHeight();  
     }
    
    public void setMaxHeight(){
        ListAdapter adapter =getAdapter();  
        // With no adapter or no items, the current layout params are kept.
        if(adapter!=null && adapter.getCount()>0){  
            int maxHeight = 0;
            int maxWidth = 0;
            for(int i = 0 ;i < adapter.getCount(); i++){  
                // Each item is built with no convertView and measured with 0 specs, which is
                // MeasureSpec.UNSPECIFIED, giving its natural size.
                View listItem = adapter.getView(i, null, this);
                listItem.measure(0, 0);  


                WindowManager  wm=  (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                int isheight = wm.getDefaultDisplay().getHeight();


                SharedPreferences preferences = getContext().getSharedPreferences("paipudata", Context.MODE_PRIVATE);
                // Missing keys read as 0; with isv at 0, the branches that assign or cap at isv/2
                // make the height 0.
                int isv = preferences.getInt("isheight", 0);
                int u = preferences.getInt("iswidth", 0);

                SharedPreferences preferences_anyale = getContext().getSharedPreferences("anyale", Context.MODE_PRIVATE);
                float heights = preferences_anyale.getFloat("height", 0);

	            // 只按前limetItem项计算高度
	            if(i < limetItem){
			            if (listItem.getMeasuredHeight()<171){

			            	if (heights > 1000 && heights<2900 ){

								// For example, a 100-pixel item with a 2-pixel divider and heights
								// 2000 adds 100 + 2 + 100 = 202.
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() );
							}else if (heights > 3000 && heights<4500 ) {
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() );
							}else if (heights > 5000 && heights<9990 ) {
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() * 3);
							}else if (heights> 10000 && heights <15000 ) {
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() * 3 + 20);
							}else if (heights> 20000 && heights <25000 ){
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() * 5);
							}else if (heights> 27000){
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+ listItem.getMeasuredHeight() *7);
							}else{
								// Also reached for heights in the gaps between bands, such as
								// 2900–3000 or 15000–20000, and at band edges; it adds only the
								// item plus the divider.
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight());
							}

						}else if (listItem.getMeasuredHeight() < 320 && listItem.getMeasuredHeight() > 170 ) {

			            	// && binds tighter than ||, so this means 300–2400 or 2730–2800, both
			            	// exclusive.
			            	if (heights > 300 && heights<2400 ||heights > 2730 && heights <2800){

			            		// A 240-pixel item with a 2-pixel divider adds 240 + 2 + 80 = 322
			            		// here, using integer division.
			            		maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight()/3);

							}else if (heights > 2400 && heights< 2500 ) {
			            		maxHeight += (listItem.getMeasuredHeight()+getDividerHeight());
							}else if (heights> 2800 && heights<3600 ) {
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight()/2);

							}else if (heights> 5000 && heights<9990 ) {
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() * 2);
							}else if (heights> 10000) {
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight() * 3 + 20);
							}else{
								maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()+listItem.getMeasuredHeight());
							}
	            }else{
	            	if (listItem.getMeasuredHeight()<400 && listItem.getMeasuredWidth()>320){
	            		// This assigns rather than adds, so the total so far is replaced by isv/2.
	            		maxHeight = isv/2;
					}else if (listItem.getMeasuredHeight()>410 && listItem.getMeasuredHeight() <500){
	            		maxHeight = isv/2;
					}else if (listItem.getMeasuredHeight()>610 ){
		            	// A 700-pixel item with a 2-pixel divider adds 602, then the running total
		            	// is capped at isv/2.
		            	maxHeight += (listItem.getMeasuredHeight()+getDividerHeight()-100);
		            	if (maxHeight > isv/2){
		            		maxHeight = isv/2;
						}
					}else{
						// Reached by items 320–399 pixels tall but at most 320 wide, and by
						// heights of 400–410 or 500–610.
						maxHeight += (listItem.getMeasuredHeight()+getDividerHeight());
					}
	            }
	            }
	            
	            // maxWidth is set to a constant rather than the item width, so it ends as screen
	            // width minus 200 if any item has positive width, and 0 otherwise.
	            if(listItem.getMeasuredWidth()>maxWidth){
	            	int width = listItem.getMeasuredWidth();
	            	int widthss = wm.getDefaultDisplay().getWidth();
	            	maxWidth = widthss-200;
	            }

        	}

             LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
             params.height = maxHeight;
             params.width = maxWidth;
             setLayoutParams(params);
        }
    }
}
