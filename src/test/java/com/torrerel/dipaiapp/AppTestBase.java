package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.ApiStandIn;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaihttp.PersistentCookieStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/** Each test gets the API stand-in (empty until the test puts documents) and a driver of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiStandIn api;
    protected AppDriver app;

    /** The main screen that tab() opened. */
    protected FragmentTabsPager main;

    /** Lets time pass until no request is under way and the screens have shown every answer. */
    protected void quiet() throws InterruptedException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int idle = 0, turn = 0; idle < 2 && turn < 300; turn++) {
            app.settle(200);
            idle = requests.getActiveCount() == 0 && requests.getQueue().isEmpty() ? idle + 1 : 0;
            Thread.sleep(10);
        }
    }

    /** The main screen's page at a tab, after tapping that tab. */
    protected View tab(int position) throws Exception {
        if (main == null) {
            main = (FragmentTabsPager) app.open(new Intent(app.app, FragmentTabsPager.class));
        }
        int[] tabs = {R.id.tab_news, R.id.tab_found, R.id.tab_vip, R.id.tab_service, R.id.tab_mine};
        main.findViewById(tabs[position]).performClick();
        quiet();
        return ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(position).getView();
    }

    @Before
    public void startApi() throws Exception {
        api = new ApiStandIn().start(null);
        app = new AppDriver();
    }

    @After
    public void stopApi() throws Exception {
        api.shutdown();
    }

    @After
    public void endSleeps() throws Exception {
        RealSleepClock.wakeAll();
    }

    /**
     * For @Config(shadows = RealSleepClock.class). Robolectric's SystemClock.sleep moves the shared
     * clock on at once, so the SMS countdown (PublicMethods.forTime, 60 sleeps of 1 s) would end,
     * and drop the code, before the user types it. Here a sleep off the main thread takes real time
     * and leaves the clock alone; at a test's end the sleeps still going end at once, so that a
     * countdown does not run on into the next test.
     */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        private static final Set<Thread> sleeping = ConcurrentHashMap.newKeySet();
        private static volatile boolean waking;

        @Implementation
        protected static void sleep(long ms) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(ms);
                return;
            }
            if (waking) {
                return;
            }
            sleeping.add(Thread.currentThread());
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // woken by wakeAll
            } finally {
                sleeping.remove(Thread.currentThread());
            }
        }

        static void wakeAll() throws InterruptedException {
            waking = true;
            Thread[] threads = sleeping.toArray(new Thread[0]);
            for (Thread thread : threads) {
                thread.interrupt();
            }
            for (Thread thread : threads) {
                thread.join(500);
            }
            waking = false;
        }
    }

    /** Keeps the login cookie as the app keeps it when the server's log-in answer sets it. */
    protected void loggedIn() throws Exception {
        Map<String, List<String>> answer = Collections.singletonMap("Set-Cookie",
                Collections.singletonList("userkey=u1; Path=/"));
        new CookieManager(new PersistentCookieStore(app.app), CookiePolicy.ACCEPT_ALL)
                .put(URI.create(DPConfig.host + "app/login"), answer);
    }
}
