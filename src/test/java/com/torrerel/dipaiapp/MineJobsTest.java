/*
 * Tests the me tab and the screens reached from it against the stub API: the profile, avatar
 * upload, nickname and phone binding, settings, the pay password flows, bookmarks, and daily
 * quests with achievements. Most steps go through tap, which clicks a view, waits, and follows
 * whatever screen it starts so that screen becomes current. Answers are stored with api.put before
 * the step that asks for them and replaced mid-test to cover both a refusal and a success. Toasts
 * are checked through ShadowToast and reset after each check, and request counts come from count
 * over api.sent().
 */
package com.torrerel.dipaiapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.VIPActivity.VIPSelectAddressActivity;
import com.torrerel.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25 and 26: me, my account, pay password, bookmarks, settings; daily quests and achievements. */
@Config(shadows = AppTestBase.RealSleepClock.class)
public class MineJobsTest extends AppTestBase {

    /**
     * Profile answer: grade 3, 350 points, comment_num 5, qa_num 120, message_num 1 and binding 1;
     * the first test reads each back from the me page.
     */
    private static final String ME = "{\"state\":\"1\",\"grade\":\"3\",\"message_num\":\"1\",\"v_great\":\"0\","
            + "\"row\":\"12\",\"follow\":\"4\",\"brand_num\":\"7\",\"sum_integral\":\"350\",\"userid\":\"1001\","
            + "\"username\":\"Ann\",\"face\":\"\",\"binding\":\"1\",\"max_face\":\"\",\"phone\":\"\","
            + "\"comment_num\":\"5\",\"qa_num\":\"120\"}";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so views anywhere in the window are found.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG; later asserts read the size back from
     * the decoded image (a 24-wide avatar, a 4-high code image).
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps a view, waits for the answers, then follows what it opens. */
    private Activity tap(View view) throws Exception {
        view.performClick();
        // Waiting before follow lets an answer that starts a screen arrive first; the second wait
        // lets the followed screen's own requests finish.
        quiet();
        app.follow();
        quiet();
        return app.current;
    }

    /** Other screens' failed requests toast too, so a toast is looked for among all shown since the last check. */
    private static void assertToast(String text) {
        assertTrue(text, ShadowToast.showedToast(text));
        // Resetting here keeps a later check from passing on a toast shown before it.
        ShadowToast.reset();
    }

    /** The me page of the main tabs, after tapping its tab (without a login, the start stops at LoginActivity). */
    private View meTab() throws Exception {
        Activity tabs = PublicMethods.isUserLogin() ? app.launch() : app.open(new Intent(app.app, FragmentTabsPager.class));
        tabs.findViewById(R.id.tab_mine).performClick();
        quiet();
        return MineFragment.instance.getView();
    }

    private long count(String path) {
        // Counts each recorded request with exactly this path since the test began.
        return api.sent().stream().filter(sent -> sent.path.equals(path)).count();
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity from, Activity to) {
        // Takes the start request that to made and delivers from's result code and intent against
        // it, so to's onActivityResult runs.
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    // ---- me ----

    @Test
    public void meShowsTheUserItsCountsAndTheRedDotUntilBothCountsAreRead() throws Exception {
        loggedIn();
        api.put("/app/my", ME);
        View me = meTab();
        assertEquals("Ann", text(me, R.id.username));
        // Grade 3 is shown as the V2 level label.
        assertEquals("V2会员", text(me, R.id.viplevel));
        // The points value is shown with three leading spaces.
        assertEquals("   350", text(me, R.id.points));
        assertEquals("12", text(me, R.id.row));
        assertEquals("5", text(me, R.id.commentnumber));
        // qa_num 120 is above 99, so it is shown as 99+.
        assertEquals("99+", text(me, R.id.qanumber));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ismessage).getVisibility());
        // The red dot sits on the tab bar, so it is looked up in the activity rather than in the
        // fragment's view.
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.tab_mine_point).getVisibility());
        assertEquals("1001", DPCache.getPrivateData("userid"));

        // Only the quoted "5" and "120" values match, so comment_num and qa_num drop to 0 while
        // message_num stays 1, and grade drops to 0.
        api.put("/app/my", ME.replace("\"5\"", "\"0\"").replace("\"120\"", "\"0\"").replace("\"grade\":\"3\"", "\"grade\":\"0\""));
        // Leaving the tab and coming back makes the me page ask /app/my again and get the new
        // answer.
        app.current.findViewById(R.id.tab_news).performClick();
        app.current.findViewById(R.id.tab_mine).performClick();
        quiet();
        assertEquals(View.GONE, app.current.findViewById(R.id.tab_mine_point).getVisibility());
        // A zero count is hidden as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, me.findViewById(R.id.commentnumber).getVisibility());
        assertEquals("成为会员", text(me, R.id.viplevel));
    }

    @Test
    public void meWithoutLoginSendsTheUserToLogIn() throws Exception {
        View me = meTab();
        assertEquals(View.VISIBLE, me.findViewById(R.id.unloginlayout).getVisibility());
        // Without a login the message button leads to LoginActivity.
        assertEquals(LoginActivity.class, tap(me.findViewById(R.id.message)).getClass());
        assertToast("尚未登录或登录失效");
        // No profile request is sent without a login.
        assertNull(api.last("/app/my"));
    }

    /** Picks a picture for the avatar; the crop writes it where the app asks, then the app uploads it. */
    private void pickAndCrop(Activity account, int width) throws Exception {
        account.findViewById(R.id.touxiang).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick result carries a content uri, after which the app starts a crop request.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT names the file the crop is to write; writing a width-by-width PNG there
        // plays the crop app's part.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            file.write(png(width, width));
        }
        // Returning OK from the crop makes the app read that file and upload it.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());
        quiet();
    }

    @Test
    public void theAccountUploadsTheCroppedAvatarThenChecksAndSendsTheNewName() throws Exception {
        loggedIn();
        api.put("/app/my", ME);
        // The first upload is refused with state 0; it is replaced with state 1 after the first
        // crop.
        api.put("/sign/update_userinfo", "{\"state\":\"0\"}");
        Activity account = tap(meTab().findViewById(R.id.bianjiziliao));
        assertEquals(AccountActivity.class, account.getClass());
        // Sizes 20 and 24 tell the two uploads apart: after the accepted one, the portrait shows
        // the 24-wide bitmap.
        pickAndCrop(account, 20);
        assertToast("修改失败");
        api.put("/sign/update_userinfo", "{\"state\":\"1\"}");
        pickAndCrop(account, 24);
        assertToast("修改成功");
        // The accepted upload is a multipart body with a part named face.
        assertTrue(api.last("/sign/update_userinfo").body.contains("name=\"face\""));
        ImageView portrait = (ImageView) account.findViewById(R.id.circleImageView1);
        assertEquals(24, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());

        assertEquals("Ann", text(account, R.id.nickname));
        Activity rename = tap(account.findViewById(R.id.nicheng));
        View screen = rename.getWindow().getDecorView();
        // "Bob" is refused for length and "Bo b2" for its space, and neither is sent, so the count
        // stays at 2 from the two avatar uploads.
        type(screen, R.id.nickname, "Bob");
        tap(rename.findViewById(R.id.apply));
        assertToast("昵称需大于三个字,请重新输入");
        type(screen, R.id.nickname, "Bo b2");
        tap(rename.findViewById(R.id.apply));
        assertToast("昵称包含空格,请重新输入");
        assertEquals(2, count("/sign/update_userinfo"));
        type(screen, R.id.nickname, "Bobby");
        tap(rename.findViewById(R.id.apply));
        // The third request carries the accepted name, and the rename screen finishes.
        assertTrue(api.last("/sign/update_userinfo").body.contains("Bobby"));
        assertTrue(rename.isFinishing());
        // Back on the account, the new name shows and the avatar is not sent again.
        returnResult(rename, account);
        quiet();
        assertEquals("Bobby", text(account, R.id.nickname));
        // The count stays at 3, so the returned result does not upload the avatar again.
        assertEquals(3, count("/sign/update_userinfo"));
    }

    @Test
    public void bindingThePhoneAsksTheSmsCodeThenSendsIt() throws Exception {
        loggedIn();
        api.put("/app/my", ME);
        api.put("/sign/verification", "{\"state\":\"1\"}");
        // The first bind is refused, and its content field is what the toast shows.
        api.put("/sign/binding_phone", "{\"state\":\"0\",\"content\":\"验证码错误\"}");
        Activity account = tap(meTab().findViewById(R.id.bianjiziliao));
        // With binding 1 in the profile, the account screen offers to bind a phone.
        assertEquals("绑定手机", text(account, R.id.bangdingshoujitext));
        Activity bind = tap(account.findViewById(R.id.bangdingshouji));
        View screen = bind.getWindow().getDecorView();
        // A three-digit number is rejected with a toast before any code request is sent.
        type(screen, R.id.phonenumber, "138");
        tap(bind.findViewById(R.id.verifyCode));
        assertToast("手机号有误");
        type(screen, R.id.phonenumber, "13800000000");
        tap(bind.findViewById(R.id.verifyCode));
        assertTrue(api.last("/sign/verification").body.contains("13800000000"));
        // Once the code is requested, the button turns into a countdown whose text starts with its
        // label and "(".
        assertTrue(text(screen, R.id.verifyCode), text(screen, R.id.verifyCode).startsWith("获取验证码("));

        type(screen, R.id.code, "1234");
        tap(bind.findViewById(R.id.bind));
        assertToast("验证码错误");
        // A refused bind keeps the screen open so the code can be sent again.
        assertFalse(bind.isFinishing());
        api.put("/sign/binding_phone", "{\"state\":\"1\"}");
        tap(bind.findViewById(R.id.bind));
        String body = api.last("/sign/binding_phone").body;
        assertTrue(body, body.contains("13800000000") && body.contains("1234"));
        assertToast("绑定成功");
        // A successful bind stores binding 3 in the private cache.
        assertEquals("3", DPCache.getPrivateData("binding"));
        assertTrue(bind.isFinishing());
    }

    // ---- settings and the pay password ----

    private Activity settings() throws Exception {
        return tap(meTab().findViewById(R.id.config));
    }

    @Test
    public void settingsOpenAboutAndTheAddressesAndWithoutLoginHideLogOut() throws Exception {
        Activity config = settings();
        assertEquals(ConfigActivity.class, config.getClass());
        // Without a login, log-out is INVISIBLE and account safety leads to LoginActivity.
        assertEquals(View.INVISIBLE, config.findViewById(R.id.exitlogin).getVisibility());
        Activity about = tap(config.findViewById(R.id.about));
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("V1.0", text(about, R.id.txt_version));
        assertEquals(VIPSelectAddressActivity.class, tap(config.findViewById(R.id.get_huo)).getClass());
        assertEquals(LoginActivity.class, tap(config.findViewById(R.id.accountsafe)).getClass());
    }

    /** The SetPayWordActivity page at index i of its flipper. */
    private static View page(Activity set, int i) {
        // The flipper's pages are, in order, the image code at 0, the SMS code at 1 and the new
        // password at 2.
        return ((ViewFlipper) set.findViewById(R.id.viewFlipper)).getChildAt(i);
    }

    @Test
    public void setThePayPasswordThroughImageCodeSmsCodeAndPassword() throws Exception {
        loggedIn();
        // is_zpwd data 0 means no pay password is set yet, which shows the set-up label; data 1 in
        // the next test shows the change label.
        api.put("/app/is_zpwd", "{\"state\":\"1\",\"data\":\"0\"}");
        api.putBytes("/code.png", png(8, 4));
        // The code image URL is answered by putBytes with an 8-by-4 PNG, and the height-4 check
        // below proves that image is shown.
        api.put("/app/verification", "{\"state\":\"1\",\"data\":\"http://app-api.example/code.png\"}");
        api.put("/app/transaction/pwd/0", "{\"state\":\"0\",\"content\":\"图形码错误\"}");
        api.put("/sign/verification", "{\"state\":\"1\"}");
        api.put("/app/transaction/pwd/1", "{\"state\":\"0\",\"content\":\"短信验证码错误\"}");
        api.put("/app/transaction/pwd/2", "{\"state\":\"1\"}");
        Activity safe = tap(settings().findViewById(R.id.accountsafe));
        assertEquals("去设置", text(safe, R.id.textView2));
        Activity set = tap(safe.findViewById(R.id.pay_password));
        assertEquals(SetPayWordActivity.class, set.getClass());
        assertEquals("设置支付密码", text(set, R.id.apptitle));
        ViewFlipper flipper = (ViewFlipper) set.findViewById(R.id.viewFlipper);

        View image = page(set, 0);
        assertEquals(4, ((BitmapDrawable) ((ImageView) image.findViewById(R.id.imageView7)).getDrawable()).getBitmap().getHeight());
        type(image, R.id.editText, "13800000000");
        type(image, R.id.editText2, "ab1");
        // With a three-character image code, next stays disabled; four characters enable it.
        assertFalse(image.findViewById(R.id.gonext).isEnabled());
        type(image, R.id.editText2, "ab12");
        tap(image.findViewById(R.id.gonext));
        assertToast("图形码错误");
        assertEquals(0, flipper.getDisplayedChild());
        // A count of 2 shows the code image was requested again after the refused step.
        assertEquals(2, count("/app/verification"));

        api.put("/app/transaction/pwd/0", "{\"state\":\"1\"}");
        tap(image.findViewById(R.id.gonext));
        // The accepted step sends the image code, then asks for the SMS code with the phone
        // number, and flips to page 1.
        assertTrue(api.last("/app/transaction/pwd/0").body.contains("ab12"));
        assertTrue(api.last("/sign/verification").body.contains("13800000000"));
        assertEquals(1, flipper.getDisplayedChild());
        View sms = page(set, 1);
        // The SMS page names the phone number the code was sent to.
        assertEquals("验证码已发送至13800000000的手机上，请及时查收", text(sms, R.id.textView4));
        assertTrue(text(sms, R.id.verifyCode), text(sms, R.id.verifyCode).startsWith("重新获取("));
        type(sms, R.id.code, "5678");
        tap(sms.findViewById(R.id.gonext));
        assertToast("短信验证码错误");
        // A refused SMS code keeps the flipper on page 1.
        assertEquals(1, flipper.getDisplayedChild());
        api.put("/app/transaction/pwd/1", "{\"state\":\"1\"}");
        tap(sms.findViewById(R.id.gonext));
        assertTrue(api.last("/app/transaction/pwd/1").body.contains("5678"));

        assertEquals(2, flipper.getDisplayedChild());
        View password = page(set, 2);
        type(password, R.id.password, "pay123");
        tap(password.findViewById(R.id.finish));
        assertTrue(api.last("/app/transaction/pwd/2").body.contains("pay123"));
        assertToast("修改成功！");
        assertTrue(set.isFinishing());
        // Handing the result back makes the account-safety screen switch to the change label.
        returnResult(set, safe);
        assertEquals("修改", text(safe, R.id.textView2));
    }

    @Test
    public void changeThePayPasswordSendsOldAndNewAndShowsARefusal() throws Exception {
        loggedIn();
        api.put("/app/is_zpwd", "{\"state\":\"1\",\"data\":\"1\"}");
        api.put("/app/up/pwd/1", "{\"state\":\"0\",\"content\":\"原支付密码错误\"}");
        Activity safe = tap(settings().findViewById(R.id.accountsafe));
        assertEquals("修改、找回密码", text(safe, R.id.textView2));
        Activity payword = tap(safe.findViewById(R.id.pay_password));
        assertEquals(PaywordActivity.class, payword.getClass());
        Activity forget = tap(payword.findViewById(R.id.forgetpayword));
        assertEquals("忘记支付密码", text(forget, R.id.apptitle));

        Activity reset = tap(payword.findViewById(R.id.resetpayword));
        View screen = reset.getWindow().getDecorView();
        type(screen, R.id.editText, "old123");
        type(screen, R.id.editText2, "new12");
        // A five-character new password keeps apply disabled; six characters enable it.
        assertFalse(reset.findViewById(R.id.apply).isEnabled());
        type(screen, R.id.editText2, "new123");
        tap(reset.findViewById(R.id.apply));
        assertToast("原支付密码错误");
        assertFalse(reset.isFinishing());
        api.put("/app/up/pwd/1", "{\"state\":\"1\"}");
        tap(reset.findViewById(R.id.apply));
        String body = api.last("/app/up/pwd/1").body;
        assertTrue(body, body.contains("old123") && body.contains("new123"));
        assertToast("修改成功！");
        assertTrue(reset.isFinishing());
    }

    // ---- bookmarks ----

    /** Taps the delete button of a row's swipe menu (the menu row is the adapter's view plus the buttons). */
    private void deleteRow(ListView list, int position) throws Exception {
        // Builds the row fresh from the adapter; its last child is the swipe menu, whose first
        // button is the delete one.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        quiet();
    }

    @Test
    public void bookmarksListAndDeleteThroughTheSwipeMenuOnlyWhenTheServerAgrees() throws Exception {
        loggedIn();
        api.put("/app/my/collection/0", "{\"state\":\"1\",\"data\":[{\"id\":\"31\",\"type\":\"2\",\"title\":\"WSOP day 1\","
                + "\"url\":\"http://app-api.example/app/art/11\"},{\"id\":\"32\",\"type\":\"2\",\"title\":\"WSOP day 2\"}]}");
        // An empty page is stored for the collection path that carries the second row's id.
        api.put("/app/my/collection/32", "{\"state\":\"1\",\"data\":[]}");
        api.put("/app/my/del/collection/31", "{\"state\":\"0\"}");
        // No screen of the app opens BookMarkActivity (the me tab's collection opens My_paipu_love).
        Activity marks = app.open(new Intent(app.app, BookMarkActivity.class));
        quiet();
        ListView list = (ListView) marks.findViewById(R.id.dPListView1);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppDriver.texts(list.getAdapter().getView(1, null, list)).contains("WSOP day 2"));
        // Clicking row 0 starts a screen whose linkurl is that bookmark's url.
        list.performItemClick(null, 0, 0);
        assertEquals("http://app-api.example/app/art/11", shadowOf(app.app).getNextStartedActivity().getStringExtra("linkurl"));

        deleteRow(list, 0);
        // A refused delete toasts and keeps both rows.
        assertToast("删除收藏失败");
        assertEquals(2, list.getAdapter().getCount());
        api.put("/app/my/del/collection/31", "{\"state\":\"1\"}");
        deleteRow(list, 0);
        // An accepted delete removes row 0, leaving only the second bookmark.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("WSOP day 2"));
    }

    // ---- daily quests and achievements ----

    private static final String TASKS = "{\"state\":\"1\",\"data\":[{\"id\":\"1\",\"title\":\"Read a news\",\"now_num\":\"1\","
            + "\"number\":\"1\",\"state\":\"1\",\"url\":\"http://app-api.example/member/get_p/1\"},"
            + "{\"id\":\"2\",\"title\":\"Comment twice\",\"now_num\":\"0\",\"number\":\"2\",\"state\":\"0\"}]}";

    @Test
    public void dailyQuestsFromTheNewsTabClaimPointsAndShowAchievements() throws Exception {
        loggedIn();
        // The quests run with phone-state permission granted and a device id set on the shadow
        // telephony manager.
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev1");
        api.put("/app/is_red", "{\"state\":\"1\",\"is_red\":\"0\"}");
        api.put("/member/dp_taskmain", TASKS);
        api.put("/member/dp_am_list", "{\"state\":\"1\",\"data\":[{\"id\":\"5\",\"title\":\"First post\",\"now_num\":\"1\","
                + "\"number\":\"1\",\"state\":\"2\"},{\"id\":\"6\",\"title\":\"Ten posts\",\"now_num\":\"3\",\"number\":\"10\",\"state\":\"0\"}]}");
        Activity tabs = app.launch();
        Activity quests = tap(tabs.findViewById(R.id.image_task));
        assertEquals(DailyQuestsActivity.class, quests.getClass());
        // Opening the quests sends the is_red request.
        assertNotNull(api.last("/app/is_red"));
        ListView list = (ListView) quests.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View claimable = list.getAdapter().getView(0, null, list);
        // Progress is shown as now_num, " / ", number.
        assertEquals("1 / 1", text(claimable, R.id.txt_progress));
        assertEquals(View.VISIBLE, claimable.findViewById(R.id.txt_get).getVisibility());
        assertEquals("未完成", text(list.getAdapter().getView(1, null, list), R.id.txt_unfinished));

        tap(claimable.findViewById(R.id.txt_get));
        // No answer is stored for the claim url yet, so the claim fails with a toast and the task
        // list is not reloaded, which leaves its count at 1.
        assertToast("网络异常,领取失败,请稍后再试");
        assertEquals(1, count("/member/dp_taskmain"));
        api.put("/member/get_p/1", "{\"state\":\"1\",\"data\":\"领取成功,积分+10\"}");
        // Only task 1's state directly precedes "url", so only it changes to state 2.
        api.put("/member/dp_taskmain", TASKS.replace("\"state\":\"1\",\"url\"", "\"state\":\"2\",\"url\""));
        tap(claimable.findViewById(R.id.txt_get));
        assertToast("领取成功,积分+10");
        // After the accepted claim the list reloads, and row 0 shows as completed while both rows
        // stay.
        assertEquals("已完成", text(list.getAdapter().getView(0, null, list), R.id.txt_unfinished));
        assertEquals(2, list.getAdapter().getCount());

        tap(quests.findViewById(R.id.txt_achieve));
        // The achievements list is inside the content layout's second child.
        ListView achievements = (ListView) ((ViewGroup) quests.findViewById(R.id.layout_content)).getChildAt(1).findViewById(R.id.listview);
        assertEquals(2, achievements.getAdapter().getCount());
        // The second achievement shows its 3 of 10 progress.
        assertEquals("3 / 10", text(achievements.getAdapter().getView(1, null, achievements), R.id.txt_progress));
    }
}
