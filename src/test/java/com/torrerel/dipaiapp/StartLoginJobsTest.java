package com.torrerel.dipaiapp;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartLoginJobsTest extends AppTestBase {

    @Test
    public void probe() throws Exception {
        app.print = true;
        Activity a = app.launch();
        System.out.println("LAND " + a.getClass().getSimpleName());
        loggedIn();
        api.put("/app/add/popup", "{\"state\":\"1\",\"data\":{\"picname\":\"http://img.example/pop.jpg\",\"img\":\"http://img.example/ad.jpg\",\"url\":\"http://app-api.example/x\",\"is_exte\":\"0\"}}");
        app = new com.torrerel.apistub.AppDriver();
        app.print = true;
        a = app.launch();
        System.out.println("LAND2 " + a.getClass().getSimpleName());
        for (Object s : api.sent()) System.out.println("SENT " + ((com.torrerel.apistub.ApiStandIn.Sent) s).path);
    }
}
