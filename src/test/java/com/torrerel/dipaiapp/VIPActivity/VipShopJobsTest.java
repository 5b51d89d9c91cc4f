/*
 * Robolectric tests that drive the points shop's screens: the shop home, a goods page, order
 * confirmation for virtual and real goods, the order list and detail, and address management. Each
 * test first registers canned JSON replies on the api stub by request path. It then taps a view or
 * opens an intent, and asserts on the text shown, the intents started, the toasts, and the
 * multipart bodies the app sent. The tap and open helpers call app.follow() and quiet() after
 * acting and return app.current, so the returned activity is the screen the next assertion reads.
 * Because a reply is read when its request is made, a test swaps a path's reply before the action
 * that should see the new one.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.AppTestBase;
import com.torrerel.dipaiapp.ConfigActivity;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.SetPayWordActivity;
import com.torrerel.widget.DpWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipShopJobsTest extends AppTestBase {

    /**
     * Left without its closing brace so each user can append fields into the goods object before
     * closing it. SHOP closes it at once with "}", while the goods-page reply appends atlas and
     * goods_desc first. The shop price is 500 and the VIP price is 300.
     */
    private static final String T_SHIRT = "{\"goods_id\":\"7\",\"goods_name\":\"T恤\",\"shop_price\":\"500\",\"vip_price\":\"300\","
            + "\"wapurl\":\"http://app-api.example/goods/7\"";
    /**
     * Open-ended like T_SHIRT. The VIP price of 0 makes the shop list show only the single price
     * 100 for this goods.
     */
    private static final String CARD = "{\"goods_id\":\"8\",\"goods_name\":\"月卡\",\"shop_price\":\"100\",\"vip_price\":\"0\","
            + "\"wapurl\":\"http://app-api.example/goods/8\"";
    /**
     * Member grade "3" is expected to read "V2会员". Its two banners point at goods 9 and 8. The
     * "实物" category holds both goods, and "虚拟" holds only the card.
     */
    private static final String SHOP = "{\"state\":\"1\",\"data\":{\"info\":{\"username\":\"老王\",\"face\":\"\",\"grade\":\"3\","
            + "\"sum_integral\":\"350\",\"content\":\"再得150积分升级\"},\"banner\":[{\"picname\":\"b1\",\"wapurl\":\"http://app-api.example/goods/9\"},"
            + "{\"picname\":\"b2\",\"wapurl\":\"http://app-api.example/goods/8\"}],\"list\":[{\"name\":\"实物\",\"url\":\"http://app-api.example/sort/1\","
            + "\"data\":[" + T_SHIRT + "}," + CARD + "}]},{\"name\":\"虚拟\",\"url\":\"http://app-api.example/sort/2\",\"data\":[" + CARD + "}]}]}}";
    /**
     * The default address (defaddress "1"). Its id 21 is the one deleted in the address tests.
     */
    private static final String ZHANG = "{\"id\":\"21\",\"name\":\"张三\",\"mobile\":\"13800000000\",\"district\":\"北京市朝阳区\","
            + "\"address\":\"建国路1号\",\"defaddress\":\"1\"}";
    /**
     * A non-default address with id 22, used when choosing another address and when setting a new
     * default.
     */
    private static final String LI = "{\"id\":\"22\",\"name\":\"李四\",\"mobile\":\"13900000000\",\"district\":\"上海市\","
            + "\"address\":\"南京路2号\",\"defaddress\":\"0\"}";

    /**
     * Runs before every test, so each test starts from DPApplication.init() before logging in or
     * registering replies.
     */
    @Before
    public void appStarted() {
        DPApplication.init();
    }

    /** The order screen's answer for goods 8 (virtual) or 7 (real), with the user's points and chosen account or address. */
    private static String confirm(String good, String isReal, String points, String address) {
        // The unclosed goods JSON is closed by the "}" after is_real, so is_real ends up inside
        // goods, while info and address sit in data. A null address omits the key, which is how a
        // test gets an order with no chosen account.
        return "{\"state\":\"1\",\"data\":{\"goods\":" + good + ",\"is_real\":\"" + isReal + "\"},\"info\":{\"sum_integral\":\""
                + points + "\"}" + (address == null ? "" : ",\"address\":" + address) + "}}";
    }

    /**
     * Clicks the view, then follows whatever activity was started, so the result may be the same
     * screen if the click opened nothing.
     */
    private Activity tap(View view) throws Exception {
        view.performClick();
        app.follow();
        quiet();
        return app.current;
    }

    /**
     * Like tap, but starts the given intent directly instead of going through a click.
     */
    private Activity open(Intent intent) throws Exception {
        app.open(intent);
        app.follow();
        quiet();
        return app.current;
    }

    /** Enters the pay password and presses the keyboard's done key. */
    private void pay(Activity buy, String password) throws Exception {
        EditText payword = (EditText) buy.findViewById(R.id.editText);
        payword.setText(password);
        // The done action on the password field is what submits the order; the tests read
        // /app/order/confirm right after this.
        payword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        quiet();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so the row reflects the adapter's
     * current data rather than a stale on-screen child. This is why the tests call row again after
     * each change.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads one field from a multipart form body. The value starts after the blank line that ends
     * that part's headers and runs to the next CRLF. For name="pwd", CRLF, CRLF, abc123, CRLF, it
     * returns abc123. The quote before the name keeps "id" from matching name="address_id". An
     * absent field gives null.
     */
    private static String form(String body, String field) {
        int at = body.indexOf("name=\"" + field + "\"");
        if (at < 0) {
            return null;
        }
        // The +4 skips the four characters of the CRLF CRLF separator.
        int value = body.indexOf("\r\n\r\n", at) + 4;
        return body.substring(value, body.indexOf("\r\n", value));
    }

    @Test
    public void shopFromMeShowsTheMemberAndGoodsAndOpensAGood() throws Exception {
        loggedIn();
        api.put("/app/home/goods", SHOP);
        // The shop entry sits on tab(4).
        Activity shop = tap(tab(4).findViewById(R.id.shop));
        assertTrue(shop instanceof VIPShopActivity);
        assertEquals("老王", text(shop, R.id.username));
        // The expected level label for member grade "3".
        assertEquals("V2会员", text(shop, R.id.viplevel));
        assertEquals("350", text(shop, R.id.points));
        assertEquals("再得150积分升级", text(shop, R.id.level_message));
        // Two banners yield four pages, one extra page on each side, which lets the pager wrap
        // around.
        assertEquals(4, ((ViewPager) shop.findViewById(R.id.viewpager_shop_banner)).getAdapter().getCount());
        ViewGroup rows = (ViewGroup) shop.findViewById(R.id.layout_parent);
        assertEquals(2, rows.getChildCount());
        assertEquals("实物", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_sort_name)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) rows.getChildAt(0).findViewById(R.id.gridview_sort);
        assertEquals(2, grid.getAdapter().getCount());
        // A grid row shows the name, then the VIP price 300, then the shop price 500.
        assertEquals(Arrays.asList("T恤", "300", "500"), AppDriver.texts(row(grid, 0)));
        assertEquals(Arrays.asList("月卡", "100"), AppDriver.texts(row(grid, 1)));

        // atlas and goods_desc are appended inside T_SHIRT's still-open object, and the "}}" then
        // closes both it and the reply.
        api.put("/goods/7", "{\"state\":\"1\",\"data\":" + T_SHIRT + ",\"atlas\":[\"a1\",\"a2\"],\"goods_desc\":\"<p>纯棉<img src=x.jpg></p>\"}}");
        Activity good = tap(row(grid, 0));
        assertTrue(good instanceof VIPBuyGoodsActivity);
        assertEquals("T恤", text(good, R.id.txt_goods_name));
        assertEquals("300", text(good, R.id.txt_points));
        assertEquals("500", text(good, R.id.txt_discount_points));
        // The image counter's total comes from the two atlas entries.
        assertEquals("/2", text(good, R.id.txt_total_img));
        assertEquals(4, ((ViewPager) good.findViewById(R.id.viewpanger_banner)).getAdapter().getCount());
        String desc = shadowOf(((DpWebView) good.findViewById(R.id.txt_goods_desc)).getView()).getLastLoadDataWithBaseURL().data;
        // The description HTML goes to the web view with a max-width:100% style added, so only
        // substrings are checked.
        assertTrue(desc, desc.contains("纯棉") && desc.contains("max-width:100%"));
    }

    @Test
    public void aBannerAndACategoryOpenTheirGoods() throws Exception {
        loggedIn();
        api.put("/app/home/goods", SHOP);
        VIPShopActivity shop = (VIPShopActivity) open(new Intent(app.app, VIPShopActivity.class));
        // Index 1 is the first real page, showing banner b1, and touching it opens that banner's
        // wapurl, goods 9.
        shop.banners.get(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Activity good = app.follow();
        assertTrue(good instanceof VIPBuyGoodsActivity);
        assertEquals("http://app-api.example/goods/9", good.getIntent().getStringExtra("url"));
        // The page before the first shows the last banner, and opens its goods.
        shop.banners.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("http://app-api.example/goods/8", app.follow().getIntent().getStringExtra("url"));

        // The "more" link loads the category's url with a trailing slash for the first page.
        api.put("/sort/1/", "{\"state\":\"1\",\"data\":[" + T_SHIRT + "}," + CARD + "}]}");
        // The next page is requested by appending the id of the last loaded item, goods 8. The
        // empty reply leaves the list at two goods.
        api.put("/sort/1/8", "{\"state\":\"1\",\"data\":[]}");
        ViewGroup rows = (ViewGroup) shop.findViewById(R.id.layout_parent);
        Activity all = tap(rows.getChildAt(0).findViewById(R.id.txt_more));
        assertTrue(all instanceof VIPAllSortActivity);
        assertEquals("实物", text(all, R.id.txt_sort_name));
        com.torrerel.widget.DPListView list = (com.torrerel.widget.DPListView) all.findViewById(R.id.listview_allgoods);
        // The list carries a loading footer, so footers are subtracted from the adapter count.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(Arrays.asList("T恤", "300", "500"), AppDriver.texts(row(list, 0)));
        list.startLoad();
        quiet();
        assertTrue(api.last("/sort/1/8") != null);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void buyAVirtualGoodWithThePayPassword() throws Exception {
        loggedIn();
        api.put("/goods/8", "{\"state\":\"1\",\"data\":" + CARD + ",\"atlas\":[\"a1\"],\"goods_desc\":\"<p>月卡</p>\"}}");
        api.put("/app/order/action/8", confirm(CARD, "0", "350", "{\"id\":\"31\",\"district\":\"平台A\",\"openid\":\"acc1\"}"));
        // is_zpwd data "1" means a pay password exists, so the set-or-reset link reads "忘记密码".
        api.put("/app/is_zpwd", "{\"state\":\"1\",\"data\":\"1\"}");
        Activity good = open(new Intent(app.app, VIPBuyGoodsActivity.class).putExtra("url", "http://app-api.example/goods/8"));
        Activity buy = tap(good.findViewById(R.id.txt_confirm_tobuy));
        assertTrue(buy instanceof VIPCfmVirtualBuyActivity);
        // The price 100.0 is the shop price times the quantity of 1, shown as a decimal. The total
        // is info.sum_integral. The platform and account come from the address's district and
        // openid.
        assertEquals(Arrays.asList("月卡", "100.0", "350", "平台A", "acc1"), Arrays.asList(text(buy, R.id.txt_goods_name),
                text(buy, R.id.txt_goods_price1), text(buy, R.id.txt_totalpoint), text(buy, R.id.platformName), text(buy, R.id.textView6)));
        assertEquals("忘记密码", text(buy, R.id.setOrReset));

        // Submitting with an account chosen does not post yet. It only reveals the password panel,
        // and pay() sends the order.
        buy.findViewById(R.id.txt_postorder).performClick();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.paymentLayout).getVisibility());
        // A failed confirm (state 0) shows msg as a toast and re-enables the submit button, so the
        // user can retry.
        api.put("/app/order/confirm", "{\"state\":\"0\",\"msg\":\"支付密码错误\"}");
        pay(buy, "abc123");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.findViewById(R.id.txt_postorder).isEnabled());
        String sent = api.last("/app/order/confirm").body;
        // The body carries the goods id, the address id 31 taken from the chosen account, the
        // password as typed, and a quantity of 1.
        assertEquals(Arrays.asList("8", "31", "abc123", "1"), Arrays.asList(form(sent, "goods_id"), form(sent, "address_id"),
                form(sent, "pwd"), form(sent, "goods_num")));

        // On success the buy screen finishes and passes cdk on to the success screen.
        api.put("/app/order/confirm", "{\"state\":\"1\",\"data\":\"账号: acc1\",\"cdk\":\"ABCD-1234\"}");
        buy.findViewById(R.id.txt_postorder).performClick();
        pay(buy, "abc124");
        Activity done = app.follow();
        assertTrue(done instanceof OrderSuccessActivity);
        assertTrue(buy.isFinishing());
        assertEquals("ABCD-1234", done.getIntent().getStringExtra("cdk"));
        // The success screen hides this text for this virtual order. The real-goods test instead
        // finds the confirm data shown there.
        assertEquals(View.GONE, done.findViewById(R.id.textView9).getVisibility());
        assertTrue(tap(done.findViewById(R.id.textView11)) instanceof MyOrderActivity);
    }

    @Test
    public void buyingRules() throws Exception {
        // No account chosen yet, then more than the user's points.
        loggedIn();
        api.put("/app/is_zpwd", "{\"state\":\"1\",\"data\":\"1\"}");
        // Points 150 against a price of 100, with no address key, so no account is chosen.
        api.put("/app/order/action/8", confirm(CARD, "0", "150", null));
        Activity buy = open(new Intent(app.app, VIPCfmVirtualBuyActivity.class).putExtra("id", "8"));
        buy.findViewById(R.id.txt_postorder).performClick();
        assertEquals("请选择账号", ShadowToast.getTextOfLatestToast());
        // Adding one more makes 2 × 100 = 200.0, which exceeds the 150 points. The button then
        // reads "积分不足" and is disabled until the quantity drops back to 1.
        buy.findViewById(R.id.layout_plus).performClick();
        assertEquals("200.0", text(buy, R.id.txt_goods_price1));
        assertEquals("积分不足", text(buy, R.id.txt_postorder));
        assertFalse(buy.findViewById(R.id.txt_postorder).isEnabled());
        buy.findViewById(R.id.layout_minus).performClick();
        assertEquals("提交订单", text(buy, R.id.txt_postorder));

        // The pay password's state must be known first; without one the user is sent to set it.
        api.put("/app/is_zpwd", "{\"state\":\"0\"}");
        api.put("/app/order/action/8", confirm(CARD, "0", "350", "{\"id\":\"31\",\"district\":\"平台A\",\"openid\":\"acc1\"}"));
        buy = open(new Intent(app.app, VIPCfmVirtualBuyActivity.class).putExtra("id", "8"));
        // Swapped before the click, so this reply reaches the screen only through a request made
        // after it, and then sets the link to "设置支付密码".
        api.put("/app/is_zpwd", "{\"state\":\"1\",\"data\":\"0\"}");
        buy.findViewById(R.id.txt_postorder).performClick();
        // While the password state is unknown, submitting only shows this toast and the password
        // panel stays hidden.
        assertEquals("信息未读取完成，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, buy.findViewById(R.id.paymentLayout).getVisibility());
        quiet();
        assertEquals("设置支付密码", text(buy, R.id.setOrReset));
        Activity set = tap(buy.findViewById(R.id.setOrReset));
        assertTrue(set instanceof SetPayWordActivity);
        // SetPayWordActivity gets its title through the "name" extra.
        assertEquals("设置支付密码", set.getIntent().getStringExtra("name"));
    }

    @Test
    public void buyARealGoodToAnotherAddress() throws Exception {
        loggedIn();
        api.put("/app/is_zpwd", "{\"state\":\"1\",\"data\":\"1\"}");
        // is_real "1" switches the screen to the receiver layout. The address is shown as district
        // plus street, "北京市朝阳区" + "建国路1号".
        api.put("/app/order/action/7", confirm(T_SHIRT, "1", "350", ZHANG));
        Activity buy = open(new Intent(app.app, VIPCfmVirtualBuyActivity.class).putExtra("id", "7"));
        assertEquals(Arrays.asList("张三", "13800000000", "北京市朝阳区建国路1号", "300", "500"), Arrays.asList(text(buy, R.id.txt_receiver_name),
                text(buy, R.id.txt_receiver_tel), text(buy, R.id.txt_receiver_address), text(buy, R.id.txt_goods_price), text(buy, R.id.txt_discount_price)));

        // Choosing LI makes the selection screen call the set-default path for id 22, so that
        // reply is registered here.
        api.put("/app/address/list", "{\"state\":\"1\",\"data\":[" + ZHANG + "," + LI + "]}");
        api.put("/app/address/default/22", "{\"state\":\"1\"}");
        Activity select = tap(buy.findViewById(R.id.layout_buy_old));
        assertTrue(select instanceof VIPSelectAddressActivity);
        // The intent is kept so its result can be delivered back to the buy screen by hand.
        Intent opened = shadowOf(buy).getNextStartedActivityForResult().intent;
        AdapterView<?> list = (AdapterView<?>) select.findViewById(R.id.listview_address);
        assertEquals(Arrays.asList("李四", "13900000000", "上海市南京路2号"), AppDriver.texts(row(list, 1)));
        // Position 1 is LI. Picking it returns RESULT_OK and closes the selection screen.
        list.performItemClick(null, 1, 0);
        quiet();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
        // The buy screen reloads the order on the result, so the reply is switched to LI's address
        // before the result is delivered.
        api.put("/app/order/action/7", confirm(T_SHIRT, "1", "350", LI));
        shadowOf(buy).receiveResult(opened, Activity.RESULT_OK, null);
        quiet();
        assertEquals("李四", text(buy, R.id.txt_receiver_name));

        api.put("/app/order/confirm", "{\"state\":\"1\",\"data\":\"李四 13900000000 上海市南京路2号\"}");
        buy.findViewById(R.id.txt_postorder).performClick();
        pay(buy, "abc123");
        // The order goes out with LI's id 22, not the 21 shown first.
        assertEquals("22", form(api.last("/app/order/confirm").body, "address_id"));
        Activity done = app.follow();
        assertTrue(done instanceof OrderSuccessActivity);
        // For a real goods, the confirm reply's data is shown on the success screen.
        assertEquals("李四 13900000000 上海市南京路2号", text(done, R.id.textView9));
    }

    @Test
    public void myOrdersFromMeShareAndShowAnOrder() throws Exception {
        loggedIn();
        // The first order has shipping_status 0 and remarks. The second has shipping_status 1 and
        // a cdk, and its id 57 keys the next page.
        api.put("/app/order/list/", "{\"state\":\"1\",\"data\":[{\"order_id\":\"60\",\"shipping_status\":\"0\",\"goods_id\":\"7\","
                + "\"goods_name\":\"T恤\",\"price\":\"500\",\"shop_price\":\"300\",\"goods_num\":\"1\",\"total\":\"300\",\"add_time\":\"12-01\","
                + "\"remarks\":\"尽快发货\",\"address_name\":\"张三\",\"district\":\"北京市朝阳区建国路1号\",\"mobile\":\"13800000000\"},"
                + "{\"order_id\":\"57\",\"shipping_status\":\"1\",\"goods_id\":\"8\",\"goods_name\":\"月卡\",\"price\":\"100\",\"shop_price\":\"0\","
                + "\"goods_num\":\"2\",\"total\":\"200\",\"add_time\":\"11-30\",\"cdk\":\"ABCD-1234\"}]}");
        api.put("/app/order/list/57", "{\"state\":\"1\",\"data\":[]}");
        Activity orders = tap(tab(4).findViewById(R.id.layout_myorder));
        assertTrue(orders instanceof MyOrderActivity);
        com.torrerel.widget.DPListView list = (com.torrerel.widget.DPListView) orders.findViewById(R.id.listview_myorder);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        List<String> first = AppDriver.texts(row(list, 0));
        // Shipping status 0 reads "正在处理". The row also shows the 300 total, the 500 price and a
        // count line.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("12-01", "T恤", "正在处理", "300", "500", "共1件 总计积分: ")));
        // Shipping status 1 reads "交易成功".
        assertTrue(AppDriver.texts(row(list, 1)).contains("交易成功"));
        list.startLoad();
        quiet();
        // Loading more appends the last order's id 57 to the list path.
        assertTrue(api.last("/app/order/list/57") != null);

        View second = row(list, 1);
        second.findViewById(R.id.layout_share).performClick();
        // Sharing opens a dialog. The test presses its WeChat button and expects the success
        // toast.
        View board = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.img_weixin_share);
        board.performClick();
        quiet();
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        Activity detail = tap(second.findViewById(R.id.txt_order_details));
        assertTrue(detail instanceof OrderDetailsActivity);
        assertEquals("交易成功", text(detail, R.id.txt_order_status));
        // The cdk is shown with its "兑换码: " prefix.
        assertEquals("兑换码: ABCD-1234", text(detail, R.id.txt_order_code));
        // This order has no remarks, so the remarks row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_beizhu).getVisibility());
        detail.findViewById(R.id.txt_cdk_copy).performClick();
        assertEquals("ABCD-1234", ((ClipboardManager) app.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Buying again opens the confirm screen for the same goods id 8.
        Activity again = tap(detail.findViewById(R.id.txt_continue_buy));
        assertTrue(again instanceof VIPCfmVirtualBuyActivity);
        assertEquals("8", again.getIntent().getStringExtra("id"));
    }

    @Test
    public void manageAddressesFromSettingsMakeDefaultDeleteAndEdit() throws Exception {
        loggedIn();
        api.put("/app/address/list", "{\"state\":\"1\",\"data\":[" + ZHANG + "," + LI + "]}");
        Activity config = open(new Intent(app.app, ConfigActivity.class));
        Activity select = tap(config.findViewById(R.id.get_huo));
        assertTrue(select instanceof VIPSelectAddressActivity);
        Activity manage = tap(select.findViewById(R.id.txt_manage));
        assertTrue(manage instanceof VIPAddManageActivity);
        AdapterView<?> list = (AdapterView<?>) manage.findViewById(R.id.listview_address);
        assertEquals(2, list.getAdapter().getCount() - ((android.widget.ListView) list).getFooterViewsCount());
        // Row 0 is ZHANG, the default.
        assertTrue(AppDriver.texts(row(list, 0)).contains("默认地址"));

        api.put("/app/address/default/22", "{\"state\":\"1\"}");
        // The list reply still marks ZHANG as default, so the swap seen below is made in the
        // adapter itself, not by a reload.
        row(list, 1).findViewById(R.id.layout_default_address).performClick();
        quiet();
        assertTrue(api.last("/app/address/default/22") != null);
        assertTrue(AppDriver.texts(row(list, 0)).contains("设为默认"));
        assertTrue(AppDriver.texts(row(list, 1)).contains("默认地址"));

        api.put("/app/del/address/21", "{\"state\":\"1\"}");
        // The removal is also done in place, because the list reply still contains ZHANG.
        row(list, 0).findViewById(R.id.txt_address_delete).performClick();
        quiet();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", AppDriver.texts(row(list, 0)).get(0));

        // Editing covers the list, which comes back reloaded from the server after the save.
        Instrumentation system = new Instrumentation();
        Activity edit = tap(row(list, 0).findViewById(R.id.txt_address_edit));
        system.callActivityOnPause(manage);
        system.callActivityOnStop(manage);
        assertTrue(edit instanceof VIPNewAddActivity);
        assertEquals("编辑收货地址", text(edit, R.id.txt_title));
        assertEquals("南京路2号", text(edit, R.id.edit_address));
        ((EditText) edit.findViewById(R.id.edit_address)).setText("南京路8号");
        api.put("/app/up/address", "{\"state\":\"1\"}");
        // The reload returns only LI with the edited street, and the last assertion reads the
        // street from this reply.
        api.put("/app/address/list", "{\"state\":\"1\",\"data\":[" + LI.replace("2号", "8号") + "]}");
        edit.findViewById(R.id.txt_save).performClick();
        quiet();
        String sent = api.last("/app/up/address").body;
        // The update posts LI's id 22 with the new street.
        assertEquals(Arrays.asList("22", "南京路8号"), Arrays.asList(form(sent, "id"), form(sent, "address")));
        assertTrue(edit.isFinishing());
        system.callActivityOnRestart(manage);
        system.callActivityOnStart(manage);
        system.callActivityOnResume(manage);
        quiet();
        // Text index 2 is the address line, district plus street.
        assertEquals("上海市南京路8号", AppDriver.texts(row(list, 0)).get(2));
    }

    @Test
    public void deletingTheDefaultAddressLetsAnotherBecomeDefault() throws Exception {
        loggedIn();
        api.put("/app/address/list", "{\"state\":\"1\",\"data\":[" + ZHANG + "," + LI + "]}");
        // The manage screen is reached through the settings screen's address entry and then the
        // selection screen.
        Activity select = tap(open(new Intent(app.app, ConfigActivity.class)).findViewById(R.id.get_huo));
        AdapterView<?> list = (AdapterView<?>) tap(select.findViewById(R.id.txt_manage)).findViewById(R.id.listview_address);
        api.put("/app/del/address/21", "{\"state\":\"1\"}");
        // Deleting ZHANG, the default, leaves LI alone in the list and not yet default.
        row(list, 0).findViewById(R.id.txt_address_delete).performClick();
        quiet();
        api.put("/app/address/default/22", "{\"state\":\"1\"}");
        // LI can still be made default after the deletion, and its row then shows "默认地址".
        row(list, 0).findViewById(R.id.layout_default_address).performClick();
        quiet();
        assertTrue(api.last("/app/address/default/22") != null);
        assertTrue(AppDriver.texts(row(list, 0)).contains("默认地址"));
    }

    @Test
    public void addAnAddressChecksItsFields() throws Exception {
        loggedIn();
        api.put("/app/address/list", "{\"state\":\"1\",\"data\":[" + ZHANG + "]}");
        Activity select = open(new Intent(app.app, VIPSelectAddressActivity.class));
        Activity add = tap(select.findViewById(R.id.layout_insertadd));
        assertTrue(add instanceof VIPNewAddActivity);
        assertEquals("新增收货地址", text(add, R.id.txt_title));
        View save = add.findViewById(R.id.txt_save);
        // Fields are checked in order: name, mobile, district. Each save stops at the first
        // failing field.
        save.performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_mobile)).setText("1380000");
        save.performClick();
        // A seven-digit mobile is rejected, while the eleven-digit 13700000000 passes.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_mobile)).setText("13700000000");
        save.performClick();
        assertEquals("请输入所在地区", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_district)).setText("广州市");
        ((EditText) add.findViewById(R.id.edit_address)).setText("天河路3号");
        // No add request has been sent while any check failed.
        assertNull(api.last("/app/address/add"));

        // A refused add shows the reply's content as a toast and leaves the form open.
        api.put("/app/address/add", "{\"state\":\"0\",\"content\":\"最多保存10个地址\"}");
        save.performClick();
        quiet();
        assertEquals("最多保存10个地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        api.put("/app/address/add", "{\"state\":\"1\"}");
        // The list after a successful add includes the new address with id 23.
        api.put("/app/address/list", "{\"state\":\"1\",\"data\":[" + ZHANG + ",{\"id\":\"23\",\"name\":\"王五\",\"mobile\":\"13700000000\","
                + "\"district\":\"广州市\",\"address\":\"天河路3号\",\"defaddress\":\"0\"}]}");
        save.performClick();
        quiet();
        String sent = api.last("/app/address/add").body;
        assertEquals(Arrays.asList("王五", "13700000000", "广州市", "天河路3号"), Arrays.asList(form(sent, "name"),
                form(sent, "mobile"), form(sent, "district"), form(sent, "address")));
        assertTrue(add.isFinishing());
        // Resuming the selection screen reloads the list from the server, which now holds two
        // addresses.
        new Instrumentation().callActivityOnResume(select);
        quiet();
        assertEquals(2, ((AdapterView<?>) select.findViewById(R.id.listview_address)).getAdapter().getCount()
                - ((android.widget.ListView) select.findViewById(R.id.listview_address)).getFooterViewsCount());
    }
}
