package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DownloadService;
import com.ralletra.dipaitool.NotificationCollectorService;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.apistub.AppDriver;
import com.torrerel.fragment.MineFragment;
import com.torrerel.fragment.VIPCenterFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: push messages and the notification listener; sharing; job 28: the app update. */
public class PushShareUpdateJobsTest extends AppTestBase {

    private static final String HOST = "http://app-api.example";
    private static final String ME = "{\"state\":\"1\",\"userid\":\"42\",\"username\":\"Ann\",\"sum_integral\":\"350\"}";

    @Before
    @After
    public void noLoadingLeft() {
        LoadingActivity.isLoading = false;
    }

    /** Lets time pass until the condition holds; background answers get real time meanwhile. */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            app.settle(50);
        }
    }

    private String alias() {
        return PushAgent.getInstance(app.app).alias(DPApplication.ALIAS_TYPE_CUSTOMTYPE);
    }

    /** The logged-in start, as user 42, on the main tabs. */
    private FragmentTabsPager start() throws Exception {
        loggedIn();
        DPCache.initSharePref();
        DPCache.putPrivateData("userid", "42");
        return (FragmentTabsPager) app.launch();
    }

    /** Hands a custom message to the handler the app gave the push service, as the service does. */
    private AlertDialog push(String custom) {
        UMessage msg = new UMessage();
        msg.custom = custom;
        PushAgent.getInstance(app.app).getMessageHandler().dealWithCustomMessage(app.app, msg);
        app.settle(300);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Context owner(Dialog dialog) {
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    // ---- job 27: push messages ----

    @Test
    public void aPushShowsItsMessageOverTheTabsAndItsConfirmLogsOutAndRefreshesMe() throws Exception {
        api.put("/app/my", ME);
        FragmentTabsPager tabs = start();
        until(() -> "42".equals(alias()));
        assertEquals("42", alias());
        tabs.findViewById(R.id.tab_mine).performClick();
        app.settle(1500);

        AlertDialog dialog = push("您的账号已在其他设备登录");
        assertTrue(dialog.isShowing());
        assertEquals(tabs, owner(dialog));
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "您的账号已在其他设备登录")));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, app.follow().getClass());
        assertFalse(PublicMethods.isUserLogin());
        assertEquals("", DPCache.getPrivateData("userid"));
        until(() -> alias() == null);
        assertNull(alias());
        assertEquals(View.VISIBLE, MineFragment.instance.getView().findViewById(R.id.unloginlayout).getVisibility());
    }

    @Test
    public void aPushOverAnOpenScreenClosesItAndRefreshesTheVipTab() throws Exception {
        api.put("/app/member/center", "{\"state\":\"1\",\"data\":{\"user_info\":{\"sum_integral\":\"350\",\"grade\":\"3\"},"
                + "\"list\":[{\"platform_id\":\"1\",\"picname\":\"p1\",\"state\":\"0\"},{\"platform_id\":\"2\",\"picname\":\"p2\",\"state\":\"0\"}]}}");
        api.put("/app/member/grade", "{\"state\":\"1\",\"data\":{\"user_info\":{\"grade\":\"V2\",\"count_integral\":\"1200\",\"score_end\":\"3000\"},\"grade\":[]}}");
        FragmentTabsPager tabs = start();
        tabs.findViewById(R.id.tab_vip).performClick();
        app.settle(1500);
        View centre = VIPCenterFragment.instance.getView();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.loginlayout).getVisibility());
        centre.findViewById(R.id.layout_go).performClick();
        Activity level = app.follow();

        System.out.println("DBG " + com.ralletra.dipaitool.ActivityCollector.activities + " level=" + level + " destroyed=" + level.isDestroyed()+ " fin=" + level.isFinishing() + app.screens);
        AlertDialog dialog = push("请重新登录");
        assertEquals(level, owner(dialog));
        int loads = count("/app/member/center");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, app.follow().getClass());
        assertTrue(level.isFinishing());
        until(() -> count("/app/member/center") > loads);
        app.settle(300);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.unloginlayout).getVisibility());
    }

    @Test
    public void theNotificationListenerIsRegisteredForTheSystemToBind() {
        List<ResolveInfo> services = app.app.getPackageManager().queryIntentServices(
                new Intent("android.service.notification.NotificationListenerService").setPackage(app.app.getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals(NotificationCollectorService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals(android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, services.get(0).serviceInfo.permission);
    }

    private int count(String path) {
        return (int) api.sent().stream().filter(s -> s.path.equals(path)).count();
    }
}
