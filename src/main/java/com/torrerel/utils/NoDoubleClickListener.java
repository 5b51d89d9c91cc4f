/*
 * Forwards a click to onNoDoubleclick only if more than 1000 ms passed since the last forwarded
 * one, timed per listener.
 */
package com.torrerel.utils;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener
{



    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClicktime = 0;

    @Override
    public void onClick(View v) {
        long currenttime = Calendar.getInstance().getTimeInMillis();
        if(currenttime-lastClicktime>MIN_CLICK_DELAY_TIME)
        {
            // Rejected taps don't reset the timer.
            lastClicktime = currenttime;

            onNoDoubleclick(v);
        }
    }

    protected abstract void onNoDoubleclick(View v);
}
