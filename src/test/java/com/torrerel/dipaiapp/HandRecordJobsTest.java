/*
 * Drives the hand-record part of the app end to end under Robolectric: each test registers canned
 * JSON answers on the stubbed API by path, launches or opens a screen, taps what a user would tap,
 * and checks the screens opened, the texts shown and the requests sent. The helpers at the top
 * build list answers, find a list or a visible text anywhere in a view tree, and tap through to
 * the nearest clickable ancestor. Taps go through app.follow so the activity they start becomes
 * the one returned. Tests on records, comments, likes and collecting use a shared detail and
 * comment answer, and the filter tests share one recommended answer that also carries the filter
 * choices.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrerel.adapter.paipu.Paipu_tuijian;
import com.torrerel.adapter.paipu.Paipu_tuijian_other;
import com.torrerel.adapter.paipu.Spects_adapter;
import com.torrerel.apistub.ApiStandIn;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.newpaipu.Author_all;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.dipaiapp.newpaipu.Search_all_activity;
import com.torrerel.dipaiapp.newpaipu.Zhunti;
import com.torrerel.fragment.dipaipu.Tuijian_pu;
import com.torrerel.fragment.dipaipu.Tuijian_pu_jing;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.utils.Heroes;
import com.torrerel.widget.DpWebView;
import com.torrerel.widget.DpWebView_3;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: hand records, browsed, read, commented, liked, collected, searched and filtered. */
@Config(qualifiers = "h2000dp")
public class HandRecordJobsTest extends AppTestBase {

    /**
     * Base of every address the answers hand back; the tests compare the extras and web view
     * addresses the app builds against it.
     */
    private static final String HOST = "http://app-api.example";

    /** A list row as the record lists parse it (Card_tuijian_bean.DataBean), stype "1". */
    private static String row(String id, String edition, String title, String user, String clicks, String comments) {
        // %1$s reuses the id for the replay, view and picture addresses, so one id keeps a row's
        // addresses consistent. Each row carries one text entry, one picture and one analysis,
        // which the popup test relies on.
        return String.format("{\"id\":\"%s\",\"stype\":\"1\",\"edition\":\"%s\",\"title\":\"%s\",\"username\":\"%s\",\"click_num\":\"%s\","
                + "\"comment_num\":\"%s\",\"cards_1\":\"spade1\",\"cards_2\":\"heart13\",\"url\":\"" + HOST + "/brand/replay/%1$s\","
                + "\"url_view\":\"" + HOST + "/brand/view/%1$s\",\"is_video\":\"0\",\"is_special\":\"1\",\"platform\":\"\",\"time\":\"1493604000\","
                + "\"text\":[{\"Blind\":\"100/200\",\"Preflop\":\"raise 3x\"}],\"img_url\":[{\"img_url\":\"" + HOST + "/i/%1$s.png\",\"width\":0,\"height\":0}],"
                + "\"analysis\":[{\"username\":\"Li\",\"text\":\"fold pre\"}]}", id, edition, title, user, clicks, comments);
    }

    /**
     * Wraps rows as a list answer; the page field is fixed at "2" whatever the rows are.
     */
    private static String list(String... rows) {
        return "{\"V_great\":0,\"page\":\"2\",\"data\":[" + String.join(",", rows) + "]}";
    }

    /** Launches logged in and opens the hand-record tab of the main screen; returns that tab's view. */
    private View handRecordTab() throws Exception {
        // Marks the session logged in before launch, so the app starts in that state.
        loggedIn();
        app.launch();
        // The parent of the pager is returned rather than the pager itself, so searches through it
        // also reach the tab strip (R.id.tabs) and the filter button (R.id.service) that later
        // tests look up.
        return (View) app.click(R.id.tab_found).findViewById(R.id.viewpages).getParent();
    }

    /** The list under view whose adapter is of the given type. */
    private static RecyclerView list(View view, Class<?> adapter) {
        // Depth first: a match is a RecyclerView whose adapter is an instance of the class, so
        // passing RecyclerView.Adapter.class matches any list. Returns null when no list matches,
        // which one test asserts on.
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        // The loop condition also guards the cast: a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with that text. */
    private static TextView text(View view, String text) {
        // Only visible views count, and the text must match exactly; a hidden parent hides its
        // whole subtree because the loop below stops at it.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The first match in child order wins, so when a label appears twice the earlier row is
        // the one tapped.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that reacts to a tap gets the click. */
    private Activity tap(View root, String label) throws Exception {
        View view = text(root, label);
        // Walks up from the label until some ancestor has a click listener, as a real tap would
        // land on the row; the label must be visible for text() to find it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Returns whatever activity the click started, or the current one, as the driver reports
        // it.
        return app.follow();
    }

    /** Taps the view of that id inside the row that shows the text. */
    private Activity tapIn(View root, String label, int id) throws Exception {
        View view = text(root, label);
        // Climbs until an ancestor contains the id, which picks the row holding the label rather
        // than another row's copy of the same button.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
        return app.follow();
    }

    /** The end of a pull down the list that part of the screen shows: the list hands it to that part. */
    private static boolean pullDown(View view, Class<?> part) throws Exception {
        if (view instanceof SuperRefreshRecyclerView) {
            // The listener sits in a private field, so reflection reads it and onRefresh is called
            // directly, standing in for the end of a pull gesture.
            Field listener = SuperRefreshRecyclerView.class.getDeclaredField("mRefreshListener");
            listener.setAccessible(true);
            // Several refreshable lists live in the pager at once, one per tab, so the part's
            // class picks the one whose fragment registered itself as listener.
            if (part.isInstance(listener.get(view))) {
                ((OnRefreshListener) listener.get(view)).onRefresh();
                return true;
            }
        }
        // Searches children depth first and stops at the first list that handled the pull; false
        // means no list in the tree belongs to that part.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pullDown(((ViewGroup) view).getChildAt(i), part)) {
                return true;
            }
        }
        return false;
    }

    private long requests(String path) {
        // Counts every request with exactly this path; the query is held apart from the path, so
        // different queries to one path all count.
        return api.sent().stream().filter(sent -> sent.path.equals(path)).count();
    }

    private PopupWindow popup() {
        // Popups are tracked on the application's shadow, so the latest one shown by any screen is
        // returned.
        return shadowOf(app.app).getLatestPopupWindow();
    }

    private List<String> popupTexts() {
        // The texts of the popup's content view, for assertShows.
        return AppDriver.texts(popup().getContentView());
    }

    private static void assertShows(List<String> texts, String... expected) {
        for (String e : expected) {
            // Order and extra texts don't matter; the message lists everything shown so a failure
            // says what was there.
            assertTrue(e + " in " + texts, texts.contains(e));
        }
    }

    // ---- browse -------------------------------------------------------------------------

    @Test
    public void recommendedTabListsRecordsAndOpensEachByItsEdition() throws Exception {
        // Edition "1" and edition "250" are expected to open different record screens
        // (NewsCardetial and NewsCardetial_two), checked below.
        api.put("/brand/app_brand_list/1", list(row("11", "1", "AA vs KK", "Zhang", "1500", "2"),
                row("12", "250", "Bluff on river", "Wang", "40", "1")));
        View tab = handRecordTab();
        // A click count of 1500 is expected as "999+", while 40 is shown as is.
        assertShows(AppDriver.texts(tab), "AA vs KK", "Zhang", "999+", "Bluff on river", "Wang", "40");

        Activity record = tap(tab, "AA vs KK");
        assertTrue(record instanceof NewsCardetial);
        assertEquals(HOST + "/brand/view/11", record.getIntent().getStringExtra("url"));
        Thread.sleep(1100); // the rows ignore a second tap within a second
        // Without the sleep above, this tap would fall inside that second and open nothing.
        record = tap(tab, "Bluff on river");
        assertTrue(record instanceof NewsCardetial_two);
        assertEquals(HOST + "/brand/view/12", record.getIntent().getStringExtra("url"));
    }

    @Test
    public void essenceAndSpecialTabsListTheirsAndASpecialOpensTheCardTapped() throws Exception {
        // Empty recommended answer, so only the pull below and the other tabs produce rows.
        api.put("/brand/app_brand_list/1", "{\"data\":[]}");
        api.put("/brand/app_brand_list/2", list(row("21", "1", "Essence hand", "Qian", "5", "1500"),
                row("22", "1", "Second essence", "Sun", "300", "20")));
        api.put("/brand/app_brand_list/7", "{\"page\":\"1\",\"data\":[{\"title\":\"WSOP 2017\",\"img\":\"\",\"url_view\":\"" + HOST + "/brand/special/5\"},"
                + "{\"title\":\"Big bluffs\",\"img\":\"" + HOST + "/i/6.png\",\"url_view\":\"" + HOST + "/brand/special/6\"}]}");
        String card = "{\"stype\":\"1\",\"edition\":\"%s\",\"title\":\"%s\",\"url_view\":\"" + HOST + "/brand/view/%s\",\"username\":\"Zhao\","
                + "\"cards_1\":\"spade1\",\"cards_2\":\"heart13\",\"time\":1493604000,\"platform\":\"\",\"comment_num\":3}";
        api.put("/brand/special/6", "{\"page\":\"2\",\"type_arr\":[{\"special_name\":\"Day 1\",\"introductions\":\"Openers\"},"
                + "{\"special_name\":\"Final\",\"introductions\":\"Heads-up\"}],\"arr_list\":[[" + String.format(card, "1", "First card", "31")
                + "],[" + String.format(card, "250", "Last card", "32") + "]]}");
        View tab = handRecordTab();
        assertNull(list(tab, Paipu_tuijian.class)); // an answer with no rows leaves the recommended list empty
        // Counted after launch so the pull must add exactly one more request for this path.
        long asked = requests("/brand/app_brand_list/1");
        assertTrue(pullDown(tab, Tuijian_pu.class));
        app.settle(1000);
        assertEquals(asked + 1, requests("/brand/app_brand_list/1"));
        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tabs);
        // Tab 1 loads list 2 (essence) and tab 2 loads list 7 (specials); settle lets their
        // answers arrive and render.
        tabs.getTabAt(1).select();
        app.settle(2000);
        View essence = list(tab, Paipu_tuijian_other.class);
        // Here the comment count is 1500 and is also expected as "999+", while 20 stays plain.
        assertShows(AppDriver.texts(essence), "Essence hand", "999+", "Second essence", "20");

        tabs.getTabAt(2).select();
        app.settle(2000);
        // Both specials are listed, including the first one whose picture address is empty.
        assertEquals(2, list(tab, Spects_adapter.class).getAdapter().getItemCount());
        Activity special = tap(tab, "Big bluffs");
        assertTrue(special instanceof Zhunti);
        assertShows(AppDriver.texts(special), "Big bluffs", "Day 1", "Openers", "First card", "Final", "Last card");

        // Taps inside the special's screen; "Last card" has edition 250, so the second record
        // screen opens with that card's url_view.
        Activity record = tap(special.getWindow().getDecorView(), "Last card");
        assertTrue(record instanceof NewsCardetial_two);
        assertEquals(HOST + "/brand/view/32", record.getIntent().getStringExtra("url"));
    }

    @Test
    public void theEssenceTabAsksForItsFirstPageOnceAndAfterNothingNewOnlyForNewer() throws Exception {
        api.put("/app/find", "{}"); // a page without its navigation links
        api.put("/brand/app_brand_list/1", "{\"data\":[]}");
        api.put("/brand/app_brand_list/2", list(row("21", "1", "Essence hand", "Qian", "5", "6"),
                row("23", "1", "Picture hand", "Zhou", "1", "1").replace("\"stype\":\"1\"", "\"stype\":\"2\""), row("22", "1", "Second", "Sun", "3", "2")));
        View tab = handRecordTab();
        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        app.settle(2000);
        tabs.getTabAt(0).select();
        app.settle(500);
        // Leaving the essence tab and coming back must reuse what was loaded, which the count of
        // one request below proves.
        tabs.getTabAt(1).select();
        app.settle(2000);
        assertEquals(1, requests("/brand/app_brand_list/2"));
        // All three rows are kept in the adapter, the stype "2" row included.
        assertEquals(3, ((Paipu_tuijian_other) list(tab, Paipu_tuijian_other.class).getAdapter()).getAllList().size());
        assertShows(AppDriver.texts(tab), "Picture hand");

        api.put("/brand/app_brand_list/2", "{\"data\":[]}"); // nothing newer
        assertTrue(pullDown(tab, Tuijian_pu_jing.class));
        app.settle(1000);
        // A second pull after an empty answer checks that the marker of the newest row held is not
        // lost.
        assertTrue(pullDown(tab, Tuijian_pu_jing.class));
        app.settle(1000);
        // The pull asks only for rows newer than the top row it holds, id 21, the first row of the
        // first page.
        assertTrue(api.last("/brand/app_brand_list/2").query.startsWith("top_id=21"));
    }

    @Test
    public void aSpecialOfOneSectionJumpsToItsStart() throws Exception {
        api.put("/brand/special/8", "{\"page\":\"1\",\"type_arr\":[{\"special_name\":\"Day 1\",\"introductions\":\"Openers\"}],"
                + "\"arr_list\":[[{\"stype\":\"1\",\"edition\":\"1\",\"title\":\"Only card\",\"url_view\":\"" + HOST + "/brand/view/33\",\"username\":\"Zhao\","
                + "\"cards_1\":\"spade1\",\"cards_2\":\"heart13\",\"time\":1493604000,\"platform\":\"\",\"comment_num\":3}]]}");
        // Opens the special screen directly with the extras the list passes: its address under
        // "url" and its title under "tittle".
        Activity special = app.open(new Intent(app.app, Zhunti.class).putExtra("url", HOST + "/brand/special/8").putExtra("tittle", "One day"));
        app.settle(2000);
        assertShows(AppDriver.texts(special), "Day 1", "Only card");
        // With a single section, tapping its slide button is expected to scroll back to the start.
        special.findViewById(R.id.slide_one_big).performClick();
        app.settle(500);
        // Scroll position 0 means the jump landed at the top.
        assertEquals(0, special.findViewById(R.id.myscrview).getScrollY());
    }

    @Test
    public void anAuthorsRecordsOpenFromTheRecommendedRow() throws Exception {
        // The stype "3" row is an author row whose push_id 7 leads the author screen to ask for
        // /brand/app_push/7; the row with no stype is one the lists don't know.
        api.put("/brand/app_brand_list/1", list(row("11", "1", "AA vs KK", "Zhang", "1", "1"),
                "{\"id\":\"13\",\"stype\":\"3\",\"title\":\"Daniel's hands\",\"push_id\":\"7\",\"data\":[{\"title\":\"Hero call\","
                        + "\"cards_1\":\"spade1\",\"cards_2\":\"heart13\",\"url_view\":\"" + HOST + "/brand/view/40\"}]}",
                "{\"id\":\"14\",\"title\":\"A row of another kind\"}"));
        // Rows of a kind the lists don't know get a row of their own instead of stopping the list.
        api.put("/brand/app_push/7", list(row("43", "1", "Daniel's odd hand", "Daniel", "7", "5").replace("\"stype\":\"1\"", "\"stype\":\"0\",\"chip\":\"\",\"position\":\"\""),
                row("41", "1", "Daniel folds KK", "Daniel", "9", "3"), row("42", "1", "Daniel on tilt", "Daniel", "8", "4")));
        View tab = handRecordTab();
        assertShows(AppDriver.texts(tab), "Daniel's hands", "Hero call");

        // The author screen opens from the row's getattle view, not from its title.
        Activity author = tapIn(tab, "Daniel's hands", R.id.getattle);
        assertTrue(author instanceof Author_all);
        // The row turned into stype "0" must still appear among the author's records.
        assertShows(AppDriver.texts(author), "Daniel's hands", "Daniel folds KK", "Daniel on tilt", "Daniel's odd hand");
        Activity record = tap(author.getWindow().getDecorView(), "Daniel on tilt");
        assertTrue(record instanceof NewsCardetial);
        assertEquals(HOST + "/brand/view/42", record.getIntent().getStringExtra("url"));
    }

    @Test
    public void aRowShowsItsAnalysisPicturesAndHandAndOpensItsPlatformPage() throws Exception {
        api.put("/brand/app_brand_list/1", "{\"data\":[]}");
        api.put("/brand/app_brand_list/2", list(row("21", "1", "Essence hand", "Qian", "5", "6"),
                row("23", "1", "Picture hand", "Zhou", "1", "1").replace("\"stype\":\"1\"", "\"stype\":\"2\""), row("22", "1", "Second", "Sun", "3", "2")));
        View tab = handRecordTab();
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        app.settle(2000);

        // anyles opens the analysis popup, filled from the row's analysis array.
        tapIn(tab, "Essence hand", R.id.anyles);
        assertShows(popupTexts(), "Li", "fold pre");
        // The row's popups open once a second at most.
        Thread.sleep(1001);
        tapIn(tab, "Essence hand", R.id.tuijian_desc);
        // The description popup shows the row's text entries, blind and preflop.
        assertShows(popupTexts(), "100/200", "raise 3x");
        Thread.sleep(1001);
        tapIn(tab, "Essence hand", R.id.tuijianimg);
        // The picture popup lists one picture, matching the one-entry img_url array of the row.
        assertEquals(1, ((ListView) popup().getContentView().findViewById(R.id.lv)).getAdapter().getCount());

        // tuijianpu opens a web page with the row's "url" (the replay address), not its url_view.
        Activity page = tapIn(tab, "Essence hand", R.id.tuijianpu);
        assertTrue(page instanceof Pai_webview);
        assertEquals(HOST + "/brand/replay/21", ((DpWebView) page.findViewById(R.id.webview)).getUrl());
    }

    // ---- read a record, its comments, like, collect ------------------------------------

    private static final String DETAIL = "{\"data\":{\"brand_id\":\"11\",\"title\":\"AA vs KK\",\"comment_num\":\"5\",\"is_collection\":%s,"
            + "\"url_view\":\"" + HOST + "/brand/page/11\",\"share_view\":\"" + HOST + "/brand/share/11\",\"is_userid\":\"1\"},"
            + "\"analysis\":[{\"id\":\"81\",\"username\":\"Li\",\"text\":\"Fold pre\",\"time\":\"05-01\",\"is_zan\":0,\"save_num\":\"10\",\"is_analysis\":1},"
            + "{\"id\":\"82\",\"username\":\"Ma\",\"text\":\"Snap call\",\"time\":\"05-02\",\"is_zan\":1,\"save_num\":\"9\",\"is_analysis\":0}]}";
    /**
     * Two comments: c1 not yet liked with 2 likes, c2 already liked; the detail's analyses follow
     * the same pattern, 81 unliked and 82 liked.
     */
    private static final String COMMENTS = "{\"state\":\"1\",\"page\":\"1\",\"data\":["
            + "{\"comment_id\":\"c1\",\"username\":\"Zhou\",\"content\":\"Nice call\",\"addtime\":\"1493604000\",\"save_num\":\"2\",\"is_zan\":0},"
            + "{\"comment_id\":\"c2\",\"username\":\"Wu\",\"content\":\"Too loose\",\"addtime\":\"1493604000\",\"save_num\":\"7\",\"is_zan\":1}]}";

    /** Opens a record's page as the lists do: its address in the extra "url". */
    private Activity record(Class<? extends Activity> page, String collected) throws Exception {
        // Answers are keyed by path, so any record screen asking for record 11 gets them;
        // collected fills the is_collection field.
        loggedIn();
        api.put("/brand/view/11", String.format(DETAIL, collected));
        api.put("/brand/comment_list/11/0", COMMENTS);
        // The record screens read their address from the "url" extra.
        return app.open(new Intent(app.app, page).putExtra("url", HOST + "/brand/view/11"));
    }

    @Test
    public void aRecordShowsItsPageAnalysesAndComments() throws Exception {
        api.put("/brand/app_brand_list/1", list(row("11", "1", "AA vs KK", "Zhang", "15", "2"), row("12", "1", "Other", "Wang", "4", "1")));
        api.put("/brand/view/11", String.format(DETAIL, 0));
        api.put("/brand/comment_list/11/0", COMMENTS);
        Activity record = tap(handRecordTab(), "AA vs KK");
        app.settle(2000);
        assertEquals(HOST + "/brand/page/11", ((DpWebView_3) record.findViewById(R.id.webview)).getUrl());
        // Both analyses and both comments are expected, along with the label 修改分析 next to the
        // analyses.
        assertShows(AppDriver.texts(record), "Li", "Fold pre", "Ma", "Snap call", "修改分析", "Zhou", "Nice call", "Wu", "Too loose");
        // The comment count comes from the detail's comment_num ("5"), not from the two comments
        // listed.
        assertEquals("5", ((TextView) record.findViewById(R.id.commentNumber)).getText().toString());
    }

    @Test
    public void likingACommentOrAnAnalysisSendsItOnceAndCountsIt() throws Exception {
        Activity record = record(NewsCardetial.class, "0");
        app.settle(2000);
        // Answers are registered only for the two likes expected to be sent.
        api.put("/app/add/zan/39/c1", "{\"state\":\"1\"}");
        api.put("/app/add/zan/39/81", "{\"state\":\"1\"}");
        View page = record.getWindow().getDecorView();
        tapIn(page, "Nice call", R.id.about_zan);
        tapIn(page, "Fold pre", R.id.about_zan);
        tapIn(page, "Too loose", R.id.about_zan);
        tapIn(page, "Snap call", R.id.about_zan);
        // Each sent like adds one to its count: comment c1 goes from 2 to 3 and analysis 81 from
        // 10 to 11.
        assertShows(AppDriver.texts(record), "3", "11");
        List<String> likes = new java.util.ArrayList<>();
        for (ApiStandIn.Sent sent : api.sent()) {
            if (sent.path.startsWith("/app/add/zan/")) {
                likes.add(sent.path);
            }
        }
        // the comment and the analysis already liked (is_zan 1) send nothing
        assertEquals(java.util.Arrays.asList("/app/add/zan/39/c1", "/app/add/zan/39/81"), likes);
    }

    @Test
    public void collectingARecordFollowsTheServersAnswer() throws Exception {
        // is_collection 1 should start the button in its selected state.
        Activity record = record(NewsCardetial.class, "1");
        app.settle(2000);
        View button = record.findViewById(R.id.favoritebutton);
        ImageView icon = (ImageView) button.findViewById(R.id.imageView1);
        // The drawable's resource id tells which icon is shown.
        assertEquals(R.drawable.shoucang_xuanzhong, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // An answer whose data is "0" should switch the icon back to the unselected one.
        api.put("/app/collection/11", "{\"state\":\"1\",\"data\":\"0\"}");
        button.performClick();
        app.settle(2000);
        // The collection request's query is checked for lid=12.
        assertTrue(api.last("/app/collection/11").query.contains("lid=12"));
        assertEquals(R.drawable.shoucang_moren, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // State 99 should produce the not-logged-in toast 没有登录.
        api.put("/app/collection/11", "{\"state\":\"99\"}");
        button.performClick();
        app.settle(2000);
        assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentIsPostedOnTheRecordAndShown() throws Exception {
        Activity record = record(NewsCardetial_two.class, "0");
        app.settle(2000);
        assertShows(AppDriver.texts(record), "Nice call", "Too loose");
        // layout_edit opens the comment input; its text is set directly in sendmain.
        record.findViewById(R.id.layout_edit).performClick();
        ((TextView) record.findViewById(R.id.sendmain)).setText("Hero fold");
        api.put("/app/forum/add/comment", "{\"state\":\"1\",\"data\":{\"comment_id\":\"c3\",\"username\":\"Me\",\"content\":\"Hero fold\","
                + "\"addtime\":\"1493604000\",\"save_num\":\"0\",\"is_zan\":0}}");
        record.findViewById(R.id.send_message).performClick();
        app.settle(2000);
        // The posted form holds the record id, an empty types field, type 1211 and the text;
        // LinkedHashMap keeps field order so toString matches.
        assertEquals("{id=11, types=, type=1211, content=Hero fold}", form(api.last("/app/forum/add/comment").body).toString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertShows(AppDriver.texts(record), "Me", "Hero fold", "Nice call");

        // Counted before the empty send so the check below can show that only the later send
        // reached the server.
        int posts = api.sent().size();
        record.findViewById(R.id.send_message).performClick();
        // An empty input is refused with the toast 请输入内容.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) record.findViewById(R.id.sendmain)).setText("Again");
        api.put("/app/forum/add/comment", "{\"state\":\"0\"}");
        record.findViewById(R.id.send_message).performClick();
        app.settle(2000);
        assertEquals("回复失败", ShadowToast.getTextOfLatestToast());
        // Only one more request: the empty send sent nothing, the failed one sent one and showed
        // 回复失败.
        assertEquals(posts + 1, api.sent().size());
    }

    /** The fields of a multipart form as the app posts it. */
    private static java.util.Map<String, String> form(String body) {
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        // Each part is matched as name header, a Content-Length line, a blank line, then the value
        // up to the next CRLF; the lazy match keeps only a value's first line.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"(\\w+)\"\r\nContent-Length: \\d+\r\n\r\n(.*?)\r\n").matcher(body);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }

    // ---- search and filter --------------------------------------------------------------

    /** The recommended tab's answer carries the filter choices ("search") and all players ("all_search"). */
    private View filterScreen() throws Exception {
        // The section names under "search" fill the filter screen; all_search groups players by
        // initial and feeds the player list.
        api.put("/brand/app_brand_list/1", "{\"data\":[" + row("11", "1", "AA vs KK", "Zhang", "1", "1") + "],\"search\":{"
                + "\"平台\":{\"val\":[\"PokerStars\",\"GG\"]},\"类型\":{\"val\":[\"MTT\",\"Cash\"]},\"位置\":{\"val\":[\"BTN\",\"BB\"]},"
                + "\"明星选手\":{\"val\":[\"宋江\"]}},\"all_search\":{\"L\":[\"卢俊义\"],\"S\":[\"宋江\",\"沙僧\"]}}");
        View tab = handRecordTab();
        tab.findViewById(R.id.service).performClick();
        // The filter button starts the filter screen; its decor view is returned so taps can
        // search the whole window.
        return app.follow().getWindow().getDecorView();
    }

    private String searchSent(String path) throws Exception {
        // Chinese choices travel percent-encoded in UTF-8, so the query is decoded before
        // comparing.
        return java.net.URLDecoder.decode(api.last(path).query, "UTF-8");
    }

    @Test
    public void filteringByPlatformAndPositionSearchesAndOpensAFoundRecord() throws Exception {
        View filter = filterScreen();
        // a section the answer lacks (筹码) shows no choices; the others show theirs
        assertShows(AppDriver.texts(filter), "平台", "PokerStars", "GG", "类型", "MTT", "位置", "BTN", "BB", "筹码", "明星选手", "宋江", "更多");
        tap(filter, "GG");
        tap(filter, "BTN");
        api.put("/brand/app_search_list", list(row("51", "1", "Found hand", "Zhu", "1", "2"), row("52", "1", "Found too", "He", "1", "3")));
        Activity found = tap(filter, "确定");
        // GG was tapped first, yet position comes before platform in the query.
        assertEquals("position=BTN&platform=GG", searchSent("/brand/app_search_list"));
        assertShows(AppDriver.texts(found), "Found hand", "Found too");

        // The next page uses a path ending in /2; onLoadMore is called directly instead of
        // scrolling.
        api.put("/brand/app_search_list/2", list(row("53", "1", "Next page hand", "Lu", "1", "4")));
        ((Search_all_activity) found).onLoadMore();
        app.settle(2000);
        assertEquals("position=BTN&platform=GG", searchSent("/brand/app_search_list/2"));
        // Three rows: the two from the first page plus one appended.
        assertEquals(3, list(found.getWindow().getDecorView(), RecyclerView.Adapter.class).getAdapter().getItemCount());

        Activity record = tap(found.getWindow().getDecorView(), "Found too");
        assertTrue(record instanceof NewsCardetial);
        assertEquals(HOST + "/brand/view/52", record.getIntent().getStringExtra("url"));
    }

    @Test
    public void aPlayerPickedFromTheIndexedListJoinsTheSearch() throws Exception {
        View filter = filterScreen();
        // Kept so the filter screen can be resumed after the player list finishes.
        Activity labels = app.current;
        Activity people = tap(filter, "更多");
        ListView names = (ListView) people.findViewById(R.id.lv);
        // sorted by pinyin, each initial shown once: L 卢俊义, S 沙僧 宋江
        assertShows(AppDriver.texts(names), "L", "卢俊义", "S", "沙僧", "宋江");
        // Item 1 is 沙僧, so the adapter holds only names, L's name at 0 and then S's names sorted
        // by pinyin, 沙 before 宋.
        assertEquals("沙僧", ((Heroes) names.getAdapter().getItem(1)).getName());

        View bar = people.findViewById(R.id.quickindexbar);
        // The bar is split into 26 equal cells; S is the 19th letter, index 18, and adding a half
        // aims at the middle of its cell.
        float sCell = bar.getHeight() / 26f * 18.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sCell, 0));
        assertEquals("S", ((TextView) people.findViewById(R.id.tv_showletter)).getText().toString());
        // Touching S selects the first S name, position 1.
        assertEquals(1, names.getSelectedItemPosition());

        shadowOf(names).clickFirstItemContainingText("沙僧");
        assertTrue(people.isFinishing());
        // The player list finishing does not resume the filter screen here, so it is resumed by
        // hand and made current again before tapping.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(labels);
        app.current = labels;
        api.put("/brand/app_search_list", "{\"data\":[]}");
        Activity found = tap(filter, "确定");
        // Only the player is sent, as star; no other choice was tapped.
        assertEquals("star=沙僧", searchSent("/brand/app_search_list"));
        // nothing found: the empty view shows and says so
        assertEquals(View.VISIBLE, found.findViewById(R.id.nodata).getVisibility());
        // Its only text is 暂无数据.
        assertEquals(java.util.Collections.singletonList("暂无数据"), AppDriver.texts(found.findViewById(R.id.nodata)));
    }
}
