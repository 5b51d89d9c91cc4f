package com.torrerel.dipaiapp.newpaipu;

import android.app.Activity;
import android.content.Intent;

import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.AppTestBase;
import com.torrerel.dipaiapp.R;

import org.junit.Test;

public class UploadJobsTest extends AppTestBase {

    @Test
    public void probeFound() throws Exception {
        loggedIn();
        app.print = true;
        app.launch();
        app.click(R.id.tab_found);
        android.view.View v = app.current.findViewById(R.id.send_info);
        System.out.println("SEND " + v + " shown=" + (v == null ? "" : v.isShown()) + " t=" + System.currentTimeMillis());
        com.torrerel.utils.NoDoubleClickUtils.initLastClickTime();
        System.out.println("ISV " + app.app.getSharedPreferences("is_v", 0).getAll());
        System.out.println("HAS " + v.hasOnClickListeners() + " " + v.performClick() + " frag=" + ((android.support.v4.app.FragmentActivity) app.current).getSupportFragmentManager().getFragments());
        System.out.println("STARTED " + org.robolectric.Shadows.shadowOf(app.app).peekNextStartedActivity());
        System.out.println("STARTED2 " + org.robolectric.Shadows.shadowOf(app.current).peekNextStartedActivity());
        Activity a = app.follow();
        System.out.println("NOW " + a.getClass().getSimpleName());
    }

    @Test
    public void probeMine() throws Exception {
        loggedIn();
        app.launch();
        app.click(R.id.tab_mine);
        Activity a = app.click(R.id.wodeshoucanglayout);
        System.out.println("NOW " + a.getClass().getSimpleName());
        app.settle(2000);
        for (com.torrerel.apistub.ApiStandIn.Sent s : api.sent()) System.out.println("SENT " + s.method + " " + s.path);
    }

    @Test
    public void probeMine2() throws Exception {
        loggedIn();
        app.launch();
        app.click(R.id.tab_mine);
        Activity a = app.click(R.id.mycrad_layout);
        System.out.println("NOW " + a.getClass().getSimpleName());
    }
}
