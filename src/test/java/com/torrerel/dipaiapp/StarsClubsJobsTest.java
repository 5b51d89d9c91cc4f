/*
 * Drives the star player, club, competition, live feed and event screens under Robolectric,
 * registering JSON answers per path with api.put. Most screens are reached as a link would reach
 * them: through LoadingActivity, which fetches the URL and starts the screen matching the answer's
 * type. Answers are written with single quotes and converted by json, and config addresses are cut
 * to their paths by path, so they match what the app requests. Requests are answered on other
 * threads, so until polls a condition for up to fifteen seconds, and next waits for a started
 * screen before following it.
 */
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
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.AppDriver;
import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.fragment.LiveFragment;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DpWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-16: star players, clubs, competitions with their live lists and events. */
public class StarsClubsJobsTest extends AppTestBase {

    /**
     * URLs built as H plus a relative path, such as app/user/15, match registered paths such as
     * /app/user/15.
     */
    private static final String H = DPConfig.host;

    /**
     * Two member rows whose userurl paths lead to the players' pages. Bob's userid, 15, is also
     * the key of the page after them.
     */
    private static final String PLAYERS = "{'state':'1','data':["
            + "{'userid':'12','username':'Ann','title':'WSOP champion','relation':'0','userurl':'" + H + "app/user/12'},"
            + "{'userid':'15','username':'Bob','title':'EPT winner','relation':'1','userurl':'" + H + "app/user/15'}]}";

    /**
     * Type 153 opens PokerActivity. Info fills the header counts, certified fills the profile tab
     * with its chronology, and the two app_my entries become two posts.
     */
    private static final String BOB = "{'type':'153','userid':'15','data':{'is_follow':'0',"
            + "'info':{'username':'Bob','row':'3','follow':'120'},"
            + "'certified':{'title':'Pro player','brief':'Plays in Macau','chronology':["
            + "{'year':'2015','Content':'EPT title'},{'year':'2017','Content':'WSOP bracelet'}]},"
            + "'app_my':[{'id':'1','title':'Hand one'},{'id':'2','title':'Hand two'}]}}";

    /**
     * Two city groups. Each count feeds its group's label, and each row links to a club page.
     */
    private static final String CLUBS = "{'data':["
            + "{'name':'北京','count':'2','rows':[{'title':'Ace Club','address':'Chaoyang','wapurl':'" + H + "app/club/3'},"
            + "{'title':'King Club','address':'Haidian','wapurl':'" + H + "app/club/4'}]},"
            + "{'name':'上海','count':'1','rows':[{'title':'Queen Club','address':'Pudong','wapurl':'" + H + "app/club/5'}]}]}";

    /**
     * Type 81 opens ClubActivity. Its rcd address is what the recommendation tab's web view loads,
     * and the two imgs and two tags give the picture dialog and tag grid their counts.
     */
    private static final String KING = "{'type':'81','data':{'id':'4','type':'81','title':'King Club',"
            + "'rcd':'" + H + "club/4/rcd','address':'Haidian','business_hours':'10:00-02:00','telephone':'010-8888',"
            + "'imgs':[{'picname':'" + H + "p/1.jpg'},{'picname':'" + H + "p/2.jpg'}],'tags':[{'name':'Holdem'},{'name':'Omaha'}]}}";

    /**
     * Type 62 opens EventActivity. A content status of 1 with is_register 0 leaves the join button
     * enabled, and button_action is the registration address that userid and version are appended
     * to.
     */
    private static final String EVENT = "{'type':'62','status':'1','content':{'activity_name':'Spring freeroll',"
            + "'content':'<p>Win <img src=a.png></p>','status':1,'is_register':0,'button':'立即报名',"
            + "'button_action':'" + H + "act/join'}}";

    /** As the app's start does; and a loading screen of an earlier test may have left its flag set. */
    @Before
    public void start() {
        DPApplication.init();
        LoadingActivity.isLoading = false;
    }

    private static String json(String s) {
        // Every single quote becomes a double quote, so the answer texts cannot carry an
        // apostrophe.
        return s.replace('\'', '"');
    }

    private static String path(String url) {
        // Keeps only the path of a config address, which is the key api.put matches.
        return URI.create(url).getPath();
    }

    /** The query the app sent to a path, without the version and channel every request carries. */
    private String query(String path) {
        // Removes each ver or channel pair with its leading ampersand, so
        // userid=15&ver=v&channel=c becomes userid=15. A pair placed before the others would leave
        // a stray leading ampersand.
        return api.last(path).query.replaceAll("&?(ver|channel)=[^&]*", "");
    }

    /** Lets time pass until done holds: the stand-in answers on other threads, in real time. */
    private void until(BooleanSupplier done) {
        // Checks before each 100 ms settle and gives up after 15 seconds of wall time without
        // failing, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.settle(100);
        }
    }

    /** Follows the screen the current one starts once its answer is in. */
    private Activity next() throws Exception {
        // Waits for a started activity to be queued before following it.
        until(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        return app.follow();
    }

    /** Opens a link as OnClickToJump does: LoadingActivity loads it and opens the screen of its type. */
    private Activity link(String url) throws Exception {
        // LoadingActivity reads the address from the linkurl extra.
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", url));
        return next();
    }

    /** A tap on a view that jumps through OnClickToJump, once the last loading screen is gone. */
    private Activity jump(View view) throws Exception {
        // A zero settle lets pending work run before the tap.
        app.settle(0);
        view.performClick();
        return next();
    }

    private static List<String> texts(View view) {
        return AppDriver.texts(view);
    }

    /** A list's own adapter, without the header and footer wrapper. */
    private static ListAdapter plain(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header or footer views make the list wrap its adapter; counts and rows are taken from
        // the wrapped one.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private ListView rows(Activity screen, int id, int count) {
        ListView list = (ListView) screen.findViewById(id);
        // Waits for exactly count items and fails if another count remains when the wait ends.
        until(() -> plain(list).getCount() == count);
        assertEquals(count, plain(list).getCount());
        return list;
    }

    /** What a DPListView's load footer says. */
    private static List<String> footer(ListView list) {
        // The footer is the full adapter's last item, so this reads the wrapping adapter, not
        // plain.
        return texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    private static int drawable(ImageView view) {
        // Resource id the image's drawable was created from, compared against R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Activity bobsPage() throws Exception {
        api.put("/app/user/15", json(BOB));
        return link(H + "app/user/15");
    }

    // ---- star players

    @Test
    public void starHomeShowsItsPlayersAndOpensTheMemberList() throws Exception {
        // Type 151 opens GalaxyHomeActivity, whose cover strip gets one child per list entry, each
        // tagged with its user URL.
        api.put(path(DPConfig.GalaxyHome), json("{'type':'151','data':{'list':["
                + "{'cover':'" + H + "c/1.jpg','userurl':'" + H + "app/user/12'},"
                + "{'cover':'" + H + "c/2.jpg','userurl':'" + H + "app/user/15'}]}}"));
        api.put(path(DPConfig.GalaxyList) + "/0", json(PLAYERS));
        Activity home = link(DPConfig.GalaxyHome);
        assertTrue(home instanceof GalaxyHomeActivity);
        LinearLayout covers = (LinearLayout) home.findViewById(R.id.mingrenlayout);
        until(() -> covers.getChildCount() == 2);
        assertEquals(H + "app/user/15", covers.getChildAt(1).getTag(R.id.linkurl));

        // The member list entry on the home screen.
        Activity list = app.click(R.id.textView3);
        assertTrue(list instanceof GalaxyListActivity);
        ListView players = rows(list, R.id.dPListView1, 2);
        assertTrue(texts(plain(players).getView(1, null, players)).containsAll(asList("Bob", "EPT winner")));
    }

    @Test
    public void aPlayersRowOpensHisPageWithProfileAndPosts() throws Exception {
        api.put(path(DPConfig.GalaxyList) + "/0", json(PLAYERS));
        api.put("/app/user/15", json(BOB));
        ListView players = rows(app.open(new Intent(app.app, GalaxyListActivity.class)), R.id.dPListView1, 2);
        // The row view from the adapter is clicked directly, and its click goes through
        // LoadingActivity to the user's page.
        Activity page = jump(plain(players).getView(1, null, players));
        assertTrue(page instanceof PokerActivity);
        List<String> shown = AppDriver.texts(page);
        assertTrue(shown.toString(), shown.containsAll(asList("Bob", "3", "120", "Pro player", "主页", "发帖", "回复",
                "Plays in Macau", "2015", "EPT title", "2017", "WSOP bracelet")));
        // The posts list sits on the pager's second page.
        ListView posts = (ListView) ((ViewGroup) page.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.content);
        assertEquals(2, plain(posts).getCount());
    }

    @Test
    public void followingAPlayerNeedsALoginAndShowsTheAnsweredState() throws Exception {
        Activity page = bobsPage();
        // While logged out, the follow button opens login and sends no follow request.
        page.findViewById(R.id.imageView2).performClick();
        assertTrue(app.follow() instanceof LoginActivity);
        assertNull(api.last("/app/operation/follow/15"));

        loggedIn();
        // A data value of 1 shows the followed state through the yiguanzhu drawable.
        api.put("/app/operation/follow/15", json("{'state':'1','data':'1'}"));
        ImageView follow = (ImageView) page.findViewById(R.id.imageView2);
        follow.performClick();
        until(() -> drawable(follow) == R.drawable.yiguanzhu);
        assertEquals(R.drawable.yiguanzhu, drawable(follow));
    }

    @Test
    public void aPlayersFollowedListAsksForHisUsersAndFollowsFromARow() throws Exception {
        loggedIn();
        bobsPage();
        // Bob's followed list is the GuanzhuList path with /1 and then /0 for its first page. The
        // query carries Bob's userid.
        String followed = path(DPConfig.GuanzhuList + "/1") + "/0";
        api.put(followed, json(PLAYERS));
        // The followed-count area on Bob's page opens the list.
        Activity list = app.click(R.id.guanzhuLayout);
        assertTrue(list instanceof GuanzhuFensiListActivity);
        assertEquals("关注", ((TextView) list.findViewById(R.id.apptitle)).getText().toString());
        ListView players = rows(list, R.id.dPListView1, 2);
        assertEquals("userid=15", query(followed));

        // A data value of 3 gives the mutual state: the row's icon turns to huxiangguanzhu and its
        // relation field becomes 3.
        api.put("/app/operation/follow/12", json("{'state':'1','data':'3'}"));
        ImageView follow = (ImageView) plain(players).getView(0, null, players).findViewById(R.id.imageView1);
        follow.performClick();
        until(() -> drawable(follow) == R.drawable.huxiangguanzhu);
        assertEquals(R.drawable.huxiangguanzhu, drawable(follow));
        assertEquals("3", ((GuanzhuFensiListActivity.MyAdapter) plain(players)).mItemList.get(0).relation);
    }

    @Test
    public void theMemberListPagesOnFromItsLastRowAndSaysWhenItEndsOrFails() throws Exception {
        api.put(path(DPConfig.GalaxyList) + "/0", json(PLAYERS));
        // The page after Bob's id, 15, is empty, so the footer reports the end and the count stays
        // at two.
        api.put(path(DPConfig.GalaxyList) + "/15", json("{'state':'1','data':[]}"));
        ListView players = rows(app.open(new Intent(app.app, GalaxyListActivity.class)), R.id.dPListView1, 2);
        ((DPListView) players).startLoad();
        until(() -> footer(players).contains("没有更多内容了"));
        assertEquals("[没有更多内容了]", footer(players).toString());
        assertEquals(2, plain(players).getCount());

        // A state extra of 0 gives the other title. No answer is registered for this path, so the
        // footer shows the failure text.
        Activity failed = app.open(new Intent(app.app, GuanzhuFensiListActivity.class)
                .putExtra("url", DPConfig.GuanzhuList + "/0").putExtra("state", 0));
        assertEquals("被关注", ((TextView) failed.findViewById(R.id.apptitle)).getText().toString());
        ListView none = (ListView) failed.findViewById(R.id.dPListView1);
        until(() -> footer(none).contains("加载失败,点击屏幕重试"));
        assertEquals("[加载失败,点击屏幕重试]", footer(none).toString());
    }

    // ---- clubs

    private ExpandableListAdapter clubs(Activity list, int cities) {
        ExpandableListAdapter clubs = ((ExpandableListView) list.findViewById(R.id.pinnedHeaderExpandableListView1))
                .getExpandableListAdapter();
        // Waits until one group per city has arrived.
        until(() -> clubs.getGroupCount() == cities);
        assertEquals(cities, clubs.getGroupCount());
        return clubs;
    }

    /** The club list as FoundFragment's club tile opens it. */
    private Activity clubList() throws Exception {
        return app.open(new Intent(app.app, ClubListActivity.class));
    }

    @Test
    public void theClubListGroupsClubsByCityAndNarrowsToOneCity() throws Exception {
        api.put(path(DPConfig.ClubList), json(CLUBS));
        Activity list = clubList();
        ExpandableListAdapter clubs = clubs(list, 2);
        // Child 1 of group 0 is the second club of the first city, with its title and address.
        assertEquals(asList("北京", "2家俱乐部"), texts(clubs.getGroupView(0, true, null, null)));
        assertEquals(asList("King Club", "Haidian"), texts(clubs.getChildView(0, 1, false, null, null)));

        list.findViewById(R.id.clubselectlayout).performClick();
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        GridView cities = (GridView) popup.getContentView().findViewById(R.id.gridView1);
        // Three city buttons: one for all cities first, then the two cities in answer order.
        assertEquals(3, cities.getAdapter().getCount());
        cities.getAdapter().getView(2, null, cities).findViewById(R.id.keyword_button).performClick();
        // Picking a city filters the groups at once and closes the popup.
        assertEquals(1, clubs.getGroupCount());
        assertEquals("上海", texts(clubs.getGroupView(0, true, null, null)).get(0));
        assertEquals("上海", ((TextView) list.findViewById(R.id.city)).getText().toString());
        assertFalse(popup.isShowing());

        list.findViewById(R.id.clubselectlayout).performClick();
        // Position 0 brings both groups back and restores the all-cities label.
        cities.getAdapter().getView(0, null, cities).findViewById(R.id.keyword_button).performClick();
        assertEquals(2, clubs.getGroupCount());
        assertEquals("全部", ((TextView) list.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void aFailedClubListOffersARetryThatLoadsIt() throws Exception {
        // No answer is registered, so the first load fails.
        Activity list = clubList();
        View failed = list.findViewById(R.id.layout_nodata);
        TextView says = (TextView) list.findViewById(R.id.txt_nodata);
        // The failure text is set asynchronously, so this waits for it to be filled in.
        until(() -> says.getText().length() > 0);
        assertEquals("加载失败,点击屏幕重试", says.getText().toString());
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.layout_normal).getVisibility());
        api.put(path(DPConfig.ClubList), json(CLUBS));
        // The retry panel repeats the load, which now succeeds and swaps the panels back.
        failed.performClick();
        clubs(list, 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_normal).getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void aClubsRowOpensItsPageWithInfoTagsAndPictures() throws Exception {
        api.put(path(DPConfig.ClubList), json(CLUBS));
        api.put("/app/club/4", json(KING));
        // Row 1 of the first city is King Club, whose wapurl leads to the type 81 answer.
        Activity club = jump(clubs(clubList(), 2).getChildView(0, 1, false, null, null));
        assertTrue(club instanceof ClubActivity);
        List<String> shown = AppDriver.texts(club);
        assertTrue(shown.toString(), shown.containsAll(asList("King Club", "信息", "推荐", "新闻", "口碑",
                "Haidian", "010-8888", "10:00-02:00")));
        assertEquals(2, ((GridView) club.findViewById(R.id.clubtags)).getAdapter().getCount());

        club.findViewById(R.id.clubcover).performClick();
        Dialog pictures = ShadowDialog.getLatestDialog();
        assertTrue(pictures instanceof ClubImageDialog);
        // The indicator counts the two pictures, starting at the first.
        assertEquals("1/2", ((TextView) pictures.findViewById(R.id.clubimage_indicator)).getText().toString());
    }

    @Test
    public void callingAClubAsksForThePhonePermissionThroughTheMainScreenThenDials() throws Exception {
        loggedIn();
        app.launch();
        // The permission request is made through the main screen's instance, so the main screen is
        // launched first.
        Activity main = FragmentTabsPager.instance;
        api.put("/app/club/4", json(KING));
        Activity club = link(H + "app/club/4");
        club.findViewById(R.id.callclubphone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Request code 6 routes the result. A denial only gives a toast and dials nothing.
        assertEquals(6, asked.requestCode);
        assertEquals(asList(Manifest.permission.CALL_PHONE), asList(asked.requestedPermissions));
        main.onRequestPermissionsResult(6, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝使用权限", ShadowToast.getTextOfLatestToast());

        // With the permission granted, the tap raises a confirm dialog, and its positive button
        // dials the club's telephone.
        shadowOf(app.app).grantPermissions(Manifest.permission.CALL_PHONE);
        club.findViewById(R.id.callclubphone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(100);
        Intent call = shadowOf(club).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-8888", call.getDataString());
    }

    // ---- competitions, live lists, events

    /**
     * Robolectric's own TabHost shadows add each tab indicator to the TabHost itself instead of its
     * TabWidget; with these empty shadows the framework's TabHost runs (CompetitionActivity's tabs).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Empty shadow, so TabSpec runs the framework's own code as well.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class, RealSleepClock.class})
    public void theScheduleListsCompetitionsAndOpensOne() throws Exception {
        loggedIn();
        app.launch();
        // The competition list's first page, under the /2/0 path. Each row's wapurl leads to its
        // match page.
        api.put(path(DPConfig.CompetitionDate) + "/2/0", json("{'state':'1','data':["
                + "{'id':'31','title':'WSOP Macau','entry_fee':'5000','prize_pool':'1M','place':'Venetian',"
                + "'start_time':'5.1','end_time':'5.9','wapurl':'" + H + "app/match/31'},"
                + "{'id':'32','title':'APT Manila','entry_fee':'3000','prize_pool':'2M','place':'Okada',"
                + "'start_time':'6.1','end_time':'6.5','wapurl':'" + H + "app/match/32'}]}"));
        // Type 51 opens CompetitionActivity, with its match block filling the header lines.
        api.put("/app/match/32", json("{'type':'51','data':{'id':'32','title':'APT Manila',"
                + "'match':{'start_time':'6.1','end_time':'6.5','entry_fee':'3000','prize_pool':'2M','place':'Okada'}}}"));
        Activity dates = app.click(R.id.competition);
        assertTrue(dates instanceof CompetitionDateActivity);
        ListView matches = rows(dates, R.id.dPListView1, 2);
        View second = plain(matches).getView(1, null, matches);
        // A row joins fee, pool and place into one line, and start and end with a dash.
        assertEquals(asList("APT Manila", "主赛买入:3000  主赛奖池:2M  地址:Okada", "6.1-6.5"), texts(second));

        Activity match = jump(second);
        assertTrue(match instanceof CompetitionActivity);
        List<String> shown = AppDriver.texts(match);
        assertTrue(shown.toString(), shown.containsAll(asList("APT Manila", "时间：6.1-6.5",
                "报名费：3000  主赛奖池：2M  地点：Okada", "赛事直播", "大家在说", "赛事资讯")));
    }

    /** The poller sleeps on its own thread, so the sleep must take real time here. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class, RealSleepClock.class})
    public void aLiveCompetitionShowsTheSelectedDaysFeed() throws Exception {
        // Each app_live entry becomes a day. The first, in progress, shows its players, blinds and
        // score, and its wapurl plus /0 is the feed it asks for.
        api.put("/app/match/33", json("{'type':'51','data':{'id':'33','title':'Final day','app_live':["
                + "{'name':'Day 1','match_state':'进行中','player':'58','blind':'2k/4k','score':'90k','wapurl':'" + H + "live/33/1'},"
                + "{'name':'Day 2','match_state':'未开始','wapurl':'" + H + "live/33/2'}]}}"));
        api.put("/live/33/1/0", json("{'live':{'state':'1'},'data':["
                + "{'id':'9','username':'Reporter','body':'Ann doubles up'},{'id':'8','username':'Reporter','body':'Bob busts'}]}"));
        Activity match = link(H + "app/match/33");
        try {
            List<String> shown = AppDriver.texts(match);
            assertTrue(shown.toString(), shown.containsAll(asList("Final day", "比赛状态：进行中", "58", "2k/4k", "90k", "Day 1")));
            // The feed is read from the activity's liveFragment view.
            ListView feed = (ListView) ((CompetitionActivity) match).liveFragment.getView().findViewById(R.id.content);
            until(() -> plain(feed).getCount() == 2);
            assertEquals(asList("Reporter", "Ann doubles up"), texts(plain(feed).getView(0, null, feed)));
            // The feed request carries direction=1 besides the version and channel.
            assertEquals("direction=1", query("/live/33/1/0"));
        } finally {
            match.finish(); // paused, its poller stops
            // Lets the finish run before the next test.
            app.settle(0);
        }
    }

    @Test
    public void theLiveListPutsNewerPostsOnTopAndShowsTheirPictures() throws Exception {
        loggedIn();
        app.launch();
        String live = path(DPConfig.LiveList);
        // First page with ids 9 and 8. The next poll then asks for the page after the highest id,
        // 9.
        api.put(live + "/0", json("{'data':[{'id':'9','username':'Reporter','title':'Chip count','body':'Ann leads'},"
                + "{'id':'8','username':'Reporter','body':'Bob busts','imgs':{'pimg':'" + H + "p/8.jpg'}}]}"));
        // Only this later page adds a post, with id 10.
        api.put(live + "/9", json("{'data':[{'id':'10','username':'Reporter','body':'Break'}]}"));
        Activity screen = app.click(R.id.zhibo);
        assertTrue(screen instanceof LiveActivity);
        ListView feed = rows(screen, R.id.content, 2);
        assertEquals(asList("Reporter", "Chip count", "Ann leads"), texts(plain(feed).getView(0, null, feed)));
        assertEquals("direction=1", query(live + "/0"));

        // Ten seconds of settling lets the poller fire. The new post then sits at index 0, so
        // newer posts go on top.
        app.settle(10000);
        until(() -> plain(feed).getCount() == 3);
        assertEquals("10", ((LiveFragment.MyAdapter) plain(feed)).mItemList.get(0).id);
        assertEquals("direction=1", query(live + "/9"));

        ((ViewGroup) plain(feed).getView(2, null, feed).findViewById(R.id.imageLayout)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClubImageDialog);
    }

    @Test
    public void aLiveRoomLinkInAWebPageOpensTheLivePage() throws Exception {
        api.put("/app/club/4", json(KING));
        Activity club = link(H + "app/club/4");
        ((ViewPager) club.findViewById(R.id.pager)).setCurrentItem(1);
        app.settle(500);
        // Only the web view that is currently shown is taken.
        DpWebView page = shownWebView(club.getWindow().getDecorView());
        assertEquals(H + "club/4/rcd", shadowOf(page.getView()).getLastLoadedUrl());
        // the page's script calls dpjsobject.url_show(url)
        Object bridge = shadowOf(page.getView()).getJavascriptInterface("dpjsobject");
        Method urlShow = bridge.getClass().getMethod("url_show", String.class);
        // setAccessible lets the reflective call run even when the bridge's class is not public.
        urlShow.setAccessible(true);
        urlShow.invoke(bridge, H + "live/room/1");
        // The bridge starts the live page with the address passed in, under the live-room title.
        Activity room = app.follow();
        assertTrue(room instanceof LiveNewPageActivity);
        assertEquals("直播间", ((TextView) room.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(H + "live/room/1", shadowOf(((DpWebView) room.findViewById(R.id.webview)).getView()).getLastLoadedUrl());
    }

    private static DpWebView shownWebView(View view) {
        // Depth-first in child order, returning the first DpWebView that is shown, or null.
        if (view instanceof DpWebView && view.isShown()) {
            return (DpWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DpWebView found = shownWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity event(String path, String document) throws Exception {
        api.put(path, json(document));
        // H plus the path without its leading slash gives an address whose path is the registered
        // one.
        return app.open(new Intent(app.app, EventActivity.class).putExtra("url", H + path.substring(1)));
    }

    @Test
    public void anEventShowsItsPageAndJoinsThroughTheRegistrationPage() throws Exception {
        api.put("/app/act/5", json(EVENT));
        Activity event = link(H + "app/act/5");
        assertTrue(event instanceof EventActivity);
        TextView title = (TextView) event.findViewById(R.id.title);
        until(() -> title.getText().length() > 0);
        assertEquals("Spring freeroll", title.getText().toString());
        // The event content is loaded as data, with its images restyled to fit the width.
        assertTrue(shadowOf(((DpWebView) event.findViewById(R.id.webview)).getView()).getLastLoadDataWithBaseURL().data
                .contains("style=\"max-width:100%;height:auto;\""));
        TextView join = (TextView) event.findViewById(R.id.btn_join);
        assertEquals("立即报名", join.getText().toString());
        assertTrue(join.isEnabled());

        // While logged out, the join button opens login.
        join.performClick();
        assertTrue(app.follow() instanceof LoginActivity);
        loggedIn();
        DPCache.putPrivateData("userid", "7");
        event.findViewById(R.id.btn_join).performClick();
        Activity register = app.follow();
        assertTrue(register instanceof VIPPlatformH5Activity);
        // The registration page gets userid and the app's version string appended as its query.
        assertEquals(H + "act/join?userid=7&ver=" + app.app.getString(R.string.version),
                register.getIntent().getStringExtra("weburl"));
    }

    @Test
    public void anEventAlreadyJoinedOrClosedOrMissing() throws Exception {
        // An is_register value of 1 disables the join button.
        View joined = event("/app/act/6", EVENT.replace("'is_register':0", "'is_register':1")).findViewById(R.id.btn_join);
        until(() -> !joined.isEnabled());
        assertFalse(joined.isEnabled());

        // Only the content's numeric status is replaced, since the outer one is quoted as '1'. A
        // status of 0 hides the button.
        View closed = event("/app/act/7", EVENT.replace("'status':1", "'status':0")).findViewById(R.id.btn_join);
        until(() -> closed.getVisibility() == View.GONE);
        assertEquals(View.GONE, closed.getVisibility());

        // No answer exists for this path, so the screen finishes with an error toast.
        Activity missing = app.open(new Intent(app.app, EventActivity.class).putExtra("url", H + "app/act/8"));
        until(missing::isFinishing);
        assertTrue(missing.isFinishing());
        assertEquals("发生错误 网络访问失败", ShadowToast.getTextOfLatestToast());
    }
}
