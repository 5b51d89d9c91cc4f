/*
 * Drives the app's start screens, phone log-in and log-out, registration, password recovery and
 * reset, and WeChat log-in and binding through Robolectric. `app` moves between screens and `api`
 * is given an answer for each path before the action, and its recorded requests are checked
 * afterwards. Each test sets its answers, launches or opens a screen, types into fields and
 * clicks. It waits with `settle` before `follow` so that an asynchronous answer can open the next
 * screen. The results checked are the screen class, toasts, `DPCache` private data and
 * `PublicMethods.isUserLogin`. The helpers all act on `app.current`, so they work only after a
 * screen has been launched or followed.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.wxapi.WXEntryActivity;
import com.torrerel.image.ImageFileCache;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1-4: start, phone log-in and log-out, register and the password, WeChat log-in and binding. */
@Config(shadows = AppTestBase.RealSleepClock.class)
public class StartLoginJobsTest extends AppTestBase {

    /**
     * A successful log-in answer (state "1") for user id 1001 named Ann with 120 points; the phone
     * log-in tests check that these id and name values end up in `DPCache`.
     */
    private static final String USER = "{\"state\":\"1\",\"data\":{\"row\":\"1\",\"follow\":\"0\",\"userid\":\"1001\","
            + "\"username\":\"Ann\",\"face\":\"\",\"sum_integral\":\"120\"}}";

    /**
     * Sets the text of a field on the current screen; an id that is missing there gives a null and
     * a NullPointerException, and a view that is not an EditText fails the cast.
     */
    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    private String text(int id) {
        // Reads the shown text of a TextView on the current screen, for example the verify-code
        // button while it counts down.
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    /** The main screen opened once, and it is the current screen. */
    private void tabsOnceAndCurrent(Activity login) {
        // The log-in screen must close itself, otherwise going back would return to it.
        assertTrue(login.isFinishing());
        int tabs = 0;
        for (Activity screen : app.screens) {
            // Counts every main screen the driver has seen, so a log-in that opened a second
            // `FragmentTabsPager` fails the count of one below.
            tabs += screen instanceof FragmentTabsPager ? 1 : 0;
        }
        assertEquals(1, tabs);
        assertEquals(FragmentTabsPager.class, app.current.getClass());
    }

    /** Clicks a view, then gives the answer time to come back before following what it opens. */
    private Activity clickAndWait(int id) throws Exception {
        app.current.findViewById(id).performClick();
        // The click only starts a request, so 1500 ms are allowed for the answer before `follow`
        // picks up whatever screen it opened; if nothing opened, the same screen comes back.
        app.settle(1500);
        return app.follow();
    }

    // ---- start ----

    @Test
    public void startWithoutLoginOpensLoginWithItsThreeWays() throws Exception {
        Activity login = app.launch();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppDriver.texts(login).containsAll(Arrays.asList("手机号登录", "注册", "微信登录")));
        // Even without a login, the first request sent on launch is the popup fetch.
        assertEquals("/app/add/popup", api.sent().get(0).path);
    }

    @Test
    public void loggedInStartShowsTabsAndPopupThenNextStartShowsTheCachedAdFirst() throws Exception {
        // The log-in state has to exist before launch, because it decides whether the start goes
        // to the tabs or to the log-in screen.
        loggedIn();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 40 PNG is served as the ad picture, so the second start can prove that the
        // cached file was shown by checking a height of 40.
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        api.putBytes("/ad.png", png.toByteArray());
        api.put("/app/add/popup", "{\"state\":\"1\",\"data\":{\"picname\":\"http://img.example/pop.jpg\","
                + "\"img\":\"http://img.example/ad.png\",\"url\":\"http://app-api.example/ad\",\"is_exte\":\"1\"}}");
        Activity tabs = app.launch();
        assertEquals(FragmentTabsPager.class, tabs.getClass());
        assertTrue(AppDriver.texts(tabs).containsAll(Arrays.asList("资讯", "牌谱", "会员", "服务", "我的")));
        // The popup picture is shown over the tabs; the splash ad is kept, picture and all, for the next start.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("http://img.example/pop.jpg", popup.findViewById(R.id.img_background).getTag());
        assertEquals("http://img.example/ad.png", DPCache.getPrivateData(DPConfig.AD_PICNAME));
        assertTrue(ImageFileCache.isFileExists("http://img.example/ad.png"));

        // Second start: the popup answer has null data, so only what the first start cached can
        // lead to the ad screen; a new driver starts the app again while the cache and image file
        // stay.
        api.put("/app/add/popup", "{\"state\":\"1\",\"data\":null}");
        app = new AppDriver();
        Activity ad = app.launch();
        assertEquals(ADActivity.class, ad.getClass());
        Bitmap shown = ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.image_ad)).getDrawable()).getBitmap();
        assertEquals(40, shown.getHeight());
        // The ad screen goes on to the tabs by itself, which `follow` picks up.
        assertEquals(FragmentTabsPager.class, app.follow().getClass());
    }

    @Test
    public void theServiceTabShowsTheRegisterGuideOnlyTheFirstTime() throws Exception {
        loggedIn();
        Activity tabs = app.launch();
        // The first tap on the service tab opens the guide and stores "isFirst2" as "no", which is
        // what stops the guide the next time.
        assertEquals(GuideActivity.class, app.click(R.id.tab_service).getClass());
        assertEquals("no", DPCache.getPrivateData("isFirst2"));
        // The driver is pointed back at the tabs, and the news tab is selected first so that the
        // next service tap is a real switch of tabs.
        app.current = tabs;
        app.current.findViewById(R.id.tab_news).performClick();
        // With the flag set, the service tap opens nothing and `click` returns the tabs screen
        // itself.
        assertEquals(tabs, app.click(R.id.tab_service));
    }

    @Test
    public void theRedBagGuideShowsOnceAndLeadsToThePlatformRegister() throws Exception {
        // Opened by nothing in the app (README): opened directly.
        DPApplication.init();
        // The "from" extra "1" selects the red-bag layout and its own first-time flag, "isFirst1".
        Activity guide = app.open(new Intent(app.app, GuideActivity.class).putExtra("from", "1"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_redbag).getVisibility());
        assertEquals("no", DPCache.getPrivateData("isFirst1"));
        assertEquals(RegisterPlatfActivity.class, app.click(R.id.image_redbag).getClass());
        assertTrue(guide.isFinishing());
    }

    // ---- phone log-in and log-out ----

    private Activity phoneLogin() throws Exception {
        app.launch();
        return app.click(R.id.login_phone);
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensTheTabs() throws Exception {
        // The log-in answer also carries a `userkey` cookie header along with the user data.
        api.put("/app/login", USER, "Set-Cookie: userkey=u1; Path=/");
        assertEquals(LoginPhoneActivity.class, phoneLogin().getClass());
        type(R.id.phonenumber, "13800000000");
        type(R.id.password, "secret1");
        assertEquals(FragmentTabsPager.class, clickAndWait(R.id.login).getClass());
        String body = api.last("/app/login").body;
        // Passing the body as the message shows what was actually sent when the phone number or
        // password is missing from it.
        assertTrue(body, body.contains("13800000000") && body.contains("secret1"));
        assertTrue(PublicMethods.isUserLogin());
        assertEquals("1001", DPCache.getPrivateData("userid"));
        assertEquals("Ann", DPCache.getPrivateData("username"));
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void aRefusedOrFailedLoginStaysOnTheLoginScreenWithItsMessage() throws Exception {
        // A refused answer (state "0") carries its reason in "content"; the test expects that
        // reason as a toast and nothing stored, with "userid" read back as an empty string.
        api.put("/app/login", "{\"state\":\"0\",\"content\":\"密码不能为空\"}");
        Activity phone = phoneLogin();
        type(R.id.phonenumber, "13800000000");
        assertEquals(phone, clickAndWait(R.id.login));
        assertFalse(phone.isFinishing());
        assertTrue(ShadowToast.showedToast("密码不能为空"));
        assertFalse(PublicMethods.isUserLogin());
        assertEquals("", DPCache.getPrivateData("userid"));

        // An answer that is not JSON takes the failure branch; resetting the toasts first makes
        // sure the latest toast comes from this attempt.
        api.put("/app/login", "<html>busy</html>");
        ShadowToast.reset();
        assertEquals(phone, clickAndWait(R.id.login));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutFromSettingsDropsTheLoginAndOpensLogin() throws Exception {
        loggedIn();
        app.launch();
        // A user id is stored before log-out, so the empty value checked afterwards proves that
        // log-out cleared it.
        DPCache.putPrivateData("userid", "1001");
        app.current.findViewById(R.id.tab_mine).performClick();
        assertEquals(ConfigActivity.class, app.click(R.id.config).getClass());
        Activity login = app.click(R.id.exitlogin);
        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(PublicMethods.isUserLogin());
        assertEquals("", DPCache.getPrivateData("userid"));

        // Logging in again from the log-in screen that log-out opened must still end with a
        // single, current main screen.
        api.put("/app/login", USER, "Set-Cookie: userkey=u1; Path=/");
        app.click(R.id.login_phone);
        type(R.id.phonenumber, "13800000000");
        type(R.id.password, "secret1");
        clickAndWait(R.id.login);
        tabsOnceAndCurrent(login);
    }

    // ---- register, find and reset the password ----

    @Test
    public void registerAsksTheSmsCodeThenPostsTheFormAndOpensTheTabs() throws Exception {
        api.put("/sign/verification", "{\"state\":\"1\"}");
        api.put("/app/register", "{\"state\":\"1\"}", "Set-Cookie: userkey=u2; Path=/");
        Activity login = app.launch();
        assertEquals(RegisterActivity.class, app.click(R.id.login_register).getClass());
        type(R.id.phonenumber, "13800000000");
        // The code request must carry the typed phone number, and the button then shows a
        // countdown that starts with the given prefix.
        clickAndWait(R.id.verifyCode);
        assertTrue(api.last("/sign/verification").body.contains("13800000000"));
        assertTrue(text(R.id.verifyCode), text(R.id.verifyCode).startsWith("获取验证码("));
        type(R.id.password, "secret1");
        type(R.id.nickname, "Ann");
        type(R.id.code, "4321");
        assertEquals(FragmentTabsPager.class, clickAndWait(R.id.register).getClass());
        String body = api.last("/app/register").body;
        assertTrue(body, body.contains("4321") && body.contains("Ann") && body.contains("secret1"));
        assertTrue(PublicMethods.isUserLogin());
        tabsOnceAndCurrent(login);
    }

    @Test
    public void registerChecksTheFormAndShowsARefusal() throws Exception {
        api.put("/sign/verification", "{\"state\":\"0\",\"content\":\"手机号已注册\"}");
        api.put("/app/register", "{\"state\":\"0\",\"content\":\"验证码错误\"}");
        app.launch();
        Activity register = app.click(R.id.login_register);
        // "138" is too short to be a phone number and "123" is too short for a password; both are
        // rejected locally, which `assertNull` confirms by finding no register request.
        type(R.id.phonenumber, "138");
        clickAndWait(R.id.register);
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        type(R.id.phonenumber, "13800000000");
        type(R.id.password, "123");
        clickAndWait(R.id.register);
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("/app/register"));

        // A refused code request shows the server's "content" as a toast.
        clickAndWait(R.id.verifyCode);
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "secret1");
        type(R.id.nickname, "Ann");
        // A server refusal of the form keeps the register screen open with the reason shown.
        assertEquals(register, clickAndWait(R.id.register));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void findPasswordChecksTheSmsCodeThenSetsTheNewPassword() throws Exception {
        // The code answer carries MD5(MD5("5678")), so the screen checks the typed code without a
        // request: "1111" hashes to something else and is refused, while "5678" matches.
        String code = PublicMethods.stringToMD5(PublicMethods.stringToMD5("5678"));
        api.put("/sign/verification", "{\"state\":\"1\",\"data\":\"" + code + "\"}");
        api.put("/sign/update_userinfo", "{\"state\":\"1\"}");
        phoneLogin();
        Activity find = app.click(R.id.textzhaohui);
        assertEquals(FindPasswordActivity.class, find.getClass());
        type(R.id.phonenumber, "13800000000");
        clickAndWait(R.id.verifyCode);
        type(R.id.code, "1111");
        clickAndWait(R.id.bind);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.code, "5678");
        clickAndWait(R.id.bind);
        type(R.id.password, "newpass1");
        type(R.id.password2, "newpass2");
        clickAndWait(R.id.apply);
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(R.id.password2, "newpass1");
        clickAndWait(R.id.apply);
        String body = api.last("/sign/update_userinfo").body;
        // The final request must carry the new password, the phone number and the code that was
        // accepted.
        assertTrue(body, body.contains("newpass1") && body.contains("13800000000") && body.contains("5678"));
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
    }

    @Test
    public void resetPasswordFromAccountSafetySendsOldAndNew() throws Exception {
        // The first answer refuses, so the screen must stay open; the second answer, state "1",
        // closes it.
        api.put("/app/up/pwd/0", "{\"state\":\"0\",\"content\":\"原密码错误\"}");
        loggedIn();
        app.launch();
        app.current.findViewById(R.id.tab_mine).performClick();
        app.click(R.id.config);
        app.click(R.id.accountsafe);
        Activity reset = app.click(R.id.login_password);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        type(R.id.editText, "oldpass");
        type(R.id.editText2, "new");
        // With the 3-character new password "new" the button stays disabled; with the 7-character
        // "newpass" it can be clicked.
        assertFalse(reset.findViewById(R.id.apply).isEnabled());
        type(R.id.editText2, "newpass");
        clickAndWait(R.id.apply);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        api.put("/app/up/pwd/0", "{\"state\":\"1\"}");
        clickAndWait(R.id.apply);
        String body = api.last("/app/up/pwd/0").body;
        assertTrue(body, body.contains("oldpass") && body.contains("newpass"));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    // ---- WeChat ----

    /** WeChat's answer to the last request, as the stand-in delivers it to WXEntryActivity. */
    private Activity weChatAnswers(int errCode) throws Exception {
        // Reads the `SendAuth.Req` that `WXApiImpl` recorded, so the answer echoes the same state
        // and the entry screen can match it to a log-in or a binding.
        SendAuth.Req req = (SendAuth.Req) ((WXApiImpl) DPApplication.wxapi).getLastReq();
        Intent answer = new Intent(app.app, WXEntryActivity.class)
                .putExtra(WXApiImpl.EXTRA_COMMAND_TYPE, WXApiImpl.COMMAND_SENDAUTH)
                .putExtra(WXApiImpl.EXTRA_ERR_CODE, errCode)
                .putExtra(WXApiImpl.EXTRA_AUTH_CODE, "wx-code")
                .putExtra(WXApiImpl.EXTRA_AUTH_STATE, req.state);
        Activity entry = app.open(answer);
        // The entry screen posts the code asynchronously; settling and then following gets
        // whatever screen the answer opens.
        app.settle(1500);
        app.follow();
        return entry;
    }

    @Test
    public void weChatLoginPostsTheCodeAndOpensTheTabsAsTheUser() throws Exception {
        api.put("/Weixin/wx_code", "{\"state\":\"1\",\"userid\":\"7\",\"username\":\"Wei\",\"face\":\"\","
                + "\"sum_integral\":\"5\"}", "Set-Cookie: userkey=w7; Path=/");
        Activity login = app.launch();
        app.click(R.id.login_wechat);
        // The log-in request uses `WXLoginstate`, while binding uses `WXBindstate` (checked at the
        // binding test), which is how one entry screen tells the two apart.
        assertEquals(DPConfig.WXLoginstate, ((SendAuth.Req) ((WXApiImpl) DPApplication.wxapi).getLastReq()).state);
        weChatAnswers(0);
        assertTrue(api.last("/Weixin/wx_code").query.contains("code=wx-code"));
        tabsOnceAndCurrent(login);
        assertEquals("Wei", DPCache.getPrivateData("username"));
        assertTrue(PublicMethods.isUserLogin());
    }

    @Test
    public void aCancelledWeChatAnswerSendsNothing() throws Exception {
        app.launch();
        app.click(R.id.login_wechat);
        // Error code -2 is the SDK's user-cancel code; the entry screen must close without posting
        // any code.
        Activity entry = weChatAnswers(-2);
        assertTrue(entry.isFinishing());
        assertNull(api.last("/Weixin/wx_code"));
    }

    @Test
    public void bindingWeChatFromTheAccountPostsTheCode() throws Exception {
        api.put("/Weixin/binding_weixin", "{\"state\":\"1\"}");
        loggedIn();
        app.launch();
        // "binding" is set to "2" so the account screen offers binding, and after success it must
        // read "3".
        DPCache.putPrivateData("binding", "2");
        app.current.findViewById(R.id.tab_mine).performClick();
        assertEquals(AccountActivity.class, app.click(R.id.bianjiziliao).getClass());
        assertEquals("绑定微信", text(R.id.bangdingweixintext));
        app.click(R.id.bangdingweixin);
        assertEquals(DPConfig.WXBindstate, ((SendAuth.Req) ((WXApiImpl) DPApplication.wxapi).getLastReq()).state);
        weChatAnswers(0);
        assertTrue(api.last("/Weixin/binding_weixin").query.contains("code=wx-code"));
        assertEquals("3", DPCache.getPrivateData("binding"));
        assertEquals(FragmentTabsPager.class, app.current.getClass());
    }
}
