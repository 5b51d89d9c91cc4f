package com.torrerel.dipaiapp;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.ApiStandIn;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaihttp.PersistentCookieStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Each test gets the API stand-in (empty until the test puts documents) and a driver of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiStandIn api;
    protected AppDriver app;

    @Before
    public void startApi() throws Exception {
        api = new ApiStandIn().start(null);
        app = new AppDriver();
    }

    @After
    public void stopApi() throws Exception {
        api.shutdown();
    }

    /** Keeps the login cookie as the app keeps it when the server's log-in answer sets it. */
    protected void loggedIn() throws Exception {
        Map<String, List<String>> answer = Collections.singletonMap("Set-Cookie",
                Collections.singletonList("userkey=u1; Path=/"));
        new CookieManager(new PersistentCookieStore(app.app), CookiePolicy.ACCEPT_ALL)
                .put(URI.create(DPConfig.host + "app/login"), answer);
    }
}
