/*
 * Robolectric tests for push messages, the notification listener's registration, the in-app update
 * and sharing from several screens. Push tests pass a custom message to the message handler the
 * app gave PushAgent, then check the dialog, the activity that owns it, and the logout that its
 * confirm button causes. Update tests register a version answer and APK bytes, make
 * DownloadService answer the bind, and step the main looper to watch the download notification.
 * Sharing tests reach screens through LoadingActivity, pick a platform on the share board, and
 * read what was sent from ShareAction.last. Static state (LoadingActivity.isLoading,
 * ActivityCollector's list, the push alias) is reset around each test, because it outlives a test
 * in the same JVM.
 */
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
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DownloadService;
import com.ralletra.dipaitool.NotificationCollectorService;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.apistub.AppDriver;
import com.torrerel.fragment.MineFragment;
import com.torrerel.fragment.VIPCenterFragment;
import com.torrerel.widget.UpdateAPKDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the notification listener; sharing; the app update. */
public class PushShareUpdateJobsTest extends AppTestBase {

    /**
     * Absolute URLs in the answers start with HOST; api.put takes the path after it.
     */
    private static final String HOST = "http://app-api.example";
    /**
     * The /app/my answer for user 42.
     */
    private static final String ME = "{\"state\":\"1\",\"userid\":\"42\",\"username\":\"Ann\",\"sum_integral\":\"350\"}";

    /**
     * Runs both before and after each test, so a test that ends while loading cannot leave the
     * flag set for the next one.
     */
    @Before
    @After
    public void noLoadingLeft() {
        LoadingActivity.isLoading = false;
    }

    @Before
    public void freshProcess() {
        // Static, so they still hold the screens and the alias of earlier tests, which a new process would not.
        ActivityCollector.activities.clear();
        // Removes whatever alias is stored now, so an alias left by an earlier test does not
        // satisfy the alias checks of this one.
        PushAgent.getInstance(app.app).removeAlias(alias(), DPApplication.ALIAS_TYPE_CUSTOMTYPE);
    }

    /** Lets time pass until the condition holds; background answers get real time meanwhile. */
    private void until(BooleanSupplier done) {
        // Up to 200 rounds of 50 ms of posted work, about 10 s, with no real sleep. A timeout
        // returns silently, so callers assert after waiting.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            app.settle(50);
        }
    }

    private String alias() {
        // Null when no alias of this type is set; the logout test waits for that.
        return PushAgent.getInstance(app.app).alias(DPApplication.ALIAS_TYPE_CUSTOMTYPE);
    }

    /** The logged-in start, as user 42, on the main tabs. */
    private FragmentTabsPager start() throws Exception {
        loggedIn();
        // The shared preferences must be initialised before putPrivateData. The stored userid "42"
        // is what the app later sets as the push alias.
        DPCache.initSharePref();
        DPCache.putPrivateData("userid", "42");
        return (FragmentTabsPager) app.launch();
    }

    /** Hands a custom message to the handler the app gave the push service, as the service does. */
    private AlertDialog push(String custom) {
        // The message is marked custom, as the service marks it before calling
        // dealWithCustomMessage.
        UMessage msg = new UMessage();
        msg.custom = custom;
        PushAgent.getInstance(app.app).getMessageHandler().dealWithCustomMessage(app.app, msg);
        app.settle(300);
        // Returns the latest alert dialog, which may be one shown earlier if the push showed none.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Context owner(Dialog dialog) {
        // The dialog's context wraps the activity that created it, so unwrapping it tells which
        // screen the dialog was shown over.
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    // ---- push messages ----

    @Test
    public void aPushShowsItsMessageOverTheTabsAndItsConfirmLogsOutAndRefreshesMe() throws Exception {
        api.put("/app/my", ME);
        FragmentTabsPager tabs = start();
        // After start the app sets the user id as the alias, off the main thread, so the test
        // waits for it.
        until(() -> "42".equals(alias()));
        assertEquals("42", alias());
        // Opening the Mine tab creates MineFragment.instance, whose layout is checked after the
        // logout.
        tabs.findViewById(R.id.tab_mine).performClick();
        app.settle(1500);

        AlertDialog dialog = push("您的账号已在其他设备登录");
        assertTrue(dialog.isShowing());
        assertEquals(tabs, owner(dialog));
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "您的账号已在其他设备登录")));
        // Confirming logs out: LoginActivity opens, the stored userid becomes empty, the alias is
        // removed, and the Mine tab switches to its logged-out layout.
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
        // The member centre answer decides the VIP tab's logged-in layout. The grade answer feeds
        // the screen opened from layout_go.
        api.put("/app/member/center", "{\"state\":\"1\",\"data\":{\"user_info\":{\"sum_integral\":\"350\",\"grade\":\"3\"},"
                + "\"list\":[{\"platform_id\":\"1\",\"picname\":\"p1\",\"state\":\"0\"},{\"platform_id\":\"2\",\"picname\":\"p2\",\"state\":\"0\"}]}}");
        api.put("/app/member/grade", "{\"state\":\"1\",\"data\":{\"user_info\":{\"grade\":\"V2\",\"count_integral\":\"1200\",\"score_end\":\"3000\"},\"grade\":[]}}");
        FragmentTabsPager tabs = start();
        tabs.findViewById(R.id.tab_vip).performClick();
        app.settle(1500);
        View centre = VIPCenterFragment.instance.getView();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.loginlayout).getVisibility());
        // Opens the level screen on top of the tabs, so the push arrives while another screen is
        // in front.
        centre.findViewById(R.id.layout_go).performClick();
        Activity level = app.follow();

        AlertDialog dialog = push("请重新登录");
        // The dialog is owned by the front screen, not by the tabs.
        assertEquals(level, owner(dialog));
        // The request count is taken before confirming, so a larger count afterwards proves the
        // confirm made the VIP tab reload.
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
        // Resolves the NotificationListenerService action within this app's own package only.
        List<ResolveInfo> services = app.app.getPackageManager().queryIntentServices(
                new Intent("android.service.notification.NotificationListenerService").setPackage(app.app.getPackageName()), 0);
        // Exactly one service is declared, and it requires the bind permission, so only the system
        // can bind it.
        assertEquals(1, services.size());
        assertEquals(NotificationCollectorService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals(android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, services.get(0).serviceInfo.permission);
    }

    // ---- the app update ----

    private static final String APK = HOST + "/apk/dipai.apk";

    /**
     * Builds a /app/versioncode answer with the given state, version and download url.
     */
    private static String version(String state, String version, String url) {
        return "{\"state\":\"" + state + "\",\"data\":{\"version\":\"" + version + "\",\"content\":\"修复问题\",\"url\":\"" + url + "\"}}";
    }

    /** The update dialogs shown so far. */
    private static List<Dialog> updateDialogs() {
        // Shown dialogs stay in the list in the order they were shown, so index 0 is the first
        // update dialog and index 1 the next one.
        List<Dialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateAPKDialog) {
                out.add(dialog);
            }
        }
        return out;
    }

    /** The system's side of binding: the download service, created, answers the main screen's bind. */
    private DownloadService bindable() {
        // The service is created first, so its binder can be handed to the bind that the main
        // screen makes.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app.app).setComponentNameAndServiceForBindService(new ComponentName(app.app, DownloadService.class), service.onBind(null));
        return service;
    }

    private Notification notification() {
        // The download notification uses id 1; null means none is posted.
        return shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static String says(Notification n) {
        if (n == null) {
            return null;
        }
        CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
        // The title alone, or the title and text joined by a space, e.g. "下载中 100%".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + (text == null ? "" : " " + text);
    }

    @Test
    public void aNewerVersionDownloadsWithItsProgressAndAFileNotSignedAsTheAppIsRefused() throws Exception {
        // 5000 bytes of one value: the download completes, but the file cannot pass the install
        // check.
        byte[] apk = new byte[5000];
        Arrays.fill(apk, (byte) 7);
        api.put("/app/versioncode", version("1", "1.1", APK));
        api.putBytes("/apk/dipai.apk", apk);
        // Must come before start, so the bind the main screen makes on launch resolves to this
        // service.
        bindable();
        start();
        // No wait is needed: the update dialog is already shown when launch returns.
        Dialog dialog = updateDialogs().get(0);
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("V1.1版本更新提示", "修复问题")));
        dialog.findViewById(R.id.txt_update).performClick();
        assertFalse(dialog.isShowing());

        // What the notification says after each step of the main thread, until the install is refused.
        List<String> said = new ArrayList<>();
        // One main-looper task is run at a time, and the notification is read after each, so every
        // progress update is seen. The loop sleeps 5 ms when the looper is idle so the background
        // download can post more. It stops at the refusal toast or after 4000 steps.
        for (int i = 0; i < 4000 && !ShadowToast.showedToast("安装包校验失败"); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            String now = says(notification());
            // Only changes are recorded, so repeated posts of the same text count once.
            if (now != null && (said.isEmpty() || !said.get(said.size() - 1).equals(now))) {
                said.add(now);
            }
        }
        assertEquals("下载中", said.get(0));
        assertEquals(Arrays.asList("下载中 100%", "下载成功"), said.subList(said.size() - 2, said.size()));
        // More than four entries means the plain first text, at least two percentages below 100,
        // "100%" and the success text.
        assertTrue(said.toString(), said.size() > 4);
        assertTrue(ShadowToast.showedToast("下载成功"));
        assertTrue(ShadowToast.showedToast("安装包校验失败"));
        // The file is saved under the public Downloads folder, named after the last segment of the
        // url, with the same bytes that were served.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dipai.apk");
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        // The refused file starts no install screen.
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }

    /** A new start of the main screen: the one before closes, as the main screen exists once. */
    private void startTabsAgain() throws Exception {
        if (app.current != null) {
            app.current.finish();
        }
        app.open(new Intent(app.app, FragmentTabsPager.class));
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAFailedDownloadSaysSo() throws Exception {
        // This sets the installed version that the answers are compared against.
        DPApplication.init();
        // Answers 1.0 and 0.9.9 are not offered, and neither is 2.0, because its state is "0".
        // Since 1.0.1 is offered below, the installed version compares at least 1.0 and below
        // 1.0.1.
        for (String answer : new String[]{version("1", "1.0", APK), version("1", "0.9.9", APK), version("0", "2.0", APK)}) {
            api.put("/app/versioncode", answer);
            startTabsAgain();
            quiet();
            assertTrue(answer, updateDialogs().isEmpty());
        }
        api.put("/app/versioncode", version("1", "1.0.1", HOST + "/apk/none.apk"));
        startTabsAgain();
        until(() -> updateDialogs().size() == 1);
        // Cancel starts no download service.
        updateDialogs().get(0).findViewById(R.id.txt_cancel).performClick();
        assertNull(shadowOf(app.app).getNextStartedService());

        bindable();
        startTabsAgain();
        // Dialogs shown earlier stay in the list, so the new one is the second.
        until(() -> updateDialogs().size() == 2);
        updateDialogs().get(1).findViewById(R.id.txt_update).performClick();
        // No bytes are registered for none.apk, so the download fails, the notification says so
        // and no file is left.
        until(() -> ShadowToast.showedToast("下载失败"));
        assertEquals("下载失败", says(notification()));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "none.apk").exists());
    }

    // ---- sharing ----

    private static final String ARTICLE = "{\"type\":\"2\",\"content\":{\"id\":\"11\",\"title\":\"WSOP day 1\",\"description\":\"Chip counts\","
            + "\"commentNumber\":\"3\",\"picname\":\"" + HOST + "/11.png\",\"wapurl\":\"" + HOST + "/wap/11\"}}";

    /** Opens a link as a tap on a list row does (OnClickToJump), and follows it to its screen. */
    private Activity link(String path, String answer, String introduction) throws Exception {
        api.put(path, answer);
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", HOST + path).putExtra("introduction", introduction));
        // At most three hops. Each waits for LoadingActivity to start its next screen and then
        // follows it, until a non-loading screen is current.
        for (int i = 0; i < 3 && app.current instanceof LoadingActivity; i++) {
            until(() -> shadowOf(app.app).peekNextStartedActivity() != null);
            app.follow();
        }
        return app.current;
    }

    /** Picks a platform on the share board (the latest list dialog). */
    private void pick(SHARE_MEDIA platform) {
        // This clicks the item at the enum's ordinal, so it relies on the board listing platforms
        // in SHARE_MEDIA order.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform.ordinal());
        app.settle(500);
    }

    private static UMWeb shared() {
        // The media of the latest ShareAction, cast to UMWeb; the chart test casts to UMImage
        // instead.
        return (UMWeb) ShareAction.last.getMedia();
    }

    /** The page in a DpWebView calls the app, as its script does through the "dpjsobject" interface. */
    private static void page(View dpWebView, String message) throws Exception {
        // The object the page reaches as "dpjsobject" is read from the inner view's registered
        // JavaScript interfaces.
        Object app = shadowOf(((com.tencent.smtt.sdk.WebView) dpWebView).getView()).getJavascriptInterface("dpjsobject");
        java.lang.reflect.Method call = app.getClass().getMethod("androidCallJS", String.class);
        call.setAccessible(true);
        // Invoked by reflection, because the interface class is only known at run time.
        call.invoke(app, message);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the view acts on it on the main thread
    }

    @Test
    public void aPageAskingForTheShareLogReportsThePlatformOnceWhenItsShareStarts() throws Exception {
        Activity article = link("/app/art/11", ARTICLE, null);
        // The page's share request uses the key "ulr" for its link; is_php "1" with lid "9" makes
        // the app report the share.
        page(article.findViewById(R.id.webview), "{\"type\":\"share\",\"title\":\"转盘\",\"content\":\"来抽奖\",\"ulr\":\"" + HOST
                + "/html/zp?from=app\",\"img\":\"" + HOST + "/zp.png\",\"is_php\":\"1\",\"lid\":\"9\"}");
        pick(SHARE_MEDIA.QQ);
        until(() -> api.last("/Activity/share_log") != null);
        String body = api.last("/Activity/share_log").body;
        // The log sends the chosen platform's display name as lid_name and the page's lid.
        assertEquals(Arrays.asList("腾讯QQ", "9"), Arrays.asList(form(body, "lid_name"), form(body, "lid")));
        // isshare=1 is appended with "&" because the link already has a query; the article share
        // below gets "?isshare=1".
        assertEquals(Arrays.asList(HOST + "/html/zp?from=app&isshare=1", "转盘", "来抽奖", HOST + "/zp.png"),
                Arrays.asList(shared().getUrl(), shared().getTitle(), shared().getDescription(), shared().getThumb().getUrl()));
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        article.findViewById(R.id.sharebutton).performClick();
        pick(SHARE_MEDIA.WEIXIN);
        app.settle(1000);
        // The share from the button sends no second log, so the count stays at one.
        assertEquals(1, count("/Activity/share_log"));
    }

    @Test
    public void aCancelledArticleShareSaysSoAndCountsNothing() throws Exception {
        Activity article = link("/app/art/11", ARTICLE, null);
        article.findViewById(R.id.sharebutton).performClick();
        // The next share is cancelled. The board still builds its media, which is checked below.
        ShareAction.cancelNext();
        pick(SHARE_MEDIA.WEIXIN_CIRCLE);
        assertEquals("分享取消!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(HOST + "/wap/11?isshare=1", "WSOP day 1", "Chip counts", HOST + "/11.png"),
                Arrays.asList(shared().getUrl(), shared().getTitle(), shared().getDescription(), shared().getThumb().getUrl()));
        app.settle(1000);
        // A cancelled share to WEIXIN_CIRCLE sends no task request.
        assertNull(api.last("/member/dp_taskmain/1/2"));
    }

    private static String host(String img) {
        // A type "155" answer. Its share url and img drive the host's share, and an empty img
        // blocks it.
        return "{\"state\":\"1\",\"type\":\"155\",\"page\":\"3\",\"data\":{\"info\":{\"userid\":\"9\",\"username\":\"Ann\",\"introduce\":\"Pro since 2010\","
                + "\"img\":\"" + img + "\",\"share\":\"" + HOST + "/app/starask/share/9\",\"ask_num\":\"12\",\"relation\":\"0\",\"is_ask\":\"1\"},"
                + "\"Qa\":[]}}";
    }

    @Test
    public void aQandAHostIsSharedWithItsIntroAndPictureAndWithoutAPictureItIsNot() throws Exception {
        // The "introduction" extra becomes the share title, and the host's introduce text becomes
        // the description.
        Activity home = link("/app/starask/home/1/9/0", host(HOST + "/ann.png"), "Pro");
        assertTrue(String.valueOf(home), home instanceof QandAActivity);
        home.findViewById(R.id.txt_share).performClick();
        pick(SHARE_MEDIA.QZONE);
        assertEquals(Arrays.asList(HOST + "/app/starask/share/9?isshare=1", "Pro", "Pro since 2010", HOST + "/ann.png"),
                Arrays.asList(shared().getUrl(), shared().getTitle(), shared().getDescription(), shared().getThumb().getUrl()));
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        // The second link goes through LoadingActivity again, so the flag is cleared between the
        // two visits.
        LoadingActivity.isLoading = false;
        Activity bare = link("/app/starask/home/1/8/0", host(""), "Pro");
        Dialog board = ShadowDialog.getLatestDialog();
        bare.findViewById(R.id.txt_share).performClick();
        assertEquals("当前内容不可分享!", ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so no share board opened.
        assertEquals(board, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRallyInvitationIsSharedToWeChatWithTheUsersCode() throws Exception {
        loggedIn();
        DPApplication.init();
        DPCache.putPrivateData("username", "Ann");
        api.put("/app/aggregation/html", "{\"state\":\"1\",\"data\":{\"basic\":{\"integral\":\"120\",\"token\":\"X7Q2\",\"p_userid\":\"0\","
                + "\"sum\":\"0\",\"sum_integral\":\"0\",\"all\":\"0\"},\"user\":[]}}");
        Activity rally = app.open(new Intent(app.app, AssemblyActivity.class));
        // The token appears only once the /app/aggregation/html answer has arrived.
        until(() -> AppDriver.texts(rally).contains("X7Q2"));
        rally.findViewById(R.id.image_share).performClick();
        app.settle(500);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        // The text is built from the stored username and the token from the answer.
        assertEquals("Ann邀请你加入他的集结号，点击www.rally-app.example下载底牌APP，打开服务-集结号-填写令牌X7Q2即可加入!", ShareAction.last.getText());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChartIsSharedAsItsSavedPictureAndToWeiboAsItsLink() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 20 by 30 PNG is served as the chart image.
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        api.putBytes("/charts/c7.png", png.toByteArray());
        Activity chart = app.open(new Intent(app.app, CChartShowActivity.class).putExtra("id", "7")
                .putExtra("path", HOST + "/charts/c7.png").putExtra("fromwhere", "fromcchart"));
        chart.findViewById(R.id.img_cchart_share).performClick();
        // The board appears only after the image has downloaded, so the test waits for it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        pick(SHARE_MEDIA.WEIXIN);
        Bitmap sent = ((UMImage) ShareAction.last.getMedia()).getBitmap();
        assertEquals(Arrays.asList(20, 30), Arrays.asList(sent.getWidth(), sent.getHeight()));
        // The picture is saved as c7.png in the app's own pictures folder.
        assertTrue(new File(app.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "c7.png").isFile());
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        Dialog first = ShadowAlertDialog.getLatestAlertDialog();
        chart.findViewById(R.id.img_cchart_share).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // For SINA the chart goes as a link to its url with "?isshare=1", not as a bitmap, and the
        // share text is a single space.
        pick(SHARE_MEDIA.SINA);
        assertEquals(HOST + "/charts/c7.png?isshare=1", ((UMImage) ShareAction.last.getMedia()).getUrl());
        assertEquals(" ", ShareAction.last.getText());
    }

    @Test
    public void aCancelledOrderShareClosesItsBoardAndSaysSo() throws Exception {
        api.put("/app/my", ME);
        api.put("/app/order/list/", "{\"state\":\"1\",\"data\":[{\"order_id\":\"60\",\"shipping_status\":\"0\",\"shop_price\":\"0\"},"
                + "{\"order_id\":\"57\",\"shipping_status\":\"1\",\"shop_price\":\"0\"}]}");
        start().findViewById(R.id.tab_mine).performClick();
        app.settle(1500);
        MineFragment.instance.getView().findViewById(R.id.layout_myorder).performClick();
        Activity orders = app.follow();
        ListView list = (ListView) orders.findViewById(R.id.listview_myorder);
        // Footer rows are subtracted, so the wait ends when both orders are rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        // Row 1 is order 57, which is the id that ends the shared url.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        ShareAction.cancelNext();
        board.findViewById(R.id.img_weixin_share).performClick();
        app.settle(500);
        // A cancelled share also closes the order's own share board.
        assertFalse(board.isShowing());
        assertEquals("分享取消!", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(Arrays.asList(HOST + "/app/html/order/57", "哈哈哈，我在底牌用积分换到了大礼，你也快来吧！", "玩游戏，送积分，换iphone7P"),
                Arrays.asList(shared().getUrl(), shared().getTitle(), shared().getDescription()));
    }

    /** A field of a multipart form body as the app posts it. */
    private static String form(String body, String name) {
        // Unlike field in the news tests, this accepts LF or CRLF line ends, and it needs a line
        // end after the value.
        Matcher field = Pattern.compile("name=\"" + name + "\"\\r?\\n(?:.+\\r?\\n)*\\r?\\n(.*)\\r?\\n").matcher(body);
        return field.find() ? field.group(1) : null;
    }

    private int count(String path) {
        // Counts every recorded request with exactly this path.
        return (int) api.sent().stream().filter(s -> s.path.equals(path)).count();
    }
}
