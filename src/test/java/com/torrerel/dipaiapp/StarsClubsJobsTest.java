package com.torrerel.dipaiapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.AppDriver;
import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.widget.DpWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-16: star players, clubs, competitions with their live lists and events. */
public class StarsClubsJobsTest extends AppTestBase {

    private static final String H = DPConfig.host;

    private static final String PLAYERS = "{'state':'1','data':["
            + "{'userid':'12','username':'Ann','title':'WSOP champion','relation':'0','userurl':'" + H + "app/user/12'},"
            + "{'userid':'15','username':'Bob','title':'EPT winner','relation':'1','userurl':'" + H + "app/user/15'}]}";

    private static final String BOB = "{'type':'153','userid':'15','data':{'is_follow':'0',"
            + "'info':{'username':'Bob','row':'3','follow':'120'},"
            + "'certified':{'title':'Pro player','brief':'Plays in Macau','chronology':["
            + "{'year':'2015','Content':'EPT title'},{'year':'2017','Content':'WSOP bracelet'}]},"
            + "'app_my':[{'id':'1','title':'Hand one'},{'id':'2','title':'Hand two'}]}}";

    private static final String CLUBS = "{'data':["
            + "{'name':'北京','count':'2','rows':[{'title':'Ace Club','address':'Chaoyang','wapurl':'" + H + "app/club/3'},"
            + "{'title':'King Club','address':'Haidian','wapurl':'" + H + "app/club/4'}]},"
            + "{'name':'上海','count':'1','rows':[{'title':'Queen Club','address':'Pudong','wapurl':'" + H + "app/club/5'}]}]}";

    private static final String KING = "{'type':'81','data':{'id':'4','type':'81','title':'King Club',"
            + "'rcd':'" + H + "club/4/rcd','address':'Haidian','business_hours':'10:00-02:00','telephone':'010-8888',"
            + "'imgs':[{'picname':'" + H + "p/1.jpg'},{'picname':'" + H + "p/2.jpg'}],'tags':[{'name':'Holdem'},{'name':'Omaha'}]}}";

    /** A loading screen of an earlier test may have left its flag set. */
    @Before
    public void noLoadingScreen() {
        LoadingActivity.isLoading = false;
    }

    private static String json(String s) {
        return s.replace('\'', '"');
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    /** Opens a link as OnClickToJump does: LoadingActivity loads it and opens the screen of its type. */
    private Activity link(String url) throws Exception {
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", url));
        return app.follow();
    }

    /** A tap on a view that jumps through OnClickToJump, once the last loading screen is gone. */
    private Activity jump(View view) throws Exception {
        app.settle(0);
        view.performClick();
        return app.follow();
    }

    private static List<String> texts(View view) {
        return AppDriver.texts(view);
    }

    private Activity bobsPage() throws Exception {
        api.put("/app/user/15", json(BOB));
        return link(H + "app/user/15");
    }

    private static int drawableOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // ---- job 14: star players

    @Test
    public void starHomeShowsItsPlayersAndOpensTheMemberList() throws Exception {
        api.put(path(DPConfig.GalaxyHome), json("{'type':'151','data':{'list':["
                + "{'cover':'" + H + "c/1.jpg','userurl':'" + H + "app/user/12'},"
                + "{'cover':'" + H + "c/2.jpg','userurl':'" + H + "app/user/15'}]}}"));
        api.put(path(DPConfig.GalaxyList) + "/0", json(PLAYERS));
        Activity home = link(DPConfig.GalaxyHome);
        assertTrue(home instanceof GalaxyHomeActivity);
        LinearLayout covers = (LinearLayout) home.findViewById(R.id.mingrenlayout);
        assertEquals(2, covers.getChildCount());
        assertEquals(H + "app/user/15", covers.getChildAt(1).getTag(R.id.linkurl));

        Activity list = app.click(R.id.textView3);
        assertTrue(list instanceof GalaxyListActivity);
        ListAdapter rows = ((ListView) list.findViewById(R.id.dPListView1)).getAdapter();
        assertEquals(2, rows.getCount() - footers(list, R.id.dPListView1));
        assertTrue(texts(rows.getView(1, null, null)).containsAll(asList("Bob", "EPT winner")));
    }

    private static int footers(Activity a, int id) {
        ListView l = (ListView) a.findViewById(id);
        return l.getHeaderViewsCount() + l.getFooterViewsCount();
    }

    /** What a DPListView's load footer says. */
    private static List<String> footer(ListView list) {
        return texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    @Test
    public void aPlayersRowOpensHisPageWithProfileAndPosts() throws Exception {
        api.put(path(DPConfig.GalaxyList) + "/0", json(PLAYERS));
        api.put("/app/user/15", json(BOB));
        Activity list = app.open(new Intent(app.app, GalaxyListActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.dPListView1);
        Activity page = jump(rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows));
        assertTrue(page instanceof PokerActivity);
        List<String> shown = AppDriver.texts(page);
        assertTrue(shown.toString(), shown.containsAll(asList("Bob", "3", "120", "Pro player",
                "主页", "发帖", "回复", "Plays in Macau", "2015", "WSOP bracelet", "Hand one")));
        ListView posts = (ListView) ((ViewGroup) page.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.content);
        assertEquals(2, posts.getAdapter().getCount() - posts.getHeaderViewsCount() - posts.getFooterViewsCount());
    }

    @Test
    public void followingAPlayerNeedsALoginAndShowsTheAnsweredState() throws Exception {
        Activity page = bobsPage();
        page.findViewById(R.id.imageView2).performClick();
        assertTrue(app.follow() instanceof LoginActivity);
        assertNull(api.last("/app/operation/follow/15"));

        loggedIn();
        api.put("/app/operation/follow/15", json("{'state':'1','data':'1'}"));
        page.findViewById(R.id.imageView2).performClick();
        app.settle(1500);
        assertEquals(R.drawable.yiguanzhu, drawableOf(page, R.id.imageView2));
    }

    @Test
    public void aPlayersFollowedListAsksForHisUsersAndFollowsFromARow() throws Exception {
        loggedIn();
        Activity page = bobsPage();
        api.put(path(DPConfig.GuanzhuList + "/1") + "/0", json(PLAYERS));
        Activity list = app.click(R.id.guanzhuLayout);
        assertTrue(list instanceof GuanzhuFensiListActivity);
        assertEquals("关注", ((TextView) list.findViewById(R.id.apptitle)).getText().toString());
        assertEquals("userid=15", api.last(path(DPConfig.GuanzhuList + "/1") + "/0").query.replaceAll("&?(ver|channel)=[^&]*", ""));
        ListView rows = (ListView) list.findViewById(R.id.dPListView1);
        assertEquals(2, rows.getAdapter().getCount() - footers(list, R.id.dPListView1));

        api.put("/app/operation/follow/12", json("{'state':'1','data':'3'}"));
        ImageView follow = (ImageView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.imageView1);
        follow.performClick();
        app.settle(1500);
        assertEquals(R.drawable.huxiangguanzhu, shadowOf(follow.getDrawable()).getCreatedFromResId());
        assertEquals("3", ((GuanzhuFensiListActivity.MyAdapter) ((android.widget.HeaderViewListAdapter) rows.getAdapter())
                .getWrappedAdapter()).mItemList.get(0).relation);
    }

    @Test
    public void theMemberListPagesOnFromItsLastRowAndSaysWhenItEndsOrFails() throws Exception {
        api.put(path(DPConfig.GalaxyList) + "/0", json(PLAYERS));
        api.put(path(DPConfig.GalaxyList) + "/15", json("{'state':'1','data':[]}"));
        Activity list = app.open(new Intent(app.app, GalaxyListActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.dPListView1);
        ((com.torrerel.widget.DPListView) rows).startLoad();
        app.settle(1500);
        assertEquals(2, rows.getAdapter().getCount() - footers(list, R.id.dPListView1));
        assertTrue(api.last(path(DPConfig.GalaxyList) + "/15") != null);
        assertEquals("[没有更多内容了]", footer(rows).toString());

        Activity failed = app.open(new Intent(app.app, GuanzhuFensiListActivity.class)
                .putExtra("url", DPConfig.GuanzhuList + "/0").putExtra("state", 0));
        assertEquals("被关注", ((TextView) failed.findViewById(R.id.apptitle)).getText().toString());
        app.settle(1000);
        assertEquals("[加载失败,点击屏幕重试]", footer((ListView) failed.findViewById(R.id.dPListView1)).toString());
    }

    // ---- job 15: clubs

    private Activity clubList() throws Exception {
        api.put(path(DPConfig.ClubList), json(CLUBS));
        return app.open(new Intent(app.app, ClubListActivity.class));
    }

    @Test
    public void theClubListGroupsClubsByCityAndNarrowsToOneCity() throws Exception {
        Activity list = clubList();
        ExpandableListAdapter clubs = ((android.widget.ExpandableListView) list.findViewById(R.id.pinnedHeaderExpandableListView1))
                .getExpandableListAdapter();
        assertEquals(2, clubs.getGroupCount());
        assertEquals(asList("北京", "2家俱乐部"), texts(clubs.getGroupView(0, true, null, null)));
        assertEquals(asList("King Club", "Haidian"), texts(clubs.getChildView(0, 1, false, null, null)));

        list.findViewById(R.id.clubselectlayout).performClick();
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        GridView cities = (GridView) popup.getContentView().findViewById(R.id.gridView1);
        assertEquals(3, cities.getAdapter().getCount());
        cities.getAdapter().getView(2, null, cities).findViewById(R.id.keyword_button).performClick();
        assertEquals(1, clubs.getGroupCount());
        assertEquals("上海", texts(clubs.getGroupView(0, true, null, null)).get(0));
        assertEquals("上海", ((TextView) list.findViewById(R.id.city)).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aFailedClubListOffersARetryThatLoadsIt() throws Exception {
        Activity list = app.open(new Intent(app.app, ClubListActivity.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_nodata).getVisibility());
        assertEquals("加载失败,点击屏幕重试", ((TextView) list.findViewById(R.id.txt_nodata)).getText().toString());
        api.put(path(DPConfig.ClubList), json(CLUBS));
        list.findViewById(R.id.layout_nodata).performClick();
        app.settle(1500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_normal).getVisibility());
        assertEquals(2, ((android.widget.ExpandableListView) list.findViewById(R.id.pinnedHeaderExpandableListView1))
                .getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aClubsRowOpensItsPageWithInfoTagsAndPictures() throws Exception {
        api.put("/app/club/4", json(KING));
        Activity list = clubList();
        ExpandableListAdapter clubs = ((android.widget.ExpandableListView) list.findViewById(R.id.pinnedHeaderExpandableListView1))
                .getExpandableListAdapter();
        Activity club = jump(clubs.getChildView(0, 1, false, null, null));
        assertTrue(club instanceof ClubActivity);
        List<String> shown = AppDriver.texts(club);
        assertTrue(shown.toString(), shown.containsAll(asList("King Club", "信息", "推荐", "新闻", "口碑",
                "Haidian", "010-8888", "10:00-02:00")));
        assertEquals(2, ((GridView) club.findViewById(R.id.clubtags)).getAdapter().getCount());

        club.findViewById(R.id.clubcover).performClick();
        Dialog pictures = ShadowDialog.getLatestDialog();
        assertTrue(pictures instanceof ClubImageDialog);
        assertEquals("1/2", ((TextView) pictures.findViewById(R.id.clubimage_indicator)).getText().toString());
    }

    @Test
    public void callingAClubAsksForThePhonePermissionThroughTheMainScreenThenDials() throws Exception {
        loggedIn();
        app.launch();
        Activity main = FragmentTabsPager.instance;
        api.put("/app/club/4", json(KING));
        Activity club = link(H + "app/club/4");
        club.findViewById(R.id.callclubphone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(6, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(6, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝使用权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app.app).grantPermissions(Manifest.permission.CALL_PHONE);
        club.findViewById(R.id.callclubphone).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(100);
        Intent call = shadowOf(club).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-8888", call.getDataString());
    }

    // ---- job 16: competitions, live lists, events

    /**
     * Robolectric's own TabHost shadow adds each tab indicator to the TabHost itself instead of its
     * TabWidget; with this empty shadow the framework's TabHost runs (CompetitionActivity's tabs).
     */
    @Implements(TabHost.class)
    public static class RealTabHost {
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealSleepClock.class})
    public void theScheduleListsCompetitionsAndOpensOne() throws Exception {
        loggedIn();
        app.launch();
        api.put(path(DPConfig.CompetitionDate) + "/2/0", json("{'state':'1','data':["
                + "{'id':'31','title':'WSOP Macau','entry_fee':'5000','prize_pool':'1M','place':'Venetian','start_time':'5.1','end_time':'5.9','wapurl':'" + H + "app/match/31'},"
                + "{'id':'32','title':'APT Manila','entry_fee':'3000','prize_pool':'2M','place':'Okada','start_time':'6.1','end_time':'6.5','wapurl':'" + H + "app/match/32'}]}"));
        api.put("/app/match/32", json("{'type':'51','data':{'id':'32','title':'APT Manila',"
                + "'match':{'start_time':'6.1','end_time':'6.5','entry_fee':'3000','prize_pool':'2M','place':'Okada'}}}"));
        Activity dates = app.click(R.id.competition);
        assertTrue(dates instanceof CompetitionDateActivity);
        ListView rows = (ListView) dates.findViewById(R.id.dPListView1);
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        View second = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        assertEquals(asList("APT Manila", "主赛买入:3000  主赛奖池:2M  地址:Okada", "6.1-6.5"), texts(second));

        Activity match = jump(second);
        assertTrue(match instanceof CompetitionActivity);
        List<String> shown = AppDriver.texts(match);
        assertTrue(shown.toString(), shown.containsAll(asList("APT Manila", "时间：6.1-6.5",
                "报名费：3000  主赛奖池：2M  地点：Okada", "赛事直播", "大家在说", "赛事资讯")));
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealSleepClock.class})
    public void aLiveCompetitionShowsTheSelectedDaysFeed() throws Exception {
        api.put("/app/match/33", json("{'type':'51','data':{'id':'33','title':'Final day','app_live':["
                + "{'name':'Day 1','match_state':'进行中','player':'58','blind':'2k/4k','score':'90k','wapurl':'" + H + "live/33/1'},"
                + "{'name':'Day 2','match_state':'未开始','wapurl':'" + H + "live/33/2'}]}}"));
        api.put("/live/33/1/0", json("{'live':{'state':'1'},'data':["
                + "{'id':'9','username':'Reporter','body':'Ann doubles up'},{'id':'8','username':'Reporter','body':'Bob busts'}]}"));
        Activity match = link(H + "app/match/33");
        try {
            List<String> shown = AppDriver.texts(match);
            assertTrue(shown.toString(), shown.containsAll(asList("Final day", "比赛状态：进行中", "58", "2k/4k", "90k",
                    "Day 1", "Ann doubles up")));
            assertEquals("direction=1", api.last("/live/33/1/0").query.replaceAll("&?(ver|channel)=[^&]*", ""));
        } finally {
            match.finish(); // paused, its poller stops
            app.settle(0);
        }
    }

    @Test
    public void theLiveListPutsNewerPostsOnTopAndPagesOlderOnesBelow() throws Exception {
        loggedIn();
        app.launch();
        String live = path(DPConfig.LiveList);
        api.put(live + "/0", json("{'data':[{'id':'9','username':'Reporter','title':'Chip count','body':'Ann leads'},"
                + "{'id':'8','username':'Reporter','body':'Bob busts','imgs':{'pimg':'" + H + "p/8.jpg'}}]}"));
        api.put(live + "/9", json("{'data':[{'id':'10','username':'Reporter','body':'Break'}]}"));
        Activity screen = app.click(R.id.zhibo);
        assertTrue(screen instanceof LiveActivity);
        ListView rows = (ListView) screen.findViewById(R.id.content);
        com.torrerel.fragment.LiveFragment.MyAdapter feed = (com.torrerel.fragment.LiveFragment.MyAdapter)
                ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals(2, feed.getCount());
        assertEquals(asList("Reporter", "Chip count", "Ann leads"), texts(feed.getView(0, null, rows)));

        app.settle(10000);
        assertEquals("10", feed.mItemList.get(0).id);
        assertEquals("direction=1", api.last(live + "/9").query.replaceAll("&?(ver|channel)=[^&]*", ""));


        ((ViewGroup) feed.getView(2, null, rows).findViewById(R.id.imageLayout)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClubImageDialog);
    }

    @Test
    public void aLiveRoomLinkInAWebPageOpensTheLivePage() throws Exception {
        api.put("/app/club/4", json(KING));
        Activity club = link(H + "app/club/4");
        ((ViewPager) club.findViewById(R.id.pager)).setCurrentItem(1);
        app.settle(500);
        DpWebView page = findWebView(club.getWindow().getDecorView());
        Object bridge = shadowOf(((com.tencent.smtt.sdk.WebView) page).getView()).getJavascriptInterface("dpjsobject");
        Method urlShow = bridge.getClass().getMethod("url_show", String.class);
        urlShow.setAccessible(true);
        urlShow.invoke(bridge, H + "live/room/1");
        Activity room = app.follow();
        assertTrue(room instanceof LiveNewPageActivity);
        assertEquals("直播间", ((TextView) room.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(H + "live/room/1", shadowOf(((DpWebView) room.findViewById(R.id.webview)).getView()).getLastLoadedUrl());
    }

    private static DpWebView findWebView(View view) {
        if (view instanceof DpWebView && view.isShown()) {
            return (DpWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DpWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final String EVENT = "{'type':'62','status':'1','content':{'activity_name':'Spring freeroll','content':'<p>Win <img src=\"a.png\"></p>',"
            + "'status':1,'is_register':0,'button':'立即报名','button_action':'" + H + "act/join'}}";

    @Test
    public void anEventShowsItsPageAndJoinsThroughTheRegistrationPage() throws Exception {
        api.put("/app/act/5", json(EVENT));
        Activity event = link(H + "app/act/5");
        assertTrue(event instanceof EventActivity);
        assertEquals("Spring freeroll", ((TextView) event.findViewById(R.id.title)).getText().toString());
        TextView join = (TextView) event.findViewById(R.id.btn_join);
        assertEquals("立即报名", join.getText().toString());
        assertTrue(join.isEnabled());

        join.performClick();
        assertTrue(app.follow() instanceof LoginActivity);
        loggedIn();
        Activity register = app.open(new Intent(app.app, EventActivity.class).putExtra("url", H + "app/act/5"));
        app.settle(1000);
        register.findViewById(R.id.btn_join).performClick();
        Activity h5 = app.follow();
        assertTrue(h5 instanceof VIPPlatformH5Activity);
        assertTrue(h5.getIntent().getStringExtra("weburl").startsWith(H + "act/join?userid="));
    }

    @Test
    public void anEventAlreadyJoinedOrClosedOrMissing() throws Exception {
        api.put("/app/act/6", json(EVENT.replace("'is_register':0", "'is_register':1")));
        Activity joined = app.open(new Intent(app.app, EventActivity.class).putExtra("url", H + "app/act/6"));
        app.settle(1000);
        assertFalse(joined.findViewById(R.id.btn_join).isEnabled());

        api.put("/app/act/7", json(EVENT.replace("'status':1", "'status':0")));
        Activity closed = app.open(new Intent(app.app, EventActivity.class).putExtra("url", H + "app/act/7"));
        app.settle(1000);
        assertEquals(View.GONE, closed.findViewById(R.id.btn_join).getVisibility());

        Activity missing = app.open(new Intent(app.app, EventActivity.class).putExtra("url", H + "app/act/8"));
        app.settle(1000);
        assertEquals("发生错误 网络访问失败", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
