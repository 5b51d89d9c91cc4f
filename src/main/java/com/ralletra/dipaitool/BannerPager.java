/*
 * Builds an auto-advancing, endlessly looping image banner from a ViewPager, a row of dot
 * indicators and a title strip. setBannerlist pads the list with a copy of the last item at the
 * front and a copy of the first item at the back. The page listener silently jumps off those
 * copies, so swiping appears to wrap around. A Handler ticks once a second and counts
 * showPagerTime down. On the tick after it reaches zero it moves one page; when the scroll
 * settles, the count resets. Each page's image and click action come from its BannerClass entry.
 */
package com.ralletra.dipaitool;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.BannerClass;

import java.util.ArrayList;
import java.util.List;

public class BannerPager extends RelativeLayout{
    private ViewPager mPager;
    private ImageAdapter adapter;
    private OnPageListener onPageListener ;
    /**
     * While true, onInterceptTouchEvent returns false so this layout does not take touches from
     * its children.
     */
    private boolean isScrolling=false;
    /**
     * Padded form of the caller's list: [last, items..., first]. Index 1 is the first real item.
     */
    private List<BannerClass> Bannerlist =new ArrayList<BannerClass>();//顶部广告轮播
    private List<ImageView> pointIndicator=new ArrayList<ImageView>();
    private LinearLayout mLinearLayout;
    private LinearLayout layoutTitle;
    private int counter = 5;
    /**
     * Idle ticks left before auto-advance. Reset to 3 whenever a scroll settles, so a page stays
     * about four seconds: three ticks counting down, then one tick that moves.
     */
    private int showPagerTime=3;
    private TextView titleText;



    public BannerPager(Context context) {
        this(context, null);
    }
    public BannerPager(Context context, AttributeSet attrs ) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.group_pagerview, this,true);
        FrameLayout layout =(FrameLayout)this.findViewById(R.id.pagerlayout);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.points);
        layoutTitle=(LinearLayout)this.findViewById(R.id.layout_title);
        titleText=(TextView)this.findViewById(com.yuyh.library.R.id.title);

        mPager = (ViewPager)this.findViewById(R.id.pager);
        adapter = new ImageAdapter();
        onPageListener = new OnPageListener();
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(onPageListener);


        // Starts the one-second tick chain. The empty Bundle has no "tag", so getInt returns 0 and
        // the handler takes its tick branch.
        Message nmsg=new Message();
        Bundle ndata=new Bundle();
        nmsg.setData(ndata);
        handler.sendMessageDelayed(nmsg,1000);
    }

    /**
     * Each message handled here posts the next one, so the chain runs until
     * removeCallbacksAndMessages clears it.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tag = msg.getData().getInt("tag");
            if (tag == 0) {
                // Example: the count goes 3, 2, 1, 0 on three ticks. The fourth tick advances the
                // page, and it stays at 0 until the settled scroll resets it to 3.
                if (showPagerTime==0) {
                    int to =mPager.getCurrentItem() + 1;
                    if (to >= 0 && to <= adapter.getCount()) {
                        mPager.setCurrentItem(to,true);
                    }
                } else if(showPagerTime>0){
                    showPagerTime--;
                }else {
                    showPagerTime=3;
                }
                Message nmsg=new Message();
                Bundle ndata=new Bundle();
                nmsg.setData(ndata);
                // Reschedules itself, keeping exactly one pending tick per chain.
                handler.sendMessageDelayed(nmsg,1000);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the tick queued by the constructor (or an earlier attach) before queueing a new
        // one, so ticks don't pile up or speed up.
        handler.removeCallbacksAndMessages(null);
        Message nmsg=new Message();
        nmsg.setData(new Bundle());
        handler.sendMessageDelayed(nmsg,1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while detached; onAttachedToWindow starts it again.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    public synchronized void setBannerlist(final List<BannerClass> list ) {

        Bannerlist.clear();
        pointIndicator.clear();
        mLinearLayout.removeAllViews();
        // Example: [A, B, C] becomes [C, A, B, C, A]. A one-item list [A] becomes [A, A, A]. An
        // empty list leaves no pages and no dots.
        if (list.size()>0) {
            Bannerlist.add(list.get(list.size()-1));
            for (int i = 0; i < list.size(); i++) {
                Bannerlist.add(list.get(i));
            }
            Bannerlist.add(list.get(0));
        }
        // One dot per real item, not per padded page. The first dot starts selected to match page
        // 1.
        for(int i=0;i<list.size();i++){
            ImageView imvpoint=new ImageView(getContext());
            imvpoint.setScaleType(ImageView.ScaleType.FIT_XY);
            if(i==0){
                imvpoint.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.yuandian_xuanzhong));
            }else{
                imvpoint.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.yuandian_moren));
            }
            pointIndicator.add(imvpoint);
            mLinearLayout.addView(imvpoint);
            // The LayoutParams exist only after addView, which is why they are read here and
            // changed in place. Sizes scale through CVTD from design pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imvpoint.getLayoutParams();
            params.gravity=Gravity.CENTER;
            params.height=CVTD.getSize(8);
            params.width=CVTD.getSize(8);
            params.setMargins(CVTD.getSize(5),0,CVTD.getSize(5),0);
        }

        adapter.notifyDataSetChanged();
        // Moves to the first real item without animation so the leading copy is never shown at
        // start.
        if (Bannerlist.size()>1) {
            mPager.setCurrentItem(1, false);
        }
    }
    class forTime implements Runnable{
        @Override
        public void run() {
            while (counter>0) {
                counter--;
                SystemClock.sleep(1000);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不能拖动
        if (isScrolling) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    class OnPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            int pos=position;
            // Maps the padded copies to their real pages. With [C, A, B, C, A], position 0 shows
            // dot 3 (pos 3) and position 4 shows dot 1 (pos 1).
            if (position==0){
                pos=Bannerlist.size()-2;
            }
            if(position==Bannerlist.size()-1){
                pos=1;
            }
            // The title comes from the raw position. The copies hold the same BannerClass objects,
            // so a copy shows the same title as its real page.
            if(Bannerlist.get(position).getTitle()!=null) {
                titleText.setText(Bannerlist.get(position).getTitle());
                layoutTitle.setVisibility(VISIBLE);
            }else{
                layoutTitle.setVisibility(INVISIBLE);
            }
            for(int i=0;i<pointIndicator.size();i++){
                // pos counts from 1 in the padded list while dots count from 0, hence the minus
                // one.
                if(i==pos-1){
                    pointIndicator.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.yuandian_xuanzhong));
                }else{
                    pointIndicator.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.yuandian_moren));
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                // Any settled scroll, automatic or from the user, restarts the countdown.
                showPagerTime=3;
                if (Bannerlist.size()>1) {

                    // Once the animation has settled on a copy, it jumps without animation to the
                    // matching real page. Position 0 goes to size-2 and the last index goes to 1,
                    // which keeps the loop endless.
                    if (mPager.getCurrentItem()==0){
                        mPager.setCurrentItem(Bannerlist.size()-2, false);
                    }
                    if (mPager.getCurrentItem()==Bannerlist.size()-1){
                        mPager.setCurrentItem(1, false);
                    }
                }
            }
        }
    }

    public  class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return Bannerlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView convertView=new ImageView(getContext());
            convertView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(Bannerlist.get(position).getPicname());
            ImageManager.setImage(convertView, Bannerlist.get(position).getPicname());
            // Type "202" entries open their url through PublicMethods.openBroswer. Every other
            // type stores the url under R.id.linkurl and uses the shared OnClickToJump listener,
            // which reads it back from the tag.
            if (Bannerlist.get(position).type.equals("202")) {

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicMethods.openBroswer(getContext(), Bannerlist.get(position).url);
                    }
                });
            } else {
                convertView.setTag(R.id.linkurl, Bannerlist.get(position).url);
                convertView.setOnClickListener(OnClickToJump.getInstance());
            }
            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a
            // new list replaces all old views.
            return POSITION_NONE;
        }
    }
}
