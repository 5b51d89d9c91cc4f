package com.torrerel.dipaiapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import static com.torrerel.apistub.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8: the news home and news lists, reading, bookmarking and sharing an article, comments. */
public class NewsJobsTest extends AppTestBase {

    private static final String HOST = "http://app-api.example";
    private static final String HOME = "{\"banner\":["
            + "{\"cover\":\"" + HOST + "/b1.png\",\"title\":\"Final table\",\"url\":\"" + HOST + "/app/art/11\",\"type\":\"2\"},"
            + "{\"cover\":\"" + HOST + "/b2.png\",\"title\":\"Main event\",\"url\":\"" + HOST + "/app/art/12\",\"type\":\"2\"}],"
            + "\"infodata\":[{\"name\":\"推荐\",\"waurl\":\"" + HOST + "/app/index/list/1\"},"
            + "{\"name\":\"赛事\",\"waurl\":\"" + HOST + "/app/index/list/2\"}]}";
    private static final String PAGE1 = "{\"newslist\":["
            + "{\"id\":\"11\",\"type\":\"2\",\"title\":\"WSOP day 1\",\"click_num\":\"120\",\"url\":\"" + HOST + "/app/art/11\"},"
            + "{\"id\":\"12\",\"type\":\"2\",\"title\":\"WSOP day 2\",\"commentNumber\":\"0\",\"url\":\"" + HOST + "/app/art/12\"}]}";
    private static final String ARTICLE = "{\"type\":\"2\",\"content\":{\"id\":\"11\",\"title\":\"WSOP day 1\","
            + "\"description\":\"Chip counts\",\"commentNumber\":\"3\",\"wapurl\":\"" + HOST + "/wap/11\",\"is_collection\":\"0\"}}";
    private static final String COMMENTS = "{\"state\":\"1\",\"data\":["
            + "{\"comment_id\":\"c1\",\"username\":\"Ann\",\"content\":\"Great hand\"},"
            + "{\"comment_id\":\"c2\",\"username\":\"Bob\",\"content\":\"Lucky river\",\"reply\":{\"username\":\"Ann\",\"content\":\"Not luck\"}}]}";
    private static final String EMPTY_OK = "{\"state\":\"1\",\"data\":[]}";

    @Before
    public void noLoadingScreenLeft() {
        // Static flag of the last LoadingActivity, kept across tests in one JVM.
        LoadingActivity.isLoading = false;
    }

    // ---- job 6: news home and news lists ----

    @Test
    public void newsHomeShowsBannersTabsAndTheFirstTabsListThenLoadsMore() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        api.put("/app/index/list/1/0", PAGE1);
        api.put("/app/index/list/1/12", "{\"newslist\":[{\"id\":\"13\",\"type\":\"4\",\"title\":\"WSOP day 3\"}]}");
        api.put("/app/index/list/1/13", "{\"newslist\":[]}");
        Activity home = app.launch();
        assertTrue(home instanceof FragmentTabsPager);
        View banner = home.findViewById(R.id.banner);
        assertTrue(texts(banner).contains("Final table"));
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.points)).getChildCount());
        List<String> tab1 = rows(page(home, 0));
        assertTrue(tab1.toString(), tab1.containsAll(Arrays.asList("WSOP day 1", "120", "WSOP day 2", "WSOP day 3", "没有更多内容了")));
        List<String> shown = texts(home);
        assertTrue(shown.contains("推荐") && shown.contains("赛事"));
    }

    @Test
    public void pullingTheNewsHomeDownAsksAgainAndShowsTheNewAnswer() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        Activity home = app.launch();
        api.put("/app/new/index/0/0", HOME.replace("Final table", "Day 2 recap").replace("赛事", "视频"));
        pullDown(home.findViewById(R.id.swipe_refresh_widget));
        app.settle(2000);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Day 2 recap") && shown.contains("视频") && !shown.contains("赛事"));
    }

    @Test
    public void aTabListThatFailsOffersARetryAndAnEmptyOneSaysSo() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        api.put("/app/index/list/2/0", "{\"newslist\":[]}");
        Activity home = app.launch();
        assertTrue(texts(page(home, 1)).contains("没有相关内容"));
        View first = page(home, 0);
        assertTrue(texts(first).contains("加载失败,点击屏幕重试"));
        api.put("/app/index/list/1/0", PAGE1);
        clickText(first, "加载失败,点击屏幕重试");
        app.settle(1500);
        assertTrue(texts(page(home, 0)).contains("WSOP day 2"));
    }

    @Test
    public void theNewsButtonOfATopicOpensTheNewsListsByCategory() throws Exception {
        api.put("/app/topic/5/0", "{\"state\":\"1\",\"data\":[{\"id\":\"31\",\"type\":\"2\",\"title\":\"Topic news\"}]}");
        api.put("/app/index/list/0", "{\"infodata\":[{\"name\":\"国内\",\"waurl\":\"" + HOST + "/app/index/list/7\"},"
                + "{\"name\":\"国际\",\"waurl\":\"" + HOST + "/app/index/list/8\"}]}");
        api.put("/app/index/list/7/0", PAGE1);
        app.open(new Intent(app.app, TopicActivity.class).putExtra("url", HOST + "/app/topic/5"));
        assertTrue(rows(app.current.getWindow().getDecorView()).contains("Topic news"));
        Activity lists = app.click(R.id.news);
        assertTrue(lists instanceof NewsListActivity);
        List<String> shown = texts(lists);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("国内", "国际", "WSOP day 1", "WSOP day 2")));
        assertTrue(api.last("/app/index/list/8/0") != null);
    }

    @Test
    public void newsListsByCategoryCloseWhenTheServerFails() throws Exception {
        Activity lists = app.open(new Intent(app.app, NewsListActivity.class));
        app.settle(1000);
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        assertTrue(lists.isFinishing());
    }

    @Test
    public void aClubsNewsTabListsItsDataAndPagesOn() throws Exception {
        api.put("/app/club/rel/8/0", "{\"data\":[{\"id\":\"41\",\"type\":\"2\",\"title\":\"Club cup\"},{\"id\":\"42\",\"type\":\"2\",\"title\":\"Club league\"}]}");
        api.put("/app/club/rel/8/42", "{\"data\":[]}");
        Activity club = app.open(new Intent(app.app, ClubActivity.class).putExtra("result",
                "{\"data\":{\"id\":\"8\",\"type\":\"81\",\"title\":\"Macau club\",\"relation\":\"" + HOST + "/app/club/rel/8\"}}"));
        ((ViewPager) club.findViewById(R.id.pager)).setCurrentItem(2);
        app.settle(1500);
        List<String> news = rows(view(club, NewsListFragment.class, 0));
        assertTrue(news.toString(), news.containsAll(Arrays.asList("Club cup", "Club league", "没有更多内容了")));
    }

    // ---- job 7: read an article, bookmark it, share it ----

    @Test
    public void aNewsItemOpensItsArticleThroughTheLoadingScreen() throws Exception {
        loggedIn();
        api.put("/app/new/index/0/0", HOME);
        api.put("/app/index/list/1/0", PAGE1);
        api.put("/app/art/11", ARTICLE);
        Activity home = app.launch();
        clickText(page(home, 0), "WSOP day 1");
        Activity article = app.follow();
        assertTrue(article instanceof NewsArticleActivity);
        assertEquals("3", ((TextView) article.findViewById(R.id.commentNumber)).getText().toString());
        DpWebView web = (DpWebView) article.findViewById(R.id.webview);
        assertEquals(HOST + "/wap/11?ver=1.0", web.getUrl());
    }

    @Test
    public void bookmarkingAskTheServerAndTheIconFollowsItsAnswer() throws Exception {
        loggedIn();
        Activity article = openArticle();
        AddCollectionButton favorite = (AddCollectionButton) article.findViewById(R.id.favoritebutton);
        api.put("/app/collection/11", "{\"state\":\"1\",\"data\":\"1\"}");
        favorite.performClick();
        app.settle(1000);
        assertEquals("lid=2&ver=1.0&channel=100", api.last("/app/collection/11").query);
        assertEquals(R.drawable.shoucang_xuanzhong, icon(favorite));
        api.put("/app/collection/11", "{\"state\":\"1\",\"data\":\"0\"}");
        favorite.performClick();
        app.settle(1000);
        assertEquals(R.drawable.shoucang_moren, icon(favorite));
    }

    @Test
    public void bookmarkingNeedsALoginAndARefusalLeavesTheIcon() throws Exception {
        Activity article = openArticle();
        AddCollectionButton favorite = (AddCollectionButton) article.findViewById(R.id.favoritebutton);
        favorite.performClick();
        app.settle(500);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("没有登录，是否去登陆？"));
        assertNull(api.last("/app/collection/11"));
        loggedIn();
        api.put("/app/collection/11", "{\"state\":\"99\"}");
        favorite.performClick();
        app.settle(1000);
        assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, icon(favorite));
    }

    @Test
    public void sharingToWeChatMomentsCountsTheShareAndOtherPlatformsDoNot() throws Exception {
        Activity article = openArticle();
        article.findViewById(R.id.sharebutton).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0); // WEIXIN
        app.settle(1000);
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("/member/dp_taskmain/1/2"));
        article.findViewById(R.id.sharebutton).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // WEIXIN_CIRCLE
        app.settle(1000);
        assertTrue(api.last("/member/dp_taskmain/1/2") != null);
    }

    // ---- job 8: comments ----

    @Test
    public void theCommentButtonListsTheArticlesCommentsAndPagesOn() throws Exception {
        Activity article = openArticle();
        api.put("/brand/comment_list/11/0", COMMENTS);
        api.put("/brand/comment_list/11/c2", EMPTY_OK);
        Activity comments = app.click(R.id.commentbutton);
        assertTrue(comments instanceof CommentActivity);
        List<String> shown = rows(comments.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann", "Great hand", "Bob", "Lucky river", "Not luck", "没有更多内容了")));
    }

    @Test
    public void aCommentListTheServerRefusesOffersARetryAndAnEmptyOneSaysSo() throws Exception {
        api.put("/brand/comment_list/11/0", "{\"state\":\"0\"}");
        Activity comments = app.open(new Intent(app.app, CommentActivity.class).putExtra("id", "11").putExtra("type", "2"));
        assertTrue(texts(comments).contains("加载失败,点击屏幕重试"));
        api.put("/brand/comment_list/11/0", EMPTY_OK);
        clickText(comments.getWindow().getDecorView(), "加载失败,点击屏幕重试");
        app.settle(1000);
        assertTrue(texts(comments).contains("没有相关内容"));
    }

    @Test
    public void aClubsReviewsTabListsItsComments() throws Exception {
        api.put("/app/list_comment/8/81/0", COMMENTS);
        Activity club = app.open(new Intent(app.app, ClubActivity.class).putExtra("result",
                "{\"data\":{\"id\":\"8\",\"type\":\"81\",\"title\":\"Macau club\"}}"));
        ((ViewPager) club.findViewById(R.id.pager)).setCurrentItem(3);
        app.settle(1500);
        List<String> shown = rows(view(club, CommentListFragment.class, 0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann", "Great hand", "Lucky river")));
    }

    @Test
    public void theCommentBarPostsACommentOnAVideo() throws Exception {
        loggedIn();
        api.put("/app/add_comment", "{\"state\":\"1\"}");
        nameNetworks();
        Activity video = openVideo();
        EditText field = (EditText) video.findViewById(R.id.commentText);
        field.setText("Nice fold");
        video.findViewById(com.torrerel.plugin.R.id.button1).performClick();
        app.settle(1000);
        String body = api.last("/app/add_comment").body;
        assertTrue(body, body.contains("Nice fold") && body.contains("name=\"types\"\r\n\r\n0")
                && body.contains("name=\"id\"\r\n\r\n21") && body.contains("name=\"type\"\r\n\r\n11"));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void theCommentBarNeedsALoginAndShowsTheServersRefusal() throws Exception {
        nameNetworks();
        Activity video = openVideo();
        EditText field = (EditText) video.findViewById(R.id.commentText);
        field.setText("Nice fold");
        View send = video.findViewById(com.torrerel.plugin.R.id.button1);
        send.performClick();
        app.settle(500);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("没有登录，是否去登陆？"));
        assertNull(api.last("/app/add_comment"));
        loggedIn();
        api.put("/app/add_comment", "{\"state\":\"0\",\"content\":\"评论太频繁\"}");
        send.performClick();
        app.settle(1000);
        assertEquals("评论太频繁", ShadowToast.getTextOfLatestToast());
        assertEquals("Nice fold", field.getText().toString());
        assertTrue(send.isEnabled());
    }

    // ---- helpers ----

    /** An article as LoadingActivity opens it for a link whose answer has type 2. */
    private Activity openArticle() throws Exception {
        api.put("/app/art/11", ARTICLE);
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", HOST + "/app/art/11"));
        return app.follow();
    }

    /** A video as LoadingActivity opens it for a link whose answer has type 11. */
    private Activity openVideo() throws Exception {
        api.put("/app/video/21", "{\"type\":\"11\",\"content\":{\"id\":\"21\",\"title\":\"Final hand\",\"commentNumber\":\"0\"}}");
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", HOST + "/app/video/21"));
        return app.follow();
    }

    /** The view of the nth category list of the news home (as the pager made them, in order). */
    private static View page(Activity home, int nth) {
        return view(home, NewsFragment.class, nth);
    }

    private static View view(Activity screen, Class<? extends Fragment> type, int nth) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && nth-- == 0) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the nearest clickable holder of the shown text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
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
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The end of a pull down the screen: the layout hands it to the listener the app set. */
    private static void pullDown(View layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The texts of every row of the first list in a view, the load footer too, laid out or not. */
    private static List<String> rows(View root) {
        ListView list = list(root);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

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
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }
}
