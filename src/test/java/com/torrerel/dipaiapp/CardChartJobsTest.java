/*
 * Drives the card-chart screens through the app driver against documents registered on api: my
 * charts listed by day and one opened, custom and standard charts written, previewed and uploaded,
 * charts picked for a post, a shown chart shared or deleted, and the turning editor switched
 * between its faces. Each test registers JSON answers, opens a screen, taps views and waits with
 * until(), because answers come back on other threads in real time. asked() counts requests to a
 * path, so a second request to MINE shows that my charts were loaded again after a save or a
 * delete. Tests that need the list call myCharts() first, since it registers MINE and the empty
 * page after it.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.ApiStandIn;
import com.torrerel.apistub.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Card charts. Nothing in the app opens my charts (CardChartActivity) or the turning editor
 * (RotateCChartActivity) any more, so those two are opened directly.
 */
public class CardChartJobsTest extends AppTestBase {

    /**
     * The picture addresses in CHARTS are built from H, so the tests can compare view tags with H
     * + "cc/42.png".
     */
    private static final String H = DPConfig.host;
    /**
     * Two days: 05-01 with pictures 41 and 42, then 04-30 with picture 40. Because 40 is the last
     * id, the tests register MINE + "40" and PICK + "40" as the following page.
     */
    private static final String CHARTS = "{'state':'1','data':["
            + "{'name':'05-01','rows':[{'id':'41','picname':'" + H + "cc/41.png'},{'id':'42','picname':'" + H + "cc/42.png'}]},"
            + "{'name':'04-30','rows':[{'id':'40','picname':'" + H + "cc/40.png'}]}]}";
    /**
     * State 1 with an empty data list, registered as the page after the last id so that paging
     * stops.
     */
    private static final String NO_MORE = "{'state':'1','data':[]}";
    /** My charts (CardChartActivity) and the charts to pick from (CChartSelectorActivity), first pages. */
    private static final String MINE = path(DPConfig.CardChartListshou + "/");
    /**
     * Only the path of each configured URL is kept, with a trailing slash, because api matches
     * requests by path. Appending an id gives a later page's path, for example MINE + "40".
     */
    private static final String PICK = path(DPConfig.CardChartList + "/");

    /** As the app's start does, with the user's name kept by the log-in. */
    @Before
    public void start() {
        // The previews are expected to show "Ann", so the user name must be in the private cache
        // before any screen opens.
        DPApplication.init();
        DPCache.putPrivateData("username", "Ann");
    }

    /**
     * Lets documents be written with single quotes inside Java strings. The text in them must
     * therefore contain no apostrophe, since it would be turned into a double quote as well.
     */
    private static String json(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Keeps only the path of a URL, for example "/a/b/" from an address whose path is /a/b/,
     * because that is the key api uses for answers and recorded requests.
     */
    private static String path(String url) {
        return URI.create(url).getPath();
    }

    /** Lets time pass until done holds: the stand-in answers on other threads, in real time. */
    private void until(BooleanSupplier done) {
        // At most 15 s of wall-clock time, settling 100 ms per turn. A timeout is not reported
        // here, so each caller asserts its condition afterwards to get a clear failure.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.settle(100);
        }
    }

    /**
     * Counts every recorded request whose path equals the given one exactly.
     */
    private long asked(String path) {
        return api.sent().stream().filter(sent -> sent.path.equals(path)).count();
    }

    /**
     * A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, whose count
     * includes those extra rows. Unwrapping gives the count of data rows only, here the days.
     */
    private static ListAdapter plain(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Waits for the expected number of rows and then asserts it, so a timeout fails with both
     * numbers shown.
     */
    private ListView rows(Activity screen, int id, int count) {
        ListView list = (ListView) screen.findViewById(id);
        until(() -> plain(list).getCount() == count);
        assertEquals(count, plain(list).getCount());
        return list;
    }

    /** The pictures of a day's row, in order. */
    private static List<View> pictures(View row) {
        // A day's row holds lines under cardchart_linearlayout, and each line holds pictures. They
        // are flattened line by line in child order, so 05-01 gives [41, 42].
        List<View> out = new ArrayList<>();
        ViewGroup lines = (ViewGroup) row.findViewById(R.id.cardchart_linearlayout);
        for (int i = 0; i < lines.getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup) lines.getChildAt(i)).getChildCount(); j++) {
                out.add(((ViewGroup) lines.getChildAt(i)).getChildAt(j));
            }
        }
        return out;
    }

    /**
     * A 4x4 ARGB bitmap compressed to PNG, served as the bytes of a picture address so that
     * loading that picture completes.
     */
    private byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** My charts ("我的卡包" on the me tab now opens My_paipu_love_two instead). */
    private Activity myCharts() throws Exception {
        // Registers the first page and the empty page after id 40, then waits for the two day
        // rows.
        api.put(MINE, json(CHARTS)).put(MINE + "40", json(NO_MORE));
        Activity list = app.open(new Intent(app.app, CardChartActivity.class));
        rows(list, R.id.cardchart_listview, 2);
        return list;
    }

    /** 新建牌谱 -> 自定义编写 on my charts. */
    private Activity newChart(Activity list) throws Exception {
        // Taps "new", then the custom-edit choice in the latest dialog, and returns the screen
        // this starts.
        list.findViewById(R.id.cardchart_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customedit_card).performClick();
        return app.follow();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Day 0 is 05-01. Its second picture carries 42's address as its tag, and tapping it opens
     * CChartShowActivity with the same tag and the id extra "42".
     */
    @Test
    public void myChartsAreListedByDayAndOneOpensToBeShown() throws Exception {
        Activity list = myCharts();
        ListView days = (ListView) list.findViewById(R.id.cardchart_listview);
        View may = plain(days).getView(0, null, days);
        assertEquals("05-01", ((TextView) may.findViewById(R.id.cardchart_time)).getText().toString());
        List<View> pictures = pictures(may);
        assertEquals(2, pictures.size());
        assertEquals(H + "cc/42.png", pictures.get(1).getTag());

        pictures.get(1).performClick();
        Activity shown = app.follow();
        assertTrue(shown instanceof CChartShowActivity);
        assertEquals(H + "cc/42.png", shown.findViewById(R.id.img_cchart_show).getTag());
        assertEquals("42", shown.getIntent().getStringExtra("id"));
    }

    /**
     * An empty save is refused with a toast and starts nothing. Typed text reaches the preview
     * with the user's name. Saving sends a multipart POST with "information" and "myfile" parts.
     * The list is then asked for a second time, after which both the editor and the preview are
     * finishing.
     */
    @Test
    public void aCustomChartIsPreviewedAndSavedAndMyChartsReload() throws Exception {
        Activity list = myCharts();
        Activity editor = newChart(list);
        assertTrue(editor instanceof CusEditCardActivity);
        editor.findViewById(R.id.cardchart_ok).performClick();
        assertEquals("请编辑牌谱", toast());
        assertNull(shadowOf(app.app).peekNextStartedActivity());

        type(editor, R.id.edit_cardchart_custom, "AA vs KK, all in");
        Activity preview = app.click(R.id.cardchart_ok);
        assertTrue(preview instanceof CUSChartPreviewActivity);
        assertTrue(AppDriver.texts(preview).containsAll(asList("Ann", "AA vs KK, all in")));

        api.put(path(DPConfig.CusCardChart), json("{'state':'1'}"));
        preview.findViewById(R.id.cardchart_pre).performClick();
        until(() -> asked(MINE) == 2L);
        assertEquals("上传成功", toast());
        ApiStandIn.Sent sent = api.last(path(DPConfig.CusCardChart));
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("name=\"information\"") && sent.body.contains("AA vs KK, all in"));
        assertTrue(sent.body, sent.body.contains("name=\"myfile\""));
        assertTrue(preview.isFinishing() && editor.isFinishing());
    }

    /**
     * Only preflop and river are filled, and the preview hides std_layout1_pre and
     * std_layout3_pre. The upload goes to StdCardChart with a "preflop" part and the picture part,
     * and afterwards my charts are asked for again.
     */
    @Test
    public void aStandardChartNeedsOneStreetAndGoesToTheStandardAddress() throws Exception {
        Activity list = myCharts();
        newChart(list);
        Activity editor = app.click(R.id.img_cuscardchart_change);
        assertTrue(editor instanceof StdEditCardActivity);
        editor.findViewById(R.id.cardchart_ok).performClick();
        assertEquals("请编辑牌谱", toast());
        assertNull(shadowOf(app.app).peekNextStartedActivity());

        type(editor, R.id.edit_cardchart_preflop, "AK raises");
        type(editor, R.id.edit_cardchart_river, "AK wins");
        Activity preview = app.click(R.id.cardchart_ok);
        assertTrue(preview instanceof STDChartPreviewActivity);
        assertEquals(View.GONE, preview.findViewById(R.id.std_layout1_pre).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.std_layout3_pre).getVisibility());
        assertTrue(AppDriver.texts(preview).containsAll(asList("Ann", "AK raises", "AK wins")));

        api.put(path(DPConfig.StdCardChart), json("{'state':'1'}"));
        preview.findViewById(R.id.cardchart_pre).performClick();
        until(() -> asked(MINE) == 2L);
        assertEquals("上传成功", toast());
        String body = api.last(path(DPConfig.StdCardChart)).body;
        assertTrue(body, body.contains("name=\"preflop\"") && body.contains("AK raises") && body.contains("AK wins"));
        assertTrue(body, body.contains("name=\"myfile\""));
        assertTrue(editor.isFinishing());
    }

    /**
     * Confirming the switch clears the standard editor's flop text and opens the custom editor. A
     * save from that editor still makes my charts load again (asked(MINE) becomes 2), so the
     * switch keeps the chart's origin.
     */
    @Test
    public void switchingEditorsDropsTheTextAndKeepsWhereTheChartBegan() throws Exception {
        Activity list = myCharts();
        newChart(list);
        Activity std = app.click(R.id.img_cuscardchart_change);
        type(std, R.id.edit_cardchart_flop, "Ks 7d 2c");
        std.findViewById(R.id.img_stdcardchart_change).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定切换至自定义模式?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity custom = app.follow();
        assertTrue(custom instanceof CusEditCardActivity);
        assertEquals("", ((EditText) std.findViewById(R.id.edit_cardchart_flop)).getText().toString());

        type(custom, R.id.edit_cardchart_custom, "Flop Ks 7d 2c");
        api.put(path(DPConfig.CusCardChart), json("{'state':'1'}"));
        app.click(R.id.cardchart_ok).findViewById(R.id.cardchart_pre).performClick();
        until(() -> asked(MINE) == 2L);
        assertEquals("上传成功", toast());
    }

    /**
     * The custom editor is opened directly with createfrom "createfromcchart". A state-0 answer
     * shows the failure toast, and MINE stays at the single request made when the list opened.
     */
    @Test
    public void aRefusedSaveSaysSoAndLeavesMyChartsAsTheyAre() throws Exception {
        myCharts();
        api.put(path(DPConfig.CusCardChart), json("{'state':'0'}"));
        app.open(new Intent(app.app, CusEditCardActivity.class).putExtra("createfrom", "createfromcchart"));
        type(app.current, R.id.edit_cardchart_custom, "QQ folds");
        app.click(R.id.cardchart_ok).findViewById(R.id.cardchart_pre).performClick();
        until(() -> "上传失败".equals(toast()));
        assertEquals("上传失败", toast());
        assertEquals(1L, asked(MINE));
    }

    /**
     * Registers the pick list and empty pages after 40 and after 59, the last ids of the two
     * documents the tests use. It then opens the post editor for id 9 and taps imageView2 to reach
     * the selector.
     */
    private Activity selector(String document) throws Exception {
        api.put(PICK, json(document)).put(PICK + "40", json(NO_MORE)).put(PICK + "59", json(NO_MORE));
        app.open(new Intent(app.app, EditPostActivity.class).putExtra("id", "9"));
        Activity selector = app.click(R.id.imageView2);
        assertTrue(selector instanceof CChartSelectorActivity);
        return selector;
    }

    /**
     * The second child of a picture's view is its tick box.
     */
    private static CheckBox box(View picture) {
        return (CheckBox) ((ViewGroup) picture).getChildAt(1);
    }

    /**
     * Ticking 42 and then 41 returns [42, 41], which follows the tick order, not the row order.
     * The result handed to the post editor fills its grid with two pictures, whose bytes are
     * registered at the start of the test.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void chartsArePickedForAPostInTheOrderTicked() throws Exception {
        api.putBytes("/cc/41.png", png()).putBytes("/cc/42.png", png());
        Activity selector = selector(CHARTS);
        // The post editor is the screen just under the selector in the driver's list of screens.
        Activity post = app.screens.get(app.screens.size() - 2);
        ListView days = rows(selector, R.id.cchart_post_listview, 2);
        List<View> may = pictures(plain(days).getView(0, null, days));
        box(may.get(1)).performClick();
        box(may.get(0)).performClick();
        selector.findViewById(R.id.commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent picked = shadowOf(selector).getResultIntent();
        assertEquals(asList(H + "cc/42.png", H + "cc/41.png"), picked.getSerializableExtra("cchart"));

        shadowOf(post).receiveResult(selector.getIntent(), Activity.RESULT_OK, picked);
        ListAdapter attached = ((android.widget.GridView) post.findViewById(R.id.gridView1)).getAdapter();
        until(() -> attached.getCount() == 2);
        assertEquals(2, attached.getCount());
    }

    @Test
    public void atMostNineChartsGoToAPostAndNoneIsNoChoice() throws Exception {
        // Ten pictures, ids 50 to 59, on one day. The comma is left out before the first entry
        // only.
        StringBuilder ten = new StringBuilder("{'state':'1','data':[{'name':'05-02','rows':[");
        for (int i = 0; i < 10; i++) {
            ten.append(i == 0 ? "" : ",").append("{'id':'").append(50 + i).append("','picname':'").append(H).append("cc/").append(50 + i).append(".png'}");
        }
        Activity selector = selector(ten.append("]}]}").toString());
        ListView days = rows(selector, R.id.cchart_post_listview, 1);
        List<View> pictures = pictures(plain(days).getView(0, null, days));
        for (View picture : pictures) {
            // Every box is tapped, so the tenth tap is refused: a toast appears and box 9 stays
            // unchecked.
            box(picture).performClick();
        }
        assertEquals("最多只能选择9张图片", toast());
        assertFalse(box(pictures.get(9)).isChecked());
        selector.findViewById(R.id.commit).performClick();
        // Only the nine accepted ticks come back in the result.
        assertEquals(9, ((List<?>) shadowOf(selector).getResultIntent().getSerializableExtra("cchart")).size());

        Activity none = selector(CHARTS);
        // A commit with nothing ticked cancels and closes the selector.
        none.findViewById(R.id.commit).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertTrue(none.isFinishing());
    }

    /**
     * Opens picture 42, the second picture of the first day.
     */
    private Activity shownChart(Activity list) throws Exception {
        ListView days = (ListView) list.findViewById(R.id.cardchart_listview);
        pictures(plain(days).getView(0, null, days)).get(1).performClick();
        return app.follow();
    }

    @Test
    public void aShownChartIsSharedAsItsPicture() throws Exception {
        // The share needs the picture's bytes. Picking item 0 of the share dialog must end with
        // the success toast and 42.png saved in the app's external pictures folder.
        api.putBytes("/cc/42.png", png());
        Activity shown = shownChart(myCharts());
        shown.findViewById(R.id.img_cchart_share).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        until(() -> "分享成功!".equals(toast()));
        assertEquals("分享成功!", toast());
        assertTrue(new File(app.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "42.png").isFile());

        // Left before the picture arrives, the screen opens no share board.
        android.app.Dialog board = ShadowDialog.getLatestDialog();
        // The latest dialog is kept before this tap; after the screen finishes and 2 s pass, the
        // latest dialog must still be that same one.
        shown.findViewById(R.id.img_cchart_share).performClick();
        shown.finish();
        app.settle(2000);
        assertTrue(board == ShadowDialog.getLatestDialog());
    }

    @Test
    public void aChartIsDeletedAndMyChartsReloadOrTheRefusalIsShown() throws Exception {
        Activity list = myCharts();
        // The delete path is DeleteChart followed by "/42", the id of the shown picture.
        String delete = path(DPConfig.DeleteChart) + "/42";
        api.put(delete, json("{'state':'1'}"));
        Activity shown = shownChart(list);
        shown.findViewById(R.id.img_cchart_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除此牌谱?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful delete shows its toast, finishes the screen and loads my charts again.
        until(() -> asked(MINE) == 2L);
        assertEquals("删除成功", toast());
        assertTrue(shown.isFinishing());

        // On a state-0 answer the screen still finishes, but it shows "失败" and MINE stays at 2
        // requests.
        api.put(delete, json("{'state':'0'}"));
        Activity again = shownChart(list);
        again.findViewById(R.id.img_cchart_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(again::isFinishing);
        assertEquals("失败", toast());
        assertEquals(2L, asked(MINE));
    }

    @Test
    public void theTurningEditorTurnsBetweenItsCustomAndStandardFaces() throws Exception {
        // The standard face starts hidden. After the change tap it becomes visible only after some
        // time has passed, so the test waits for it.
        Activity editor = app.open(new Intent(app.app, RotateCChartActivity.class));
        View custom = editor.findViewById(R.id.linearLayout1);
        View standard = editor.findViewById(R.id.linearLayout2);
        assertEquals(View.GONE, standard.getVisibility());
        editor.findViewById(R.id.img_cuscardchart_change).performClick();
        until(() -> standard.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, standard.getVisibility());
        assertEquals(View.GONE, custom.getVisibility());

        // An empty standard face is refused; text typed into the turn field reaches the standard
        // preview.
        editor.findViewById(R.id.cardchart_ok2).performClick();
        assertEquals("请编辑牌谱", toast());
        type(editor, R.id.edit_cardchart_turn, "Turn 9h");
        Activity preview = app.click(R.id.cardchart_ok2);
        assertTrue(preview instanceof STDChartPreviewActivity);
        assertTrue(AppDriver.texts(preview).contains("Turn 9h"));

        // The driver's current screen is set back to the editor, so that later driver calls act on
        // it and not on the preview.
        app.current = editor;
        editor.findViewById(R.id.img_stdcardchart_change2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> custom.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, standard.getVisibility());
        // Switching back, once confirmed, shows the custom face again and clears the turn text.
        assertEquals("", ((EditText) editor.findViewById(R.id.edit_cardchart_turn)).getText().toString());
    }
}
