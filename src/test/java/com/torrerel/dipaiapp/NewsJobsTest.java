/*
 * Robolectric tests for the news screens: the news home with its banners, tabs and paged lists;
 * category and club news lists; opening, bookmarking and sharing an article; and comment lists and
 * posting. Each test registers JSON answers per request path with api.put, starts a screen through
 * app (launch, open, click, follow) and waits with until while answers arrive off the main thread.
 * It then checks the rendered texts, the requests made (api.last, count) and the toasts, dialogs
 * or activities that appear. Answers are often replaced mid-test, so only a later request can show
 * the new data. The helpers find views by text and fragment type, and rows renders every adapter
 * row of a list, laid out or not.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrerel.apistub.ApiStandIn;
import com.torrerel.component.AddCollectionButton;
import com.torrerel.fragment.CommentListFragment;
import com.torrerel.fragment.NewsFragment;
import com.torrerel.fragment.NewsListFragment;
import com.torrerel.widget.DpWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torrerel.apistub.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8: the news home and news lists, reading, bookmarking and sharing an article, comments. */
public class NewsJobsTest extends AppTestBase {

    /**
     * Every absolute URL in the answers starts with HOST. The paths given to api.put are what
     * follows it, plus the paging part the app appends; for example, the waurl ending in
     * /app/index/list/1 is first requested as /app/index/list/1/0.
     */
    private static final String HOST = "http://app-api.example";
    /**
     * Two banners and two categories. The points row under the banner gets one child per banner (2
     * here), and each category's waurl becomes the base path of that tab's list requests.
     */
    private static final String HOME = "{\"banner\":["
            + "{\"cover\":\"" + HOST + "/b1.png\",\"title\":\"Final table\",\"url\":\"" + HOST + "/app/art/11\",\"type\":\"2\"},"
            + "{\"cover\":\"" + HOST + "/b2.png\",\"title\":\"Main event\",\"url\":\"" + HOST + "/app/art/12\",\"type\":\"2\"}],"
            + "\"infodata\":[{\"name\":\"推荐\",\"waurl\":\"" + HOST + "/app/index/list/1\"},"
            + "{\"name\":\"赛事\",\"waurl\":\"" + HOST + "/app/index/list/2\"}]}";
    /**
     * The first item has type 11 and push "1". The home list shows it after the two articles, with
     * extra label rows, rather than first. The second item's click_num "120" shows as its own text
     * in that row.
     */
    private static final String PAGE1 = "{\"newslist\":["
            + "{\"id\":\"10\",\"type\":\"11\",\"title\":\"Sponsor video\",\"push\":\"1\"},"
            + "{\"id\":\"11\",\"type\":\"2\",\"title\":\"WSOP day 1\",\"click_num\":\"120\",\"url\":\"" + HOST + "/app/art/11\"},"
            + "{\"id\":\"12\",\"type\":\"2\",\"title\":\"WSOP day 2\",\"url\":\"" + HOST + "/app/art/12\"}]}";
    /**
     * LoadingActivity turns a type "2" answer into NewsArticleActivity. commentNumber fills the
     * comment counter, and wapurl is loaded with "?ver=1.0" appended.
     */
    private static final String ARTICLE = "{\"type\":\"2\",\"content\":{\"id\":\"11\",\"title\":\"WSOP day 1\","
            + "\"description\":\"Chip counts\",\"commentNumber\":\"3\",\"wapurl\":\"" + HOST + "/wap/11\",\"is_collection\":\"0\"}}";
    /**
     * The comment list pages on by the last comment_id, so the next request after this page ends
     * in /c2. The reply inside the second comment renders in the same row, after that comment's
     * own name and text.
     */
    private static final String COMMENTS = "{\"state\":\"1\",\"data\":["
            + "{\"comment_id\":\"c1\",\"username\":\"Ann\",\"content\":\"Great hand\"},"
            + "{\"comment_id\":\"c2\",\"username\":\"Bob\",\"content\":\"Lucky river\",\"reply\":{\"username\":\"Ann\",\"content\":\"Not luck\"}}]}";
    /**
     * A successful answer with no items: after a page it ends paging with the footer, and as a
     * first page it shows the empty-list text.
     */
    private static final String EMPTY_OK = "{\"state\":\"1\",\"data\":[]}";

    /**
     * Runs before every test, so no test inherits a true flag from the one run before it in the
     * same JVM.
     */
    @Before
    public void noLoadingScreenLeft() {
        // Static flag of the last LoadingActivity, kept across tests in one JVM.
        LoadingActivity.isLoading = false;
    }

    // ---- news home and news lists ----

    @Test
    public void newsHomeShowsBannersTabsAndTheFirstTabsListThenLoadsMore() throws Exception {
        loggedIn();
        // The home index is asked for at /0/0. The first tab's first page is then requested from
        // its waurl plus /0.
        api.put("/app/new/index/0/0", HOME);
        api.put("/app/index/list/1/0", PAGE1);
        // The second page is asked for at /10. It holds one type "4" item, which renders with no
        // extra label rows.
        api.put("/app/index/list/1/10", "{\"newslist\":[{\"id\":\"13\",\"type\":\"4\",\"title\":\"WSOP day 3\"}]}");
        // The page after that is asked for at /13, the id of the last item shown. An empty
        // newslist stops paging and leaves the footer text as the last row.
        api.put("/app/index/list/1/13", "{\"newslist\":[]}");
        final Activity home = app.launch();
        assertTrue(home instanceof FragmentTabsPager);
        View banner = home.findViewById(R.id.banner);
        assertTrue(texts(banner).contains("Final table"));
        // One point per banner: HOME has two.
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.points)).getChildCount());
        List<String> shown = texts(home);
        assertTrue(shown.contains("推荐") && shown.contains("赛事"));
        // The first promoted item moves down to the third row.
        until(() -> rows(page(home, 0)).contains("没有更多内容了"));
        // Worked order: the server sends Sponsor video, WSOP day 1, WSOP day 2. Rows show day 1
        // with its "120", then day 2, then Sponsor video followed by its two label texts. Day 3
        // comes from the second page with its own label, and the footer ends the list.
        assertEquals(Arrays.asList("WSOP day 1", "120", "WSOP day 2", "Sponsor video", "评论", "推广", "WSOP day 3", "评论", "没有更多内容了"),
                rows(page(home, 0)));

        ViewGroup bannerPages = (ViewGroup) banner.findViewById(R.id.pager);
        // Pager children are matched by their tag, which holds the banner's cover URL, so the
        // second banner is clicked whatever order the pager keeps its pages in.
        for (int i = 0; i < bannerPages.getChildCount(); i++) {
            if ((HOST + "/b2.png").equals(bannerPages.getChildAt(i).getTag())) {
                bannerPages.getChildAt(i).performClick();
                break;
            }
        }
        // A banner tap starts LoadingActivity with the banner's url as the "linkurl" extra,
        // without opening the article directly.
        Intent opened = shadowOf(app.app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HOST + "/app/art/12", opened.getStringExtra("linkurl"));
    }

    @Test
    public void pullingTheNewsHomeDownAsksAgainAndReloadsItsLists() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        api.put("/app/index/list/1/0", PAGE1);
        final Activity home = app.launch();
        until(() -> rows(page(home, 0)).contains("WSOP day 1"));
        // Both answers are swapped only after the first load, so the fresh list, the renamed tab
        // and the third banner can only come from a reload.
        api.put("/app/index/list/1/0", "{\"newslist\":[{\"id\":\"14\",\"type\":\"4\",\"title\":\"Fresh news\"}]}");
        // The second category is renamed and a third banner is put first, so three points and the
        // new tab name prove the home index itself was reloaded.
        api.put("/app/new/index/0/0", HOME.replace("赛事", "视频").replace("\"banner\":[", "\"banner\":[{\"cover\":\""
                + HOST + "/b3.png\",\"title\":\"Day 2 recap\",\"url\":\"" + HOST + "/app/art/13\",\"type\":\"2\"},"));
        // pullDown calls the refresh listener directly, standing in for the end of a swipe
        // gesture.
        pullDown(home.findViewById(R.id.swipe_refresh_widget));
        until(() -> rows(page(home, 0)).contains("Fresh news"));
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.points)).getChildCount());
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("视频") && !shown.contains("赛事"));
        // One request at launch and one from the pull.
        assertEquals(2, count("/app/new/index/0/0"));
        // The reload replaces the list instead of appending to it, so the old first item is gone.
        assertFalse(rows(page(home, 0)).contains("WSOP day 1"));
    }

    @Test
    public void aTabListThatFailsOffersARetryAndAnEmptyOneSaysSo() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        // Only the second tab's first page gets an answer. The first tab's request for
        // /app/index/list/1/0 has none registered, which drives it to its retry panel.
        api.put("/app/index/list/2/0", "{\"newslist\":[]}");
        final Activity home = app.launch();
        // The pager has made fragments for both tabs, so page 1 exists without swiping to it.
        until(() -> texts(page(home, 1)).contains("没有相关内容") && texts(page(home, 0)).contains("加载失败,点击屏幕重试"));
        assertTrue(texts(page(home, 1)).contains("没有相关内容"));
        // The answers must be registered before the tap, because the retry requests page /0 and
        // then /10 at once.
        api.put("/app/index/list/1/0", PAGE1);
        api.put("/app/index/list/1/10", "{\"newslist\":[]}");
        // clickText climbs from the failure text to its nearest ancestor with a click listener,
        // which is where the retry handler sits.
        clickText(page(home, 0), "加载失败,点击屏幕重试");
        until(() -> rows(page(home, 0)).contains("没有更多内容了"));
        assertTrue(rows(page(home, 0)).contains("WSOP day 2"));
        // The retry worked: the failure panel is gone, the footer says the list ends.
        assertFalse(rows(page(home, 0)).contains("加载失败,点击屏幕重试"));
        assertTrue(rows(page(home, 0)).contains("没有更多内容了"));
    }

    @Test
    public void theNewsButtonOfATopicOpensTheNewsListsByCategory() throws Exception {
        // The topic's list is requested at its url extra plus /0.
        api.put("/app/topic/5/0", "{\"state\":\"1\",\"data\":[{\"id\":\"31\",\"type\":\"2\",\"title\":\"Topic news\"}]}");
        // A category without a list gets no tab.
        api.put("/app/index/list/0", "{\"infodata\":[{\"name\":\"国内\",\"waurl\":\"" + HOST + "/app/index/list/7\"},{\"name\":\"专题\"},"
                + "{\"name\":\"国际\",\"waurl\":\"" + HOST + "/app/index/list/8\"}]}");
        // Only category 7 gets a page. Category 8 is checked only for having been requested, which
        // shows that every listed category with a waurl builds a tab that loads.
        api.put("/app/index/list/7/0", PAGE1);
        // TopicActivity takes the topic's base url from the "url" extra.
        final Activity topic = app.open(new Intent(app.app, TopicActivity.class).putExtra("url", HOST + "/app/topic/5"));
        until(() -> rows(topic.getWindow().getDecorView()).contains("Topic news"));
        // The topic's news button opens NewsListActivity, which asks for its categories at
        // /app/index/list/0.
        final Activity lists = app.click(R.id.news);
        assertTrue(lists instanceof NewsListActivity);
        // Fragment 0 of type NewsFragment is the first tab with a waurl, the category with waurl
        // /7.
        until(() -> rows(view(lists, NewsFragment.class, 0)).contains("WSOP day 2"));
        assertTrue(texts(lists).containsAll(Arrays.asList("国内", "国际")) && !texts(lists).contains("专题"));
        assertTrue(rows(view(lists, NewsFragment.class, 0)).containsAll(Arrays.asList("WSOP day 1", "WSOP day 2")));
        assertTrue(api.last("/app/index/list/8/0") != null);
    }

    @Test
    public void newsListsByCategoryCloseWhenTheServerFails() throws Exception {
        // No answer is registered for the category request, so the screen gets nothing it can
        // parse. It finishes itself and shows the toast checked next.
        final Activity lists = app.open(new Intent(app.app, NewsListActivity.class));
        until(() -> lists.isFinishing());
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClubsNewsTabListsItsDataAndPagesOn() throws Exception {
        // The club's news path is its relation url plus /0. The next page is asked for at /42, the
        // id of the last item.
        api.put("/app/club/rel/8/0", "{\"data\":[{\"id\":\"41\",\"type\":\"2\",\"title\":\"Club cup\"},{\"id\":\"42\",\"type\":\"2\",\"title\":\"Club league\"}]}");
        api.put("/app/club/rel/8/42", "{\"data\":[]}");
        // ClubActivity reads the club from the JSON in the "result" extra; "relation" gives the
        // base path of the news tab.
        final Activity club = app.open(new Intent(app.app, ClubActivity.class).putExtra("result",
                "{\"data\":{\"id\":\"8\",\"type\":\"81\",\"title\":\"Macau club\",\"relation\":\"" + HOST + "/app/club/rel/8\"}}"));
        // The news tab is chosen by tapping its label text.
        clickText(club.getWindow().getDecorView(), "新闻");
        until(() -> rows(view(club, NewsListFragment.class, 0)).contains("没有更多内容了"));
        assertEquals(Arrays.asList("Club cup", "Club league", "没有更多内容了"), rows(view(club, NewsListFragment.class, 0)));
    }

    // ---- read an article, bookmark it, share it ----

    @Test
    public void aNewsItemOpensItsArticleThroughTheLoadingScreen() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        api.put("/app/index/list/1/0", PAGE1);
        api.put("/app/art/11", ARTICLE);
        final Activity home = app.launch();
        until(() -> rows(page(home, 0)).contains("WSOP day 1"));
        // Tapping a row goes through LoadingActivity, which loads /app/art/11 and then opens the
        // article, so followTo walks through both screens.
        clickText(page(home, 0), "WSOP day 1");
        Activity article = followTo(NewsArticleActivity.class);
        assertEquals("3", ((TextView) article.findViewById(R.id.commentNumber)).getText().toString());
        DpWebView web = (DpWebView) article.findViewById(R.id.webview);
        // The web view loads wapurl with "?ver=1.0" appended.
        assertEquals(HOST + "/wap/11?ver=1.0", web.getUrl());
    }

    @Test
    public void bookmarkingAsksTheServerAndTheIconFollowsItsAnswer() throws Exception {
        loggedIn();
        Activity article = openArticle();
        final AddCollectionButton favorite = (AddCollectionButton) article.findViewById(R.id.favoritebutton);
        api.put("/app/collection/11", "{\"state\":\"1\",\"data\":\"1\"}");
        favorite.performClick();
        until(() -> icon(favorite) == R.drawable.shoucang_xuanzhong);
        // The query string is compared whole, so any extra or reordered parameter fails the test.
        assertEquals("lid=2&ver=1.0&channel=100", api.last("/app/collection/11").query);
        api.put("/app/collection/11", "{\"state\":\"1\",\"data\":\"0\"}");
        favorite.performClick();
        until(() -> icon(favorite) == R.drawable.shoucang_moren);
        assertEquals(R.drawable.shoucang_moren, icon(favorite));
    }

    @Test
    public void bookmarkingNeedsALoginAndARefusalLeavesTheIcon() throws Exception {
        Activity article = openArticle();
        AddCollectionButton favorite = (AddCollectionButton) article.findViewById(R.id.favoritebutton);
        // Without a login the tap shows a dialog asking the user to log in, and no bookmark
        // request is sent.
        favorite.performClick();
        app.settle(500);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("没有登录，是否去登陆？"));
        assertNull(api.last("/app/collection/11"));
        loggedIn();
        // A state other than "1" is a refusal. The toast shows, and the icon keeps no drawable,
        // which icon reports as 0.
        api.put("/app/collection/11", "{\"state\":\"99\"}");
        favorite.performClick();
        until(() -> "没有登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, icon(favorite));
    }

    @Test
    public void sharingToWeChatMomentsCountsTheShareAndOtherPlatformsDoNot() throws Exception {
        Activity article = openArticle();
        article.findViewById(R.id.sharebutton).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The share board lists five platforms. Items are clicked by their position in that list.
        assertEquals(5, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0); // WEIXIN
        app.settle(1000);
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
        // Sharing to item 0 reports success but sends no task request. Only the share to item 1
        // below sends /member/dp_taskmain/1/2.
        assertNull(api.last("/member/dp_taskmain/1/2"));
        article.findViewById(R.id.sharebutton).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // WEIXIN_CIRCLE
        until(() -> api.last("/member/dp_taskmain/1/2") != null);
        assertTrue(api.last("/member/dp_taskmain/1/2") != null);
    }

    // ---- comments ----

    @Test
    public void theCommentButtonListsTheArticlesCommentsAndPagesOn() throws Exception {
        openArticle();
        api.put("/brand/comment_list/11/0", COMMENTS);
        // Paging follows the last comment_id: /0 returns c1 and c2, /c2 returns c3, and /c3
        // returns an empty list that ends paging with the footer.
        api.put("/brand/comment_list/11/c2", "{\"state\":\"1\",\"data\":[{\"comment_id\":\"c3\",\"username\":\"Cat\",\"content\":\"Bad call\"}]}");
        api.put("/brand/comment_list/11/c3", EMPTY_OK);
        final Activity comments = app.click(R.id.commentbutton);
        assertTrue(comments instanceof CommentActivity);
        until(() -> rows(comments.getWindow().getDecorView()).contains("没有更多内容了"));
        // The texts of each row come in view order: Bob's row yields Bob, Lucky river, then the
        // reply's Ann and Not luck.
        assertEquals(Arrays.asList("Ann", "Great hand", "Bob", "Lucky river", "Ann", "Not luck", "Cat", "Bad call", "没有更多内容了"),
                rows(comments.getWindow().getDecorView()));
    }

    @Test
    public void writingFromTheCommentListPostsItAndPutsItOnTop() throws Exception {
        loggedIn();
        api.put("/brand/comment_list/11/0", COMMENTS);
        // The comment screen is opened directly; "id" and "type" pick the article and its type.
        final Activity comments = app.open(new Intent(app.app, CommentActivity.class).putExtra("id", "11").putExtra("type", "2"));
        until(() -> rows(comments.getWindow().getDecorView()).contains("Lucky river"));
        // layout_edit opens a separate editor activity, which returns its result to this screen.
        final Activity edit = app.click(R.id.layout_edit);
        ((EditText) edit.findViewById(R.id.content)).setText("Well played");
        api.put("/app/add_comment", "{\"state\":\"1\"}");
        // After a post the list is reloaded from a path that includes the type, /11/2/0, not the
        // /11/0 of the first load.
        api.put("/brand/comment_list/11/2/0", "{\"state\":\"1\",\"data\":[{\"comment_id\":\"c9\",\"username\":\"Me\",\"content\":\"Well played\"},"
                + "{\"comment_id\":\"c1\",\"username\":\"Ann\",\"content\":\"Great hand\"}]}");
        edit.findViewById(R.id.commit).performClick();
        until(() -> edit.isFinishing());
        String body = api.last("/app/add_comment").body;
        // The multipart form carries id 11, types 0, type 2 from the intent, and the typed
        // content.
        assertEquals("11 0 2 Well played", field(body, "id") + " " + field(body, "types") + " " + field(body, "type") + " " + field(body, "content"));
        // The screen that asked for the editor gets its answer back and reloads, newest first.
        shadowOf(comments).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        until(() -> rows(comments.getWindow().getDecorView()).contains("Me"));
        // Only the first eight texts are compared, so the rows after them are left unchecked.
        assertEquals(Arrays.asList("Me", "Well played", "Ann", "Great hand", "Bob", "Lucky river", "Ann", "Not luck"),
                rows(comments.getWindow().getDecorView()).subList(0, 8));
    }

    @Test
    public void aCommentListTheServerRefusesOffersARetryAndAnEmptyOneSaysSo() throws Exception {
        // State "0" counts as a failure, and the screen shows its retry panel.
        api.put("/brand/comment_list/11/0", "{\"state\":\"0\"}");
        final Activity comments = app.open(new Intent(app.app, CommentActivity.class).putExtra("id", "11").putExtra("type", "2"));
        until(() -> texts(comments).contains("加载失败,点击屏幕重试"));
        assertTrue(texts(comments).contains("加载失败,点击屏幕重试"));
        // With EMPTY_OK as the first page, the retry shows the empty-list text in place of rows.
        api.put("/brand/comment_list/11/0", EMPTY_OK);
        clickText(comments.getWindow().getDecorView(), "加载失败,点击屏幕重试");
        until(() -> texts(comments).contains("没有相关内容"));
        assertTrue(texts(comments).contains("没有相关内容"));
    }

    @Test
    public void aClubsReviewsTabListsItsComments() throws Exception {
        // The reviews path is built from the club's id 8 and type 81, taken from the "result"
        // extra, then /0.
        api.put("/app/list_comment/8/81/0", COMMENTS);
        final Activity club = app.open(new Intent(app.app, ClubActivity.class).putExtra("result",
                "{\"data\":{\"id\":\"8\",\"type\":\"81\",\"title\":\"Macau club\"}}"));
        clickText(club.getWindow().getDecorView(), "口碑");
        until(() -> rows(view(club, CommentListFragment.class, 0)).contains("Lucky river"));
        assertEquals(Arrays.asList("Ann", "Great hand", "Bob", "Lucky river", "Ann", "Not luck"),
                rows(view(club, CommentListFragment.class, 0)).subList(0, 6));
    }

    @Test
    public void theCommentBarPostsACommentOnAVideo() throws Exception {
        loggedIn();
        api.put("/app/add_comment", "{\"state\":\"1\"}");
        // The video answer has type 11 and id 21. Both appear in the posted form below.
        Activity video = openVideo();
        EditText field = (EditText) video.findViewById(R.id.commentText);
        field.setText("Nice fold");
        // The send button's id comes from the plugin module's R class, not the app's.
        video.findViewById(com.torrerel.plugin.R.id.button1).performClick();
        until(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.last("/app/add_comment").body;
        assertEquals("21 0 11 Nice fold", field(body, "id") + " " + field(body, "types") + " " + field(body, "type") + " " + field(body, "content"));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // A successful post clears the text field.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void theCommentBarNeedsALoginAndShowsTheServersRefusal() throws Exception {
        Activity video = openVideo();
        EditText field = (EditText) video.findViewById(R.id.commentText);
        field.setText("Nice fold");
        View send = video.findViewById(com.torrerel.plugin.R.id.button1);
        send.performClick();
        app.settle(500);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("没有登录，是否去登陆？"));
        assertNull(api.last("/app/add_comment"));
        loggedIn();
        // A state "0" answer shows its "content" as the toast. The typed text stays, and the send
        // button is enabled again for another try.
        api.put("/app/add_comment", "{\"state\":\"0\",\"content\":\"评论太频繁\"}");
        send.performClick();
        until(() -> "评论太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论太频繁", ShadowToast.getTextOfLatestToast());
        assertEquals("Nice fold", field.getText().toString());
        assertTrue(send.isEnabled());
    }

    // ---- helpers ----

    /** Lets time pass (the stand-in's answers come on background threads) until done holds, or about 10 s. */
    private void until(Callable<Boolean> done) throws Exception {
        // Each round runs posted main-thread work for 100 ms and then sleeps 90 ms of real time,
        // so background answers can land. A timeout just returns, which is why callers repeat the
        // condition in an assert to get a failure.
        for (int i = 0; i < 100 && !done.call(); i++) {
            app.settle(100);
            Thread.sleep(90);
        }
    }

    /** Follows what the app opens until a screen of the type shows. */
    private Activity followTo(Class<? extends Activity> type) throws Exception {
        // At most ten steps. The assert message names the screen where following stopped.
        for (int i = 0; i < 10 && !type.isInstance(app.current); i++) {
            app.follow();
        }
        assertTrue(String.valueOf(app.current), type.isInstance(app.current));
        return app.current;
    }

    /** An article as LoadingActivity opens it for a link whose answer has type 2. */
    private Activity openArticle() throws Exception {
        // The answer must be in place before LoadingActivity starts, since it requests linkurl as
        // soon as it is created.
        api.put("/app/art/11", ARTICLE);
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", HOST + "/app/art/11"));
        return followTo(NewsArticleActivity.class);
    }

    /** A video as LoadingActivity opens it for a link whose answer has type 11. */
    private Activity openVideo() throws Exception {
        // Must run before the video screen opens, because the player reads the network type names.
        nameNetworks();
        api.put("/app/video/21", "{\"type\":\"11\",\"content\":{\"id\":\"21\",\"title\":\"Final hand\",\"commentNumber\":\"0\"}}");
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", HOST + "/app/video/21"));
        return followTo(VideoPlayActivity2.class);
    }

    /** The view of the nth category list of the news home (as the pager made them, in order). */
    private static View page(Activity home, int nth) {
        return view(home, NewsFragment.class, nth);
    }

    /**
     * Fragments are scanned in the manager's order. nth counts down on each match, so nth 1
     * returns the second fragment of that type. The method returns null if there are fewer
     * matches.
     */
    private static View view(Activity screen, Class<? extends Fragment> type, int nth) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && nth-- == 0) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the nearest clickable holder of the shown text. */
    private static void clickText(View root, String text) {
        // find searches depth first and returns the first TextView whose text equals the given
        // text exactly.
        View v = find(root, text);
        // The matched text view itself often has no listener, so the tap goes to the first
        // ancestor that has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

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

    private static int icon(AddCollectionButton button) {
        ImageView image = (ImageView) button.findViewById(R.id.imageView1);
        // 0 means no drawable is set; otherwise the value is the resource id the drawable was
        // created from, comparable with R.drawable values.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private int count(String path) {
        int n = 0;
        // Every recorded request with exactly this path counts, whatever its query or body.
        for (ApiStandIn.Sent sent : api.sent()) {
            n += sent.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** A field of a multipart form as the app posts it. */
    private static String field(String body, String name) {
        // This matches the part header line naming the field, any further header lines, a blank
        // line, and then the value up to the next CR or LF. For example, name="id" CRLF CRLF 11
        // yields "11". The value must sit on one line, and a missing field gives null.
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /** The end of a pull down the screen: the layout hands it to the listener the app set. */
    private static void pullDown(View layout) throws Exception {
        // The listener the app set is read from SwipeRefreshLayout's private mListener field, so
        // this depends on that support library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The texts of every row of the first list in a view, the load footer too, laid out or not. */
    private static List<String> rows(View root) {
        // A null root gives an empty list, so tests can wait on a page before its fragment has a
        // view.
        ListView list = root == null ? null : list(root);
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no view to reuse, so rows that are off screen or not
            // yet laid out are included, along with the load footer.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * Depth first; the first ListView found is the one used.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Robolectric's networks lack the type name a device gives each (the video player reads it). */
    private void nameNetworks() {
        ConnectivityManager networks = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            // Wi-Fi networks are named "WIFI" and every other type "MOBILE", set by reflection on
            // NetworkInfo's private mTypeName.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }
}
