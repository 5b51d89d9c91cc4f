/*
 * Drives the hand-record upload screens and the my-records screens end to end under Robolectric.
 * Each test stubs server answers by path with api.put and launches the app logged in. It taps
 * through with app.click, performClick and app.follow, then checks the next activity's class, the
 * latest toast and the multipart body the app posted, read back with api.last. The entry and mine
 * helpers open the two starting points, and find, first and shown locate views that have no usable
 * id. The pick and deviceImages helpers feed the photo picker through the Images provider, whose
 * static paths array they share.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.ui.PhotoSelectorActivity;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.AppTestBase;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.My_paipu_love_two;
import com.torrerel.dipaiapp.R;
import com.torrerel.fragment.My_paipu.My_link_fragment;
import com.torrerel.fragment.My_paipu.My_update_fragment;
import com.torrerel.fragment.My_paipu.My_zhixun_fragment;
import com.torrerel.utils.NoDoubleClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hand records: upload one (with a link, without, times; star and big-V entry), then my records. */
public class UploadJobsTest extends AppTestBase {

    /** The device's images as MediaStore lists them to the photo picker. */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself from the class, so the
         * test can only reach it through the class; deviceImages fills it before registering the
         * provider.
         */
        static String[] paths = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order, and returns a single DATA column with one
         * row per path in array order; an empty array gives a cursor with no rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The remaining operations are no-ops that return null or zero, so the provider never
         * changes its rows.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void freshClicks() {
        // NoDoubleClickUtils' app-wide time would still hold the previous test's last tap.
        NoDoubleClickUtils.initLastClickTime();
    }

    /** Starts the app with the recommended list's flags, and taps the found tab's send button. */
    private Activity entry(String flags) throws Exception {
        // Splices the flags into the stubbed list answer next to an empty data array; for example,
        // the flags "V_great":1 give {"V_great":1,"data":[]}, and the tests below show that this
        // leads to Send_super_info instead of Sendsubmisson.
        api.put("/brand/app_brand_list/1", "{" + flags + ",\"data\":[]}");
        loggedIn();
        app.launch();
        app.click(R.id.tab_found);
        // The lists in the found tab's pager have a send_info of their own, without a listener.
        find(app.current.getWindow().getDecorView(), v -> v.getId() == R.id.send_info && v.hasOnClickListeners()).performClick();
        // The started screen is the upload choice, whose class the tests tie to the V_great flag.
        return app.follow();
    }

    /**
     * Opens the mine tab and taps the given entry, returning whatever app.click returns, which the
     * tests treat as the screen that the entry opened.
     */
    private Activity mine(int entryId) throws Exception {
        loggedIn();
        app.launch();
        app.click(R.id.tab_mine);
        return app.click(entryId);
    }

    /**
     * Depth-first pre-order search: the view itself is tested first, then each child subtree from
     * left to right, so the first match in layout order wins; a leaf that is not a ViewGroup ends
     * the loop at once, and null means that nothing in the tree matched.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the first view of this class in depth-first order; if there is none, type.cast(null)
     * returns null rather than throwing.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    /**
     * Sets the text directly on the current screen's field, so no key events or click guard are
     * involved; the cast throws if the id is not an EditText.
     */
    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    /** The buttons drop a tap within a second (of real time) of the one before. */
    private static void aSecondLater() throws InterruptedException {
        // One millisecond more than a second, so the gap clears the one-second window between
        // taps.
        Thread.sleep(1001);
    }

    /**
     * Each part only has to occur somewhere in the body, so their order is not checked, and the
     * failure message shows the whole body.
     */
    private void assertSent(String path, String... parts) {
        String sent = api.last(path).body;
        for (String part : parts) assertTrue(part + " in " + sent, sent.contains(part));
    }

    /** A text part of the multipart form the app posts. */
    private static String field(String name, String value) {
        // Builds the substring expected in a multipart text part: the name, a Content-Length
        // counted in UTF-8 bytes, and a blank line before the value. For example,
        // field("type","2") gives name="type", CRLF, Content-Length: 1, CRLF CRLF, then 2; a
        // two-character CJK value such as 常规 counts 6 bytes.
        return "name=\"" + name + "\"\r\nContent-Length: " + value.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + value;
    }

    private String toast() {
        // Reads whichever toast was shown most recently, so each check sees the toast from the
        // latest tap that produced one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aRecordWithALinkIsSentAndTheNoticeLeadsToAnotherUploadOrMyRecords() throws Exception {
        // With V_great 0 and no is_match flag, the ordinary choice screen opens with its computer
        // entry, iscpmpare, hidden.
        assertEquals(Sendsubmisson.class, entry("\"V_great\":0").getClass());
        assertEquals(View.GONE, app.current.findViewById(R.id.iscpmpare).getVisibility());
        // The choice screen is kept so that the next step can check that opening the link form
        // finishes it.
        Activity entry = app.current;
        app.click(R.id.aboutlink);
        assertTrue(entry.isFinishing());
        ((ClipboardManager) app.app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "http://pf.example/hand/9"));
        app.current.findViewById(R.id.copylink).performClick();
        type(R.id.iseditpaipu, "river overbet");
        // State 1 is the answer that leads to the Send_isok notice; the next test shows that state
        // 0 keeps the form open.
        api.put("/brand/app_new_add_brand", "{\"state\":\"1\"}");
        Activity notice = app.click(R.id.havelinkok);
        assertEquals(Send_isok.class, notice.getClass());
        assertEquals("发送成功", toast());
        assertSent("/brand/app_new_add_brand", field("url", "http://pf.example/hand/9"), field("comment", "river overbet"));

        // gotoup is guarded by the same one-second window as havelinkok, so the test waits before
        // tapping it.
        aSecondLater();
        assertEquals(Sendsubmisson.class, app.click(R.id.gotoup).getClass());
        // The gotoup tap moved app.current to the new form, so it is pointed back at the notice to
        // tap the notice's other link.
        app.current = notice;
        assertEquals(My_paipu_love.class, app.click(R.id.textView11).getClass());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void theLinkFormNeedsALinkAndStaysOpenWhenThePlatformIsRefused() throws Exception {
        entry("\"V_great\":0");
        Activity form = app.click(R.id.aboutlink);
        // With both fields empty, the link is the first thing the form checks.
        app.click(R.id.havelinkok);
        assertEquals("牌谱链接为必填写项", toast());
        type(R.id.iseditpaipu, "no link");
        // Each retry waits because the refused tap before it still set the click time.
        aSecondLater();
        app.click(R.id.havelinkok);
        assertEquals("请填写牌谱链接", toast());
        // Neither refused attempt produced a request.
        assertNull(api.last("/brand/app_new_add_brand"));
        type(R.id.ishavelink, "http://unknown.example/h/1");
        api.put("/brand/app_new_add_brand", "{\"state\":\"0\"}");
        aSecondLater();
        // On state 0, app.click returns the same form as current, because no new screen was
        // started.
        assertEquals(form, app.click(R.id.havelinkok));
        assertEquals("发送失败,平台地址无法匹配", toast());
        assertFalse(form.isFinishing());
    }

    /** Taps the photo button, ticks these rows in the picker, and hands its result back to the form. */
    private void pick(Activity form, int... rows) throws Exception {
        // Both permissions are granted before the tap, and the next line checks that the tap
        // started the picker.
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity picker = app.click(R.id.copylink);
        assertEquals(PhotoSelectorActivity.class, picker.getClass());
        // The picker's rows follow the Images paths in order, as the myfile0 check in the no-link
        // test confirms; setItemChecked ticks a row without any touch events.
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        for (int row : rows) list.setItemChecked(row, true);
        // The first Button in the picker's tree is taken as its confirm button, which sets the
        // result that the form receives.
        first(picker.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result code and intent are handed to the form explicitly through
        // receiveResult.
        shadowOf(form).receiveResult(new Intent(form, PhotoSelectorActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.current = form;
        // app.current is set back to the form, and pending main-thread work gets 500 ms to run.
        app.settle(500);
    }

    /**
     * Writes one decodable 8x8 PNG per name into the app's files directory and records the paths
     * in the same order, so row i of the picker is names[i].
     */
    private void deviceImages(String... names) throws Exception {
        Images.paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            File file = new File(app.app.getFilesDir(), names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Images.paths[i] = file.getPath();
        }
        // Registering under MediaStore.AUTHORITY makes queries for media content URIs reach
        // Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    @Test
    public void aRecordWithoutALinkSendsItsTagsAndThePickedPhotoAsParts() throws Exception {
        deviceImages("flop.png", "turn.png");
        entry("\"V_great\":0");
        Activity form = app.click(R.id.no_links);
        assertEquals(NohaveLink.class, form.getClass());
        type(R.id.timuedit, "Set over set");
        type(R.id.iseditpaipu, "snap call");
        // Each tap selects one tag; the assertion below shows that routine, btnlink and shen are
        // sent as type_s, position and chip.
        form.findViewById(R.id.routine).performClick();
        form.findViewById(R.id.btnlink).performClick();
        form.findViewById(R.id.shen).performClick();
        pick(form, 1);
        // One picked photo gives one grid cell.
        assertEquals(1, ((GridView) form.findViewById(R.id.gridView1)).getAdapter().getCount());

        api.put("/brand/app_add_brand", "{\"state\":\"1\"}");
        assertEquals(Send_isok.class, app.click(R.id.addpaipu).getClass());
        // Type 2 marks a record without a link, and row 1 is the second device image, so the photo
        // part myfile0 carries turn.png.
        assertSent("/brand/app_add_brand", field("type", "2"), field("title", "Set over set"), field("analysis", "snap call"),
                field("type_s", "常规"), field("position", "BTN"), field("chip", "深"), "name=\"myfile0\"; filename=\"turn.png\"");
    }

    @Test
    public void withoutAPhotoNothingIsSentAndARefusalShowsTheServersReason() throws Exception {
        deviceImages("a.png", "b.png", "c.png");
        entry("\"V_great\":0");
        Activity form = app.click(R.id.no_links);
        // On an empty form, the text is checked before the photo.
        app.click(R.id.addpaipu);
        assertEquals("请填写相关信息", toast());
        type(R.id.iseditpaipu, "snap call");
        aSecondLater();
        app.click(R.id.addpaipu);
        assertEquals("请上传图片", toast());
        assertNull(api.last("/brand/app_add_brand"));

        // Ticking three rows brings up the two-image limit toast, so a later pick of row 0 is
        // needed for the valid case.
        pick(form, 0, 1, 2);
        assertEquals("最多只能选择两张图片....", toast());
        pick(form, 0);
        // On state 0, the toast shows the server's content field as sent.
        api.put("/brand/app_add_brand", "{\"state\":\"0\",\"content\":\"重复的牌谱\"}");
        aSecondLater();
        assertEquals(form, app.click(R.id.addpaipu));
        assertEquals("重复的牌谱", toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aComputerAnalysisIsSentAsType3WhenTheComputerEntryIsOn() throws Exception {
        // is_match 1 makes the computer entry visible on the ordinary choice screen.
        entry("\"V_great\":0,\"is_match\":\"1\"");
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.iscpmpare).getVisibility());
        Activity form = app.click(R.id.computer_spec);
        assertEquals(Send_compter_time.class, form.getClass());
        // Empty content is refused before any request is made.
        app.click(R.id.commit);
        assertEquals("请填写内容", toast());
        type(R.id.content, "AK is ahead of the range");
        api.put("/brand/app_add_brand", "{\"state\":\"1\"}");
        aSecondLater();
        assertEquals(Send_isok.class, app.click(R.id.commit).getClass());
        // This form posts to the same path as the no-link form, but with type 3.
        assertSent("/brand/app_add_brand", field("type", "3"), field("analysis", "AK is ahead of the range"));
    }

    @Test
    public void aBigVGetsTheirOwnChoiceWhoseComputerEntryOpensTheMatchPage() throws Exception {
        // V_great 1 swaps the choice screen for Send_super_info, and is_match_url is the page that
        // its computer entry loads.
        Activity choice = entry("\"V_great\":1,\"is_match\":\"1\",\"is_match_url\":\"http://h5.example/match\"");
        assertEquals(Send_super_info.class, choice.getClass());
        Activity page = app.click(R.id.computer_spec);
        assertEquals(Send_super_info_two.class, page.getClass());
        assertEquals("http://h5.example/match",
                shadowOf((WebView) page.findViewById(R.id.mywebview)).getLastLoadedUrl());

        // The test goes back to the choice screen to send a link record from it.
        app.current = choice;
        app.click(R.id.aboutlink);
        type(R.id.ishavelink, "http://pf.example/hand/10");
        api.put("/brand/app_new_add_brand", "{\"state\":\"1\"}");
        app.click(R.id.havelinkok);
        aSecondLater();
        // From this entry, gotoup leads back to the big-V choice screen rather than to
        // Sendsubmisson.
        assertEquals(Send_super_info.class, app.click(R.id.gotoup).getClass());
    }

    /** The list of the fragment of this type that the screen's frame shows. */
    private static <T extends View> T shown(Activity screen, Class<?> fragment, Class<T> list) {
        // Takes the first support fragment of the given type, and fails right there if it is not
        // visible rather than reading a hidden list.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                assertTrue(f.isVisible());
                return first(f.getView(), list);
            }
        }
        throw new AssertionError("not shown: " + fragment);
    }

    @Test
    public void myUploadsShowTheirReviewAndRefusedOnesAreSentAgainEditedInTheirOwnForm() throws Exception {
        // Record 31 has state 0 and is_match 3 and comes first in the JSON, while 32 has state 2
        // and a url; position 0 is checked to hold New hand, the later of the two times.
        api.put("/brand/my_brand_new", "{\"data\":["
                + "{\"brand_id\":\"31\",\"time\":1500000000,\"title\":\"Old hand\",\"cards_1\":\"\",\"cards_2\":\"\",\"platform\":\"\",\"state\":\"0\","
                + "\"is_match\":\"3\",\"user_analysis\":\"old read\"},"
                + "{\"brand_id\":\"32\",\"time\":1600000000,\"title\":\"New hand\",\"cards_1\":\"\",\"cards_2\":\"\",\"platform\":\"\",\"state\":\"2\","
                + "\"is_match\":\"0\",\"url\":\"http://pf.example/hand/32\",\"content\":\"first note\"}]}");
        // The second collected hand has no title, so the tap below is checked by its url_view.
        api.put("/brand/my_collection", "{\"data\":[{\"id\":\"5\",\"stype\":\"2\",\"title\":\"Picture hand\",\"url_view\":\"http://app-api.example/brand/view/5\"},"
                + "{\"id\":\"6\",\"stype\":\"2\",\"url_view\":\"http://app-api.example/brand/view/6\"}]}");
        Activity screen = mine(R.id.wodeshoucanglayout);
        assertEquals(My_paipu_love.class, screen.getClass());
        RecyclerView uploads = shown(screen, My_update_fragment.class, RecyclerView.class);
        assertEquals(2, uploads.getAdapter().getItemCount());
        View newest = uploads.getLayoutManager().findViewByPosition(0);
        // The row's texts are used as the message, so a failure shows what the row did display.
        assertTrue(AppDriver.texts(newest).toString(), AppDriver.texts(newest).containsAll(Arrays.asList("New hand", "未通过")));

        // On a state 2 record, updatenopass opens the link edit form, prefilled from the record's
        // url.
        newest.findViewById(R.id.updatenopass).performClick();
        Activity edit = app.follow();
        assertEquals(Update_paipu_three.class, edit.getClass());
        assertEquals("http://pf.example/hand/32", ((EditText) edit.findViewById(R.id.ishavelink)).getText().toString());
        type(R.id.iseditpaipu, "second note");
        api.put("/brand/app_new_up_brand", "{\"state\":\"1\"}");
        app.click(R.id.havelinkok);
        // Success finishes the edit form, and the update carries the record's brand_id along with
        // the kept url.
        assertTrue(edit.isFinishing());
        assertSent("/brand/app_new_up_brand", field("brand_id", "32"), field("url", "http://pf.example/hand/32"), field("comment", "second note"));

        aSecondLater();
        // Row 1 may not be laid out yet, so the list scrolls and settles before reading it.
        uploads.scrollToPosition(1);
        app.settle(100);
        assertTrue(AppDriver.texts(uploads.getLayoutManager().findViewByPosition(1)).contains("审核中"));
        uploads.getLayoutManager().findViewByPosition(1).findViewById(R.id.updatenopass).performClick();
        // The state 0 record with is_match 3 opens Update_paipu_two, whose addpaipu sends the
        // stored title and analysis back unchanged as type 3.
        assertEquals(Update_paipu_two.class, app.follow().getClass());
        api.put("/brand/app_up_brand", "{\"state\":\"1\"}");
        app.click(R.id.addpaipu);
        assertTrue(app.current.isFinishing());
        assertSent("/brand/app_up_brand", field("type", "3"), field("brand_id", "31"), field("analysis", "old read"), field("title", "Old hand"));

        // apptitle switches the screen to the collection fragment, and settling lets its list
        // fill.
        screen.findViewById(R.id.apptitle).performClick();
        app.settle(1500);
        RecyclerView collected = shown(screen, My_link_fragment.class, RecyclerView.class);
        assertEquals(2, collected.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(collected).contains("Picture hand"));
        aSecondLater();
        // Row 1 is the untitled hand, so its url_view is what the opened intent must carry.
        collected.getLayoutManager().findViewByPosition(1).performClick();
        Intent opened = shadowOf(app.app).getNextStartedActivity();
        assertEquals(NewsCardetial.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app-api.example/brand/view/6", opened.getStringExtra("url"));
    }

    @Test
    public void mySavedNewsOpenTheirLinkAndASwipeDeletesOneOnceTheServerAgrees() throws Exception {
        api.put("/app/my/collection/0", "{\"state\":\"1\",\"data\":[{\"id\":\"7\",\"type\":\"2\",\"title\":\"WSOP day 1\",\"url\":\"http://app-api.example/app/news/7\"},"
                + "{\"id\":\"8\",\"type\":\"2\",\"title\":\"EPT final\",\"url\":\"http://app-api.example/app/news/8\"}]}");
        Activity screen = mine(R.id.mycrad_layout);
        assertEquals(My_paipu_love_two.class, screen.getClass());
        ListView saved = shown(screen, My_zhixun_fragment.class, ListView.class);
        // The list fills only after the request has been answered, hence the settle before
        // counting.
        app.settle(1500);
        // The adapter's count includes footer views, so they are subtracted to get the number of
        // data rows.
        assertEquals(2, saved.getAdapter().getCount() - saved.getFooterViewsCount());
        // Position 1 is the second row, EPT final, so its url is the one passed on as linkurl.
        saved.performItemClick(saved.getChildAt(1), 1, 0);
        Intent opened = shadowOf(app.app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app-api.example/app/news/8", opened.getStringExtra("linkurl"));

        // A refused delete comes first: state 0 shows the failure toast, and the row count stays
        // at two until the later success.
        api.put("/app/my/del/collection/7", "{\"state\":\"0\"}");
        swipeAndDelete(saved, 0);
        assertEquals("删除收藏失败", toast());
        api.put("/app/my/del/collection/7", "{\"state\":\"1\"}");
        swipeAndDelete(saved, 0);
        assertEquals(1, saved.getAdapter().getCount() - saved.getFooterViewsCount());
        assertTrue(AppDriver.texts(saved.getChildAt(0)).contains("EPT final"));
    }

    /**
     * Swipes right to left across the row's middle, from 10 px inside the right edge to x 10
     * within 50 ms, then taps the revealed delete text inside that row and waits 1500 ms for the
     * request.
     */
    private void swipeAndDelete(ListView list, int row) {
        View view = list.getChildAt(row);
        // getTop is relative to the list, so y is the row's vertical centre in the list's own
        // coordinates.
        float y = view.getTop() + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        app.settle(100);
        find(list.getChildAt(row), v -> v instanceof TextView && "删除".equals(((TextView) v).getText().toString())).performClick();
        app.settle(1500);
    }
}
