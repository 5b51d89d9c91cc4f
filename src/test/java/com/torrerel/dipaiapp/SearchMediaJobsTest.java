/*
 * Drives the app under Robolectric through news search with its history, album browsing, and video
 * playback behind a mobile-data prompt. It also covers topic lists and the invitation-code
 * collection page. Each test registers JSON answers per request path with api.put, opens or
 * launches a screen, then lets time pass with app.settle or the waitForText poll until the
 * asynchronous loads have drawn. Screens reached through links pass through LoadingActivity, so
 * followLink clears its static isLoading flag after each hop, and the same reset runs around every
 * test. Views are found by their shown text and tapped through the nearest ancestor that has a
 * click listener.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.rtmp.TXLivePlayer;
import com.torrerel.apistub.AppDriver;
import com.torrerel.plugin.DpVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10 and 11: search news, albums and videos, topics and the web collection. */
public class SearchMediaJobsTest extends AppTestBase {

    /**
     * Base address put inside answer JSON; the app follows these links, and their path parts are
     * what the tests register with api.put.
     */
    private static final String HOST = "http://app-api.example";

    /**
     * Running both before and after each test clears a flag left by an earlier test as well as one
     * left by this test's last hop.
     */
    @Before
    @After
    public void noLoadingLeft() {
        // Robolectric finishes LoadingActivity without destroying it, so its static flag that
        // onDestroy clears (and that makes OnClickToJump drop taps) would stay set.
        LoadingActivity.isLoading = false;
    }

    /** Follows a tap through LoadingActivity to the screen it opens. */
    private Activity followLink() throws Exception {
        Activity opened = app.follow();
        // The hop just made set the flag while LoadingActivity worked, so a later tap in the same
        // test would be dropped without this reset.
        noLoadingLeft();
        return opened;
    }

    /**
     * Polls up to 60 times with 100 ms of settling between reads, about six seconds in all. It
     * returns the last texts whether or not the target appeared, so callers still assert on the
     * result.
     */
    private List<String> waitForText(String text) {
        List<String> shown = AppDriver.texts(app.current);
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            app.settle(100);
            shown = AppDriver.texts(app.current);
        }
        return shown;
    }

    /**
     * Starts the screen directly from a plain intent, skipping the taps a user would make to reach
     * it.
     */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        return app.open(new Intent(app.app, screen));
    }

    /** Taps the clickable view holding a shown text, as a finger on that row would. */
    private void tap(String text) {
        // The text must be shown exactly as given; otherwise find yields null.
        View view = find(app.current.getWindow().getDecorView(), text);
        // Climbs from the matching TextView to the first ancestor with a click listener, such as a
        // list row, so the text must sit inside some clickable view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order, where the first exact match wins, so a text shown twice
     * resolves to the earlier view in layout order.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- search news ----

    @Test
    public void searchFromTheNewsHomeShowsTheHistoryAndThenTheResults() throws Exception {
        loggedIn();
        // Three answers are needed for the results to show. The bare path gives the history, the
        // term path accepts the search, and the term path with /0 gives the first page of results.
        api.put("/app/art/search", "{\"state\":\"1\",\"data\":[{\"name\":\"AA\"},{\"name\":\"KK\"}]}");
        api.put("/app/art/search/bluff", "{\"state\":\"1\"}");
        api.put("/app/art/search/bluff/0", "{\"state\":\"1\",\"data\":["
                + "{\"id\":\"31\",\"type\":\"2\",\"is_enlarge\":\"0\",\"title\":\"How to bluff\",\"url\":\"" + HOST + "/app/art/31\"},"
                + "{\"id\":\"32\",\"type\":\"2\",\"is_enlarge\":\"0\",\"title\":\"Bluff or fold\",\"url\":\"" + HOST + "/app/art/32\"}]}");
        app.launch();
        Activity search = app.click(R.id.image_search);
        assertTrue(search instanceof SearchNewsActivity);
        List<String> history = AppDriver.texts(search);
        assertTrue(history.toString(), history.containsAll(Arrays.asList("AA", "KK")));

        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        edit.setText("bluff");
        // Submits the typed term through the keyboard's Done action.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Activity results = app.follow();
        assertTrue(results instanceof NewsSchListActivity);
        List<String> shown = waitForText("Bluff or fold");
        assertTrue(shown.toString(), shown.contains("How to bluff") && shown.contains("Bluff or fold"));
        // The search field is cleared once a search goes through.
        assertEquals("", edit.getText().toString());

        // Back from the results reloads the history, which now holds the new term.
        api.put("/app/art/search", "{\"state\":\"1\",\"data\":[{\"name\":\"bluff\"},{\"name\":\"AA\"},{\"name\":\"KK\"}]}");
        // Back sets a result code on the results screen. Robolectric does not deliver it to the
        // caller, so the next step hands it to the search screen, which then reloads the history.
        results.findViewById(R.id.backimage).performClick();
        shadowOf(search).receiveResult(new Intent(search, NewsSchListActivity.class),
                shadowOf(results).getResultCode(), null);
        // Texts are read from app.current, so it is pointed back at the search screen.
        app.current = search;
        assertTrue(waitForText("bluff").containsAll(Arrays.asList("bluff", "AA", "KK")));
    }

    @Test
    public void clearingTheHistoryAsksTheServerAndHidesTheList() throws Exception {
        api.put("/app/art/search", "{\"state\":\"1\",\"data\":[{\"name\":\"AA\"},{\"name\":\"KK\"}]}");
        Activity search = open(SearchNewsActivity.class);
        View list = search.findViewById(R.id.listview);
        assertTrue(list.isShown());

        // A failed delete keeps the history and says so.
        search.findViewById(R.id.image_clear).performClick();
        // No answer is registered yet for the delete path, so that request fails.
        app.settle(1500);
        assertEquals("删除失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isShown());

        // Now the delete succeeds and the refetched history is empty, which is what hides the
        // list.
        api.put("/app/del/search", "{\"state\":\"1\"}");
        api.put("/app/art/search", "{\"state\":\"1\",\"data\":[]}");
        search.findViewById(R.id.image_clear).performClick();
        // Waits up to about four seconds for the list to hide.
        for (int i = 0; i < 40 && list.isShown(); i++) {
            app.settle(100);
        }
        assertFalse(list.isShown());
        // Two history loads: one on opening and one after the successful delete. The failed delete
        // caused no reload.
        assertEquals(2, api.sent().stream().filter(s -> s.path.equals("/app/art/search")).count());
    }

    @Test
    public void aSearchTheServerRefusesOpensNoResultsAndAnEmptyResultSaysSo() throws Exception {
        api.put("/app/art/search", "{\"state\":\"1\",\"data\":[{\"name\":\"AA\"},{\"name\":\"zz\"}]}");
        // A state of 0 makes the search screen stay put instead of opening results.
        api.put("/app/art/search/AA", "{\"state\":\"0\"}");
        open(SearchNewsActivity.class);
        waitForText("zz");
        // A tapped term is searched as it reads.
        tap("AA");
        app.settle(1500);
        // The tapped term is sent unchanged as the last path segment, and no screen was started.
        assertEquals("/app/art/search/AA", api.sent().get(api.sent().size() - 1).path);
        assertNull(shadowOf(app.app).getNextStartedActivity());

        api.put("/app/art/search/zz", "{\"state\":\"1\"}");
        // An accepted search whose first page is empty still opens the results screen, which shows
        // its no-content text.
        api.put("/app/art/search/zz/0", "{\"state\":\"1\",\"data\":[]}");
        tap("zz");
        app.follow();
        assertTrue(waitForText("没有相关内容").contains("没有相关内容"));
    }

    // ---- albums and videos ----

    /** Robolectric's networks lack the type name that a device gives each; mobile data is on, Wi-Fi off. */
    private void nameNetworks() {
        ConnectivityManager networks = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            // Each network's type name is written by reflection from its type: Wi-Fi gets WIFI and
            // every other type gets MOBILE.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Answers the player's question about playing away from Wi-Fi. */
    private void answer(int button) {
        // The latest dialog must be the mobile-data prompt; the message check fails if another
        // dialog came up instead.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您并没有处于wifi网络下，继续播放可能产生较多流量费用，是否播放？", shadowOf(ask).getMessage().toString());
        ask.getButton(button).performClick();
        // Lets the click's effects run before callers read the player.
        app.settle(100);
    }

    private TXLivePlayer player(Activity video) throws Exception {
        // The live player is private to DpVideoPlayer, which sits as the first child of the video
        // layout.
        Field field = DpVideoPlayer.class.getDeclaredField("mLivePlayer");
        field.setAccessible(true);
        return (TXLivePlayer) field.get(((ViewGroup) video.findViewById(R.id.videoLayout)).getChildAt(0));
    }

    private static String playing(TXLivePlayer player) throws Exception {
        Field field = TXLivePlayer.class.getDeclaredField("playUrl");
        field.setAccessible(true);
        // Yields the URL last given to the player only while it reports playing, else null, so
        // null means nothing plays.
        return player.isPlaying() ? (String) field.get(player) : null;
    }

    /**
     * Video page answer of type 11. Its album has two entries, so the position text reads 1/2, and
     * the second entry links to its own page path.
     */
    private static final String DAY1 = "{\"type\":\"11\",\"content\":{\"id\":\"51\",\"title\":\"Day 1\",\"summary\":\"The first day\","
            + "\"commentNumber\":\"2\",\"videourl\":\"http://v.example/51.mp4\",\"album\":["
            + "{\"id\":\"51\",\"title\":\"Day 1\",\"video_url\":\"" + HOST + "/app/video/51\"},"
            + "{\"id\":\"52\",\"title\":\"Day 2\",\"video_url\":\"" + HOST + "/app/video/52\"}]}}";

    @Test
    public void fromTheVideoTabAnAlbumOpensAndItsVideoPlays() throws Exception {
        loggedIn();
        // The first page of albums is at offset 0. The page after the last id, 6, is empty, which
        // ends the list with the no-more text.
        api.put("/app/hot/album/list/1/0", "{\"data\":[{\"id\":\"5\",\"title\":\"WSOP 2017\",\"wapurl\":\"" + HOST + "/app/album/5\"},"
                + "{\"id\":\"6\",\"title\":\"EPT Prague\",\"wapurl\":\"" + HOST + "/app/album/6\"}]}");
        api.put("/app/hot/album/list/1/6", "{\"data\":[]}");
        api.put("/app/album/5", "{\"type\":\"101\",\"album\":{\"title\":\"WSOP 2017\",\"description\":\"Main event\"},\"video\":["
                + "{\"id\":\"51\",\"title\":\"Day 1\",\"wapurl\":\"" + HOST + "/app/video/51\"},"
                + "{\"id\":\"52\",\"title\":\"Day 2\",\"wapurl\":\"" + HOST + "/app/video/52\"}]}");
        api.put("/app/video/51", DAY1);
        // Naming the networks before launch makes the player see mobile data and ask before
        // playing.
        nameNetworks();
        app.launch();
        Activity albums = app.click(R.id.video);
        assertTrue(albums instanceof AlbumMoreActivity);
        List<String> shown = waitForText("没有更多专题了");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("WSOP 2017", "EPT Prague", "没有更多专题了")));
        // Each album once: the first page was asked for once.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "WSOP 2017"));

        tap("WSOP 2017");
        Activity album = followLink();
        assertTrue(album instanceof AlbumActivity);
        shown = AppDriver.texts(album);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("WSOP 2017", "Main event", "Day 1", "Day 2")));

        tap("Day 1");
        Activity video = followLink();
        assertTrue(video instanceof VideoPlayActivity2);
        shown = AppDriver.texts(video);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Day 1", "The first day", "1/2")));
        // Away from Wi-Fi the player asks first; consenting plays the video's address.
        assertNull(playing(player(video)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://v.example/51.mp4", playing(player(video)));

        // Another entry of the album loads its own page and plays it in place.
        api.put("/app/video/52", DAY1.replace("\"51\",\"title\":\"Day 1\",\"summary\":\"The first day\"", "\"52\",\"title\":\"Day 2\",\"summary\":\"The second day\"")
                .replace("51.mp4", "52.mp4"));
        ((ListView) video.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
        // The position text 2/2 appears once the second entry's page has loaded.
        shown = waitForText("2/2");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Day 2", "The second day", "2/2")));
        assertEquals("http://v.example/52.mp4", playing(player(video)));
    }

    @Test
    public void withoutConsentOrWithABadAddressNothingPlays() throws Exception {
        Intent intent = new Intent(app.app, VideoPlayActivity2.class)
                .putExtra("result", DAY1.replace("http://v.example/51.mp4", "http://v.example/51.avi"));
        nameNetworks();
        Activity video = app.open(intent);
        // Declining the prompt leaves the player idle.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(playing(player(video)));

        // The play button asks again; consent then meets an address the player can't take.
        ((ViewGroup) video.findViewById(R.id.videoLayout)).getChildAt(0).findViewById(R.id.playbutton).performClick();
        // Consenting this time reaches the address check, which refuses the file type with a
        // toast.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", ShadowToast.getTextOfLatestToast());
        assertNull(playing(player(video)));
    }

    @Test
    public void aFailedAlbumListOffersARetry() throws Exception {
        // No answer is registered, so the first load fails and the retry panel shows in place of
        // the grid.
        Activity albums = open(AlbumMoreActivity.class);
        app.settle(1500);
        assertTrue(AppDriver.texts(albums).contains("加载失败,点击屏幕重试"));
        assertFalse(albums.findViewById(R.id.gridView1).isShown());

        // These albums have no wapurl; only their titles are checked here.
        api.put("/app/hot/album/list/1/0", "{\"data\":[{\"id\":\"5\",\"title\":\"WSOP 2017\"},{\"id\":\"6\",\"title\":\"EPT Prague\"}]}");
        api.put("/app/hot/album/list/1/6", "{\"data\":[]}");
        // Tapping the failure panel repeats the load with the answers now registered.
        albums.findViewById(R.id.layout_nodata).performClick();
        assertTrue(waitForText("EPT Prague").contains("WSOP 2017"));
        assertFalse(albums.findViewById(R.id.layout_nodata).isShown());
    }

    // ---- topics and the web collection ----

    @Test
    public void theTopicListOpensATopicThroughItsLink() throws Exception {
        // The topic list starts at page key 0. Its last id, 4, forms the next page path registered
        // just below.
        api.put("/app/special/9/0", "{\"state\":\"1\",\"data\":["
                + "{\"id\":\"3\",\"title\":\"Bluffs\",\"description\":\"Big bluffs\",\"url\":\"" + HOST + "/app/topic/3\"},"
                + "{\"id\":\"4\",\"title\":\"Hero calls\",\"description\":\"Brave calls\",\"url\":\"" + HOST + "/app/topic/4\"}]}");
        api.put("/app/special/9/4", "{\"state\":\"1\",\"data\":[]}");
        // Type 18 makes the loading screen open a TopicActivity, which then asks for the topic
        // path plus /0.
        api.put("/app/topic/3", "{\"state\":\"1\",\"type\":\"18\"}");
        api.put("/app/topic/3/0", "{\"state\":\"1\",\"data\":["
                + "{\"id\":\"71\",\"type\":\"2\",\"is_enlarge\":\"0\",\"title\":\"The river bluff\",\"url\":\"" + HOST + "/app/art/71\"},"
                + "{\"id\":\"72\",\"type\":\"2\",\"is_enlarge\":\"0\",\"title\":\"Bluffing the nuts\",\"url\":\"" + HOST + "/app/art/72\"}]}");
        open(TopicListActivity.class);
        List<String> shown = waitForText("Hero calls");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Bluffs", "Big bluffs", "Hero calls", "Brave calls")));
        // Reaching the end asks for the page after the last topic's id.
        for (int i = 0; i < 20 && api.last("/app/special/9/4") == null; i++) {
            app.settle(100);
        }
        assertNotNull(api.last("/app/special/9/4"));

        tap("Bluffs");
        Activity topic = followLink();
        assertTrue(topic instanceof TopicActivity);
        shown = waitForText("Bluffing the nuts");
        assertTrue(shown.toString(), shown.contains("The river bluff") && shown.contains("Bluffing the nuts"));
    }

    @Test
    public void aTopicPageThatFailsOrIsEmptySaysSo() throws Exception {
        // A state of 0 counts as a failure even though a data list is present.
        api.put("/app/topic/3/0", "{\"state\":\"0\",\"data\":[]}");
        // The screen requests the url extra's path with /0 appended.
        app.open(new Intent(app.app, TopicActivity.class).putExtra("url", HOST + "/app/topic/3"));
        assertTrue(waitForText("加载失败,点击屏幕重试").contains("加载失败,点击屏幕重试"));

        // An accepted but empty first page gives the no-content text rather than the failure text.
        api.put("/app/topic/4/0", "{\"state\":\"1\",\"data\":[]}");
        app.open(new Intent(app.app, TopicActivity.class).putExtra("url", HOST + "/app/topic/4"));
        assertTrue(waitForText("没有相关内容").contains("没有相关内容"));
    }

    /**
     * Collection answer. Basic holds the user's points, own code, invite count, total earned and
     * the claim-all amount, and the user rows give each invitee's name and pending points, shown
     * as claim buttons.
     */
    private static final String COLLECTION = "{\"state\":\"1\",\"data\":{\"basic\":{\"integral\":\"120\",\"token\":\"X7Q2\",\"p_userid\":\"0\","
            + "\"sum\":\"2\",\"sum_integral\":\"150\",\"all\":\"30\"},\"user\":["
            + "{\"userid\":\"8\",\"username\":\"Li\",\"integral\":\"600\",\"sum_integral\":\"10\",\"sum_integral2\":\"300\"},"
            + "{\"userid\":\"9\",\"username\":\"Wu\",\"integral\":\"600\",\"sum_integral\":\"20\",\"sum_integral2\":\"0\"}]}}";

    @Test
    public void theWebCollectionShowsTheCodeAndInviteesAndTakesACode() throws Exception {
        loggedIn();
        api.put("/app/aggregation/html", COLLECTION);
        Activity collection = open(AssemblyActivity.class);
        List<String> shown = waitForText("您已成功邀请2人");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("120", "X7Q2", "您已成功邀请2人",
                "您已累计获取150积分", "全部领取(30)", "Li", "Wu", "领取10积分", "领取20积分")));

        // A refused code answers state 0 with a message that the screen shows as a toast while
        // staying open.
        api.put("/app/aggregation", "{\"state\":\"0\",\"content\":\"令牌无效\"}");
        Activity edit = app.click(R.id.txt_edit);
        assertTrue(edit instanceof EditCodeActivity);
        // The OK button has no listener until a code has been typed.
        assertFalse(edit.findViewById(R.id.txt_ok).hasOnClickListeners());
        ((EditText) edit.findViewById(R.id.edit_code)).setText("AB12");
        edit.findViewById(R.id.txt_ok).performClick();
        app.settle(1500);
        assertEquals("令牌无效", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        api.put("/app/aggregation", "{\"state\":\"1\"}");
        edit.findViewById(R.id.txt_ok).performClick();
        app.settle(1500);
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // The code is uploaded as a multipart form field named token.
        assertTrue(api.last("/app/aggregation").body.contains("name=\"token\"") && api.last("/app/aggregation").body.contains("AB12"));

        // Claiming all the points asks for id 0 and reloads the page.
        api.put("/app/aggregation/add/0", "{\"state\":\"1\"}");
        // Counts page loads before the claim, so the reload shows up as a rise.
        int loads = (int) api.sent().stream().filter(s -> s.path.equals("/app/aggregation/html")).count();
        // Clicks and text reads must target the collection screen again after the edit screen
        // finished.
        app.current = collection;
        collection.findViewById(R.id.get_points).performClick();
        app.settle(2000);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(api.sent().stream().filter(s -> s.path.equals("/app/aggregation/html")).count() > loads);
    }

    @Test
    public void aLoggedOutUserSeesTheInvitationAndIsSentToLogIn() throws Exception {
        // A state of 99 shows the logged-out panel in place of the logged-in one.
        api.put("/app/aggregation/html", "{\"state\":\"99\"}");
        Activity collection = open(AssemblyActivity.class);
        app.settle(1500);
        assertTrue(collection.findViewById(R.id.layout_unlogininfo).isShown());
        assertFalse(collection.findViewById(R.id.layout_login).isShown());
        // For a logged-out user, the edit-code entry leads to login.
        Activity next = app.click(R.id.txt_edit);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
