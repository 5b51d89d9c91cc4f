/*
 * Exercises the member area: the centre tab and screen, level, benefits, points and message lists,
 * platform registration pages, the services tab and its web pages, and choosing the account for a
 * virtual good. Every test starts from `DPApplication.init`. The `tap` and `open` helpers click or
 * open, follow any started screen, then wait with `quiet` so that asynchronous answers are applied
 * before the asserts run. Web pages are driven by calling methods on the "dpjsobject" interface
 * through reflection, as page JavaScript would, and their loaded address is read from the
 * Robolectric shadow. Answers are set with `api.put` before the screen that fetches them opens,
 * and they are changed between steps to take other branches.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.AppTestBase;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.LoginActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.RegisterPlatfActivity;
import com.torrerel.dipaiapp.SelectPlatformActivity;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.widget.DPListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipCentreJobsTest extends AppTestBase {

    /**
     * Centre answer: 350 points, grade 3, and two platforms, one with state "1" and one with state
     * "0"; the two states give the two different labels checked in the platform pager.
     */
    private static final String CENTRE = "{\"state\":\"1\",\"data\":{\"user_info\":{\"sum_integral\":\"350\",\"grade\":\"3\"},"
            + "\"list\":[{\"platform_id\":\"1\",\"picname\":\"p1\",\"weburl\":\"http://w/1\",\"state\":\"1\",\"is\":\"0\"},"
            + "{\"platform_id\":\"2\",\"picname\":\"p2\",\"weburl\":\"http://w/2\",\"state\":\"0\"}]}}";
    /**
     * Level answer for grade V2 with "score_end" 3000; the screen turns these into the line naming
     * 3000 points and level V3, and its two benefits fill the grid.
     */
    private static final String LEVEL = "{\"state\":\"1\",\"data\":{\"user_info\":{\"grade\":\"V2\",\"count_integral\":\"1200\",\"sum_integral\":\"350\","
            + "\"score_end\":\"3000\"},\"grade\":[{\"name\":\"生日礼\",\"wapurl\":\"http://app-api.example/ben/1\"},"
            + "{\"name\":\"专属客服\",\"wapurl\":\"http://app-api.example/ben/2\"}]}}";
    /**
     * All benefits by level: the four keys V0 to V3 make four rows, and V1's two entries make a
     * grid of two, the first one linking to /ben/1.
     */
    private static final String ALL_BENEFITS = "{\"state\":\"1\",\"data\":{\"V0\":[{\"name\":\"签到\"}],"
            + "\"V1\":[{\"name\":\"生日礼\",\"wapurl\":\"http://app-api.example/ben/1\"},{\"name\":\"折扣\"}],\"V2\":[],\"V3\":[]}}";

    @Before
    public void appStarted() {
        DPApplication.init();
    }

    private Activity tap(View view) throws Exception {
        // The click, the follow and the wait happen in that order, so a screen opened by the click
        // has loaded its answer; when nothing opens, the current screen is returned unchanged.
        view.performClick();
        app.follow();
        quiet();
        return app.current;
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(app.app, screen));
    }

    private Activity open(Intent intent) throws Exception {
        // Opening a screen follows on as well, since some screens start another one right after
        // they load.
        app.open(intent);
        app.follow();
        quiet();
        return app.current;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> row(AdapterView<?> list, int position) {
        // Builds a new row view from the adapter (no recycled view) and gathers its texts, so the
        // rows are checked without being laid out on screen.
        return AppDriver.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void centreTabShowsPointsAndPlatformsAndOpensTheLevel() throws Exception {
        loggedIn();
        api.put("/app/member/center", CENTRE);
        View centre = tab(2);
        assertEquals("350", ((TextView) centre.findViewById(R.id.txt_vippoints)).getText().toString());
        List<String> texts = AppDriver.texts(centre.findViewById(R.id.viewpager_platform));
        assertEquals(2, texts.size());
        assertTrue(texts.toString(), texts.contains("注册") && texts.contains("建设中"));

        api.put("/app/member/grade", LEVEL);
        api.put("/app/all/courtesy", ALL_BENEFITS);
        Activity level = tap(centre.findViewById(R.id.layout_go));
        assertTrue(level instanceof VIPLevelActivity);
        // The centre passes its points on to the level screen as the "now" extra.
        assertEquals("350", level.getIntent().getStringExtra("now"));
        assertEquals("累计获得3000经验晋升至V3等级", ((TextView) level.findViewById(R.id.txt_vipstate)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) level.findViewById(R.id.recycleview_liyu);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("专属客服", row(grid, 1).get(0));

        api.put("/ben/1", "{\"state\":\"1\",\"data\":{\"name\":\"生日礼\",\"content\":\"生日当月送积分\"}}");
        // Clicking grid position 0 opens the benefit detail, which fetches its wapurl path,
        // /ben/1, answered just above.
        grid.performItemClick(null, 0, 0);
        Activity benefit = app.follow();
        quiet();
        assertTrue(benefit instanceof VIPBenDtlActivity);
        assertTrue(AppDriver.texts(benefit).containsAll(Arrays.asList("生日礼", "生日当月送积分")));
    }

    @Test
    public void centreTabLoggedOutShowsNoPointsAndTheLevelAreaAsksForLogin() throws Exception {
        api.put("/app/member/center", CENTRE);
        View centre = tab(2);
        // Without a login the points stay empty and the log-in prompt area shows, even though the
        // centre answer has points.
        assertEquals("", ((TextView) centre.findViewById(R.id.txt_vippoints)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.unloginlayout).getVisibility());
        assertTrue(tap(centre.findViewById(R.id.layout_go)) instanceof LoginActivity);
    }

    @Test
    public void memberCentreFromMeShowsTheLevelBenefitsAndLevelDetail() throws Exception {
        loggedIn();
        api.put("/app/member/center", CENTRE);
        // A decimal "count_integral" ("1200.5") must still give the same level line as the
        // whole-number case.
        api.put("/app/member/grade", LEVEL.replace("\"1200\"", "\"1200.5\""));
        api.put("/app/all/courtesy", ALL_BENEFITS);
        api.put("/app/member/grade/view", "{\"state\":\"1\",\"data\":{\"content\":\"本月累计签到满二十天可领取积分礼包\",\"content1\":\"\",\"content2\":\"\",\"date\":\"2018-01-01\"}}");
        Activity centre = tap(tab(4).findViewById(R.id.vip_center));
        assertTrue(centre instanceof VIPCenterActivity);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.layout_login).getVisibility());
        // A member (grade 3) sees the login layout with the platform list hidden; grade 0 below
        // shows the list and the member rules instead.
        assertEquals(View.GONE, centre.findViewById(R.id.platform_add).getVisibility());
        assertEquals("累计获得3000经验晋升至V3等级", text(centre, R.id.txt_vipstate));
        assertEquals("礼遇说明", ((TextView) centre.findViewById(R.id.txt_explain)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) centre.findViewById(R.id.recycleview_liyu);
        assertEquals(2, grid.getAdapter().getCount());

        centre.findViewById(R.id.img_vipdetails).performClick();
        // Reads every text of the level detail dialog from its decor view; it must include the
        // grade and the expiry line built from the "date" field.
        List<String> dialog = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("V2") && dialog.contains("有效期至2018-01-01"));

        Activity points = tap(centre.findViewById(R.id.txt_point_details));
        assertTrue(points instanceof VIPPointsDtlActivity);
        assertEquals("350", text(points, R.id.txt_point_now));
    }

    @Test
    public void selectPlatformListsTheOrderPlatforms() throws Exception {
        // Opened by nothing in the app (README): opened directly.
        api.put("/app/order/list", "{\"state\":\"1\",\"data\":[{\"name\":\"红龙扑克\",\"url\":\"http://w/reg\"}]}");
        Activity select = app.open(new Intent(app.app, SelectPlatformActivity.class));
        quiet();
        assertTrue(AppDriver.texts(select).toString(), AppDriver.texts(select).contains("红龙扑克"));
        // Listing opens nothing; a tap on the platform opens its registration page.
        assertNull(shadowOf(app.app).getNextStartedActivity());
        // The list has header views, so the first platform row is the child at the header count,
        // not at 0.
        DPListView list = (DPListView) select.findViewById(R.id.listview);
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent opened = shadowOf(app.app).getNextStartedActivity();
        assertEquals(VIPPlatformH5Activity.class.getName(), opened.getComponent().getClassName());
        // The registration address is the platform "url" with a query that starts with the user
        // id.
        assertTrue(opened.getStringExtra("weburl").startsWith("http://w/reg?userid="));
    }

    @Test
    public void centreRules() throws Exception {
        // Grade 0 is no member: the platforms to register with and the member rules instead.
        loggedIn();
        // Only the grade is changed to "0", which turns the screen into its non-member form.
        api.put("/app/member/center", CENTRE.replace("\"grade\":\"3\"", "\"grade\":\"0\""));
        Activity centre = open(VIPCenterActivity.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.layout_unlogin).getVisibility());
        AdapterView<?> platforms = (AdapterView<?>) centre.findViewById(R.id.platform_add);
        assertEquals(2, platforms.getAdapter().getCount());
        assertEquals("会员说明", ((TextView) centre.findViewById(R.id.txt_explain)).getText().toString());
        assertTrue(tap(centre.findViewById(R.id.txt_explain)) instanceof VIPLiyuRuleActivity);

        // Without user_info the screen can't tell and closes; a refused answer only says so.
        api.put("/app/member/center", "{\"state\":\"1\",\"data\":{\"list\":[]}}");
        centre = open(VIPCenterActivity.class);
        assertEquals("数据有误,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(centre.isFinishing());
        api.put("/app/member/center", "{\"state\":\"0\"}");
        centre = open(VIPCenterActivity.class);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertFalse(centre.isFinishing());
    }

    @Test
    public void allBenefitsByLevelOpenOneBenefit() throws Exception {
        api.put("/app/member/grade", LEVEL);
        api.put("/app/all/courtesy", ALL_BENEFITS);
        Activity level = open(VIPLevelActivity.class);
        Activity all = tap(level.findViewById(R.id.layout_more));
        assertTrue(all instanceof VIPBenefitActivity);
        AdapterView<?> list = (AdapterView<?>) all.findViewById(R.id.list_vipbenefits);
        // Four rows, one for each level key; row 1 is V1, and its nested grid has V1's two
        // benefits.
        assertEquals(4, list.getAdapter().getCount());
        View v1 = list.getAdapter().getView(1, null, list);
        assertEquals("V1", AppDriver.texts(v1).get(0));
        AdapterView<?> grid = (AdapterView<?>) v1.findViewById(R.id.gridview_allbenefits);
        assertEquals(2, grid.getAdapter().getCount());

        api.put("/ben/1", "{\"state\":\"1\",\"data\":{\"name\":\"生日礼\",\"content\":\"生日当月送积分\"}}");
        // Taps a freshly built grid cell, which must start the detail with the benefit's wapurl
        // extra.
        Activity benefit = tap(grid.getAdapter().getView(0, null, grid));
        assertTrue(benefit instanceof VIPBenDtlActivity);
        assertEquals("http://app-api.example/ben/1", benefit.getIntent().getStringExtra("wapurl"));
        assertTrue(AppDriver.texts(benefit).contains("生日当月送积分"));
    }

    @Test
    public void pointsDetailPagesAndSignsTheRows() throws Exception {
        loggedIn();
        // The answer names page "2" as the next page; the first row's type shows a minus amount
        // and the balance, the second a plus amount and its source.
        api.put("/app/member/integra/view/", "{\"state\":\"1\",\"page\":\"2\",\"data\":["
                + "{\"type\":\"商城支出\",\"extcredits1\":\"20\",\"extcredits2\":\"330\",\"content\":\"兑换T恤\"},"
                + "{\"type\":\"签到\",\"extcredits1\":\"5\",\"extcredits2\":\"350\",\"content\":\"每日签到\"}]}");
        api.put("/app/member/grade", LEVEL);
        Activity level = app.open(new Intent(app.app, VIPLevelActivity.class).putExtra("now", "350"));
        Activity points = tap(level.findViewById(R.id.txt_point_details));
        assertTrue(points instanceof VIPPointsDtlActivity);
        assertEquals("350", ((TextView) points.findViewById(R.id.txt_point_now)).getText().toString());
        DPListView list = (DPListView) points.findViewById(R.id.listview_point_dtl);
        // The footer views are subtracted, so only the two data rows count.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(row(list, 0).containsAll(Arrays.asList("-20", "支出详情：兑换T恤", "余额：330")));
        assertTrue(row(list, 1).containsAll(Arrays.asList("+5", "积分来源：每日签到")));

        // The next page follows the page the answer named; a failed page closes the screen.
        list.startLoad();
        quiet();
        assertTrue(api.last("/app/member/integra/view/2") != null);
        assertEquals("发生错误 网络访问失败", ShadowToast.getTextOfLatestToast());
        assertTrue(points.isFinishing());
    }

    @Test
    public void messagesFromMePageAfterTheLastOne() throws Exception {
        loggedIn();
        api.put("/app/member/message/", "{\"state\":\"1\",\"data\":[{\"messageid\":\"9\",\"content\":\"积分到账\",\"addtime\":\"12-01\"},"
                + "{\"messageid\":\"8\",\"content\":\"订单已发货\",\"addtime\":\"11-30\"}]}");
        // The next page is keyed by the last message id, 8; its empty data leaves the list at two
        // rows.
        api.put("/app/member/message/8", "{\"state\":\"1\",\"data\":[]}");
        Activity messages = tap(tab(4).findViewById(R.id.message));
        assertTrue(messages instanceof VIPMessageActivity);
        DPListView list = (DPListView) messages.findViewById(R.id.listview_vipmessage);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(Arrays.asList("12-01", "积分到账"), row(list, 0));
        list.startLoad();
        quiet();
        assertTrue(api.last("/app/member/message/8") != null);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** What a page's JavaScript calls on the app's dpjsobject. */
    private static void js(View dpWebView, String method, String... args) throws Exception {
        // The app's WebView wraps an Android WebView; the shadow of that inner view keeps the
        // interfaces added under their names.
        android.webkit.WebView page = ((com.tencent.smtt.sdk.WebView) dpWebView).getView();
        Object app = shadowOf(page).getJavascriptInterface("dpjsobject");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Looks up a public method taking `args.length` String arguments; a wrong count or name
        // throws `NoSuchMethodException`, and `setAccessible` lets the call through when the
        // interface class itself is not public.
        Method call = app.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(app, (Object[]) args);
    }

    private static String loaded(View dpWebView) {
        // Only the address last given to `loadUrl` is returned, so the page content itself is
        // never loaded.
        return shadowOf(((com.tencent.smtt.sdk.WebView) dpWebView).getView()).getLastLoadedUrl();
    }

    @Test
    public void registerOnAPlatformFromTheNewsTabUntilThePageSaysSuccess() throws Exception {
        loggedIn();
        // User id 42, the phone-state permission and the device id "dev1" are all needed to build
        // the registration address checked below.
        DPCache.putPrivateData("userid", "42");
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev1");
        // The "is_red" answer "1" decides the label of the join button.
        api.put("/app/is_red", "{\"state\":\"1\",\"is_red\":\"1\"}");
        Activity task = tap(tab(0).findViewById(R.id.image_task));
        assertTrue(task instanceof RegisterPlatfActivity);
        TextView join = (TextView) task.findViewById(R.id.btn_join);
        assertEquals("去注册", join.getText().toString());

        api.put("/member/app_p_list", "{\"state\":\"1\",\"data\":[{\"platform_id\":\"1\",\"weburl\":\"http://w/1\",\"m_weburl\":\"http://m/1\","
                + "\"state\":\"1\",\"is\":\"0\"},{\"platform_id\":\"2\",\"weburl\":\"http://w/2\",\"state\":\"0\",\"is\":\"1\",\"is_many\":\"0\"}]}");
        Activity platforms = tap(join);
        assertTrue(platforms instanceof VIPPlatformActivity);
        AdapterView<?> list = (AdapterView<?>) platforms.findViewById(R.id.platform_add);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertFalse(second.findViewById(R.id.img_register).isEnabled());

        Activity h5 = tap(list.getAdapter().getView(0, null, list).findViewById(R.id.img_register));
        assertTrue(h5 instanceof VIPPlatformH5Activity);
        // The device id is read through the same method the screen uses, so the expected "only"
        // value matches whatever that method derives from "dev1".
        String only = PublicMethods.getDeviceID(app.app);
        // The address is the platform's "weburl" followed by userid=42, ver=1.0 and the device
        // value.
        assertEquals("http://w/1?userid=42&ver=1.0&only=" + only, loaded(h5.findViewById(R.id.webview)));

        // The platform's page ends on its success address; leaving it closes the list and the task
        // screen tells the user how to get the red packet.
        android.webkit.WebView page = ((com.tencent.smtt.sdk.WebView) h5.findViewById(R.id.webview)).getView();
        // The shadow only records `loadUrl`, so the test calls `onPageFinished` itself to let the
        // client see the success address.
        page.loadUrl("http://w/1/reg_succ.html");
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://w/1/reg_succ.html");
        // Pausing the page after success must close the platform list and change the task screen's
        // button to the success message, disabled.
        new Instrumentation().callActivityOnPause(h5);
        assertTrue(platforms.isFinishing());
        assertEquals("注册平台成功，加微信客服svc001领取红包吧！", join.getText().toString());
        assertFalse(join.isEnabled());
    }

    @Test
    public void moreAccountsShowOneAccountPerPlatformUntilExpanded() throws Exception {
        loggedIn();
        api.put("/member/app_p_list", "{\"state\":\"1\",\"data\":[]}");
        api.put("/app/platform/all_list", "{\"state\":\"1\",\"data\":[{\"name\":\"平台A\",\"data\":[{\"openid\":\"acc1\",\"addtime\":\"12-01\"},"
                + "{\"openid\":\"acc2\",\"addtime\":\"12-02\"}]},{\"name\":\"平台B\",\"data\":[{\"openid\":\"b1\",\"addtime\":\"11-11\"}]}]}");
        Activity platforms = open(VIPPlatformActivity.class);
        Activity accounts = tap(platforms.findViewById(R.id.txt_more_account));
        assertTrue(accounts instanceof VIPMoreAccountActivity);
        ViewGroup groups = (ViewGroup) accounts.findViewById(R.id.layout_parent);
        // The indexes assume four children per platform: 0 to 2 are A's title, list and expand
        // control, and child 6 is B's expand control, hidden because B has only one account.
        assertEquals(8, groups.getChildCount());
        assertEquals("平台A", ((TextView) groups.getChildAt(0)).getText().toString());
        AdapterView<?> a = (AdapterView<?>) groups.getChildAt(1);
        assertEquals(1, a.getAdapter().getCount());
        assertEquals(Arrays.asList("acc1", "12-01"), row(a, 0));
        assertEquals(View.GONE, groups.getChildAt(6).getVisibility());

        // Tapping A's expand control shows both of its accounts, and the control's label changes.
        groups.getChildAt(2).performClick();
        assertEquals(2, a.getAdapter().getCount());
        assertTrue(AppDriver.texts(groups.getChildAt(2)).contains("收起"));
    }

    @Test
    public void servicesTabListsActivitiesAndItsServicePageCallsIntoTheApp() throws Exception {
        loggedIn();
        // Setting "isFirst2" stops the service guide from opening, and `isLoading` is cleared so
        // that tapping an activity can open the loading page.
        DPCache.putPrivateData("isFirst2", "no");
        LoadingActivity.isLoading = false;
        // A "push" of "1" from this answer lights the dot on the service tab of the main screen.
        api.put("/article/app_push_super", "{\"state\":\"1\",\"push\":\"1\"}");
        api.put("/app/act/service/0", "{\"status\":\"1\",\"data\":[{\"act_id\":\"5\",\"url\":\"http://app-api.example/act/5\",\"push\":\"1\"},"
                + "{\"act_id\":\"4\",\"url\":\"http://app-api.example/act/4\",\"push\":\"0\"}]}");
        View services = tab(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_service_point).getVisibility());
        AdapterView<?> list = (AdapterView<?>) services.findViewById(R.id.content);
        // Position 0 is the detail entry, so activities 5 and 4 sit at positions 1 and 2; "push"
        // "1" shows the new mark and "0" hides it.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_isnew).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.img_isnew).getVisibility());

        Activity detail = tap(list.getAdapter().getView(0, null, list).findViewById(R.id.layout_detail));
        assertEquals("http://app-api.example/html/wb.html", loaded(detail.findViewById(R.id.webview)));
        assertEquals("详细", text(detail, R.id.txt_title));

        // An activity opens through the loading page, which dispatches type 201 to the H5 page.
        api.put("/act/5", "{\"state\":\"1\",\"type\":\"201\",\"data\":\"1\",\"content\":{\"wapurl\":\"http://app-api.example/html/zp/index.html\",\"title\":\"转盘\"}}");
        Activity h5 = tap(first);
        assertTrue(h5 instanceof VIPH5Activity);
        assertEquals("http://app-api.example/html/zp/index.html", loaded(h5.findViewById(R.id.webview)));
        assertTrue(AppDriver.texts(h5).contains("转盘"));
        // The share data uses the key "ulr" as spelled here; choosing item 0 in the share dialog
        // must end with the success toast.
        js(h5.findViewById(R.id.webview), "androidCallJS",
                "{\"type\":\"share\",\"title\":\"转盘\",\"content\":\"来抽奖\",\"ulr\":\"http://app-api.example/html/zp/index.html\"}");
        quiet();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        quiet();
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        Activity service = tap(services.findViewById(R.id.service));
        assertTrue(service instanceof VIPServiceActivity);
        View web = service.findViewById(R.id.webview);
        assertEquals("http://app-api.example/html/list.html", loaded(web));

        // With the call permission granted, `call_up` first asks for confirmation, and only the
        // positive button starts `ACTION_CALL` with a tel: address.
        shadowOf(app.app).grantPermissions(Manifest.permission.CALL_PHONE);
        js(web, "call_up", "4008001234");
        quiet();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(300);
        Intent call = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // `open_newpage` from the service page opens the new-page screen on the given address.
        js(web, "open_newpage", "http://app-api.example/html/vip2.html");
        Activity next = app.follow();
        assertTrue(next instanceof VIPServiceNewActivity);
        assertEquals("http://app-api.example/html/vip2.html", loaded(next.findViewById(R.id.webview)));

        // A page that went on to another host gets nothing from the app.
        View moved = next.findViewById(R.id.webview);
        ((com.tencent.smtt.sdk.WebView) moved).getView().loadUrl("http://elsewhere.example/page.html");
        // After the page moves to another host, the same call must start no screen.
        js(moved, "open_newpage", "http://elsewhere.example/next.html");
        quiet();
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }

    @Test
    public void pickOrAddTheAccountAVirtualGoodGoesTo() throws Exception {
        loggedIn();
        // "is_real" "0" marks a virtual good; its account list has two entries, and the select
        // screen adds an "other account" row, making three.
        api.put("/app/order/action/7", "{\"state\":\"1\",\"data\":{\"goods\":{\"goods_id\":\"7\",\"goods_name\":\"会员月卡\","
                + "\"shop_price\":\"100\",\"vip_price\":\"0\",\"is_real\":\"0\"},\"info\":{\"sum_integral\":\"350\"}}}");
        api.put("/app/address/list/2/7", "{\"state\":\"1\",\"data\":[{\"id\":\"31\",\"name\":\"acc1\",\"defaddress\":\"1\"},"
                + "{\"id\":\"32\",\"name\":\"acc2\",\"defaddress\":\"0\"}]}");
        Activity buy = open(new Intent(app.app, VIPCfmVirtualBuyActivity.class).putExtra("id", "7"));
        assertEquals("请选择账号", text(buy, R.id.textView6));
        Activity select = tap(buy.findViewById(R.id.layout_buy_new));
        assertTrue(select instanceof VIPSelectAccountActivity);
        // Keeps the for-result intent, so the select screen's result can later be handed back to
        // the order screen with `receiveResult`.
        Intent opened = shadowOf(buy).getNextStartedActivityForResult().intent;
        AdapterView<?> list = (AdapterView<?>) select.findViewById(R.id.listview_address);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("acc2", row(list, 1).get(0));
        assertEquals("输入其他账号", row(list, 2).get(0));

        // Picking an account makes it this good's default, and the order screen reads it again.
        api.put("/app/user_default/32/7", "{\"state\":\"1\"}");
        // Position 1 is account 32, so the default is set through /app/user_default/32/7; the
        // order answer is then changed to include that account.
        list.performItemClick(null, 1, 0);
        quiet();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        api.put("/app/order/action/7", "{\"state\":\"1\",\"data\":{\"goods\":{\"goods_id\":\"7\",\"goods_name\":\"会员月卡\","
                + "\"shop_price\":\"100\",\"vip_price\":\"0\",\"is_real\":\"0\"},\"info\":{\"sum_integral\":\"350\"},"
                + "\"address\":{\"id\":\"32\",\"district\":\"平台A\",\"openid\":\"acc2\"}}}");
        shadowOf(buy).receiveResult(opened, Activity.RESULT_OK, null);
        quiet();
        assertEquals("acc2", text(buy, R.id.textView6));
        assertEquals("平台A", text(buy, R.id.platformName));

        // Another account: the field can't be sent empty, and a refusal shows the server's reason.
        select = tap(buy.findViewById(R.id.layout_buy_new));
        list = (AdapterView<?>) select.findViewById(R.id.listview_address);
        list.performItemClick(null, 2, 0);
        Activity add = app.follow();
        assertTrue(add instanceof VIPNewAccActivity);
        TextView account = (TextView) add.findViewById(R.id.editText);
        // Typing and then clearing fires the text watcher, which is what disables the apply button
        // on an empty field.
        account.setText("x");
        account.setText("");
        assertFalse(add.findViewById(R.id.apply).isEnabled());
        assertEquals("请输入账号名称", account.getHint().toString());
        account.setText("acc3");
        api.put("/app/input_user", "{\"state\":\"0\",\"msg\":\"该账号不存在\"}");
        add.findViewById(R.id.apply).performClick();
        quiet();
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
        String form = api.last("/app/input_user").body;
        // The form is sent as multipart, so the field name appears as name="goods_id" in the body.
        assertTrue(form, form.contains("acc3") && form.contains("name=\"goods_id\""));
        api.put("/app/input_user", "{\"state\":\"1\"}");
        add.findViewById(R.id.apply).performClick();
        quiet();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen's OK is passed back to the select screen, which then finishes with OK
        // too, so both screens close in turn.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void vipPagesOpenTheirAddressesAndOneWithoutItCloses() throws Exception {
        // A VIP page link whose answer lacks its content closes again.
        Activity h5 = Robolectric.buildActivity(VIPH5Activity.class,
                new Intent(app.app, VIPH5Activity.class).putExtra("result", "{\"state\":\"1\"}")).create().get();
        assertTrue(h5.isFinishing());

        api.put("/app/member/grade", LEVEL);
        Activity level = open(VIPLevelActivity.class);
        Activity rules = tap(level.findViewById(R.id.txt_terms));
        assertTrue(rules instanceof VIPLiyuRuleActivity);
        assertEquals("http://app-api.example/html/liyu.html", loaded(rules.findViewById(R.id.webview)));
    }

    @Test
    public void aHandRecordPageOpensAVipPageAndALink() throws Exception {
        // The record's "url_view" is the address its web view must load.
        api.put("/brand/view/11", "{\"data\":{\"brand_id\":\"11\",\"comment_num\":\"0\",\"is_userid\":\"0\","
                + "\"url_view\":\"http://app-api.example/brand/page/11\"},\"analysis\":[]}");
        Activity record = open(new Intent(app.app, NewsCardetial.class)
                .putExtra("url", "http://app-api.example/brand/view/11"));
        View web = record.findViewById(R.id.webview);
        assertEquals("http://app-api.example/brand/page/11", loaded(web));
        js(web, "open_newpage", "http://app-api.example/html/vip3.html");
        Activity next = app.follow();
        assertTrue(next instanceof VIPServiceNewActivity);
        assertEquals("http://app-api.example/html/vip3.html", loaded(next.findViewById(R.id.webview)));

        // `app_page` opens the loading page with the link as the "linkurl" extra; the 300 ms
        // settle gives the posted start time to happen.
        js(web, "app_page", "http://app-api.example/act/6");
        app.settle(300);
        Intent link = shadowOf(app.app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://app-api.example/act/6", link.getStringExtra("linkurl"));
    }
}
