package com.torrerel.dipaiapp;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.ui.PhotoSelectorActivity;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.ApiStandIn;
import com.torrerel.apistub.AppDriver;
import com.torrerel.fragment.CircleFragment;
import com.torrerel.fragment.ForumsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's sections and posts, reading, writing and replying, my posts and the replies I got. */
public class ForumJobsTest extends AppTestBase {

    /**
     * Section 2 holds posts 7 and 5, and only post 7 carries a wapurl. Since 5 is the last id, the
     * section's next page is registered at "/app/forum/list/2/5".
     */
    private static final String SECTION = "{\"state\":\"1\",\"type\":\"171\",\"forum_section\":\"自由讨论区\",\"forum_section_id\":\"2\","
            + "\"data\":[{\"id\":\"7\",\"title\":\"River bluff\",\"username\":\"Bob\",\"comment\":\"2\",\"wapurl\":\"" + DPConfig.host + "app/forum/view/7\"},"
            + "{\"id\":\"5\",\"title\":\"Deep stacks\",\"username\":\"Cid\",\"comment\":\"0\"}]}";
    /**
     * Post 7 has two image addresses and two comments: 31, and 32, which quotes 31. The page of
     * comments after them is registered at ".../comment/7/32", keyed by the last comment id.
     */
    private static final String POST = "{\"state\":\"1\",\"type\":\"172\",\"data\":{\"id\":\"7\",\"title\":\"River bluff\","
            + "\"content\":\"I shoved the river\",\"username\":\"Bob\",\"imgs\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"],"
            + "\"comment\":[{\"comment_id\":\"31\",\"username\":\"Cid\",\"content\":\"Nice\"},"
            + "{\"comment_id\":\"32\",\"username\":\"Dan\",\"content\":\"Lucky\",\"reply\":{\"username\":\"Cid\",\"content\":\"Nice\"}}]}}";

    @Before
    public void appStarted() {
        // The application setup runs before each test, as it would at the app's start.
        DPApplication.init();
        // A LoadingActivity an earlier test left open would keep OnClickToJump dropping every tap.
        LoadingActivity.isLoading = false;
    }

    /**
     * Hosts a top-level fragment that no screen of the app hosts, the way the main screen hosts its
     * tabs (cache opened, storage allowed).
     */
    private FragmentActivity host(Fragment fragment) {
        // Grants storage, builds a started FragmentActivity, sets its screen rate from the design
        // width and opens the cache on it. commitNow adds the fragment at once, so its views can
        // be found as soon as this returns.
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CVTD.setScreenRate(screen, DPConfig.designSizeWidth);
        DPCache.initialize(screen);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return screen;
    }

    /** Lets time pass until the condition holds; background answers get real time meanwhile. */
    private void until(BooleanSupplier done) {
        // At most 400 turns of 50 ms, which is 20 s of settle time. A timeout does not fail here,
        // so tests assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            app.settle(50);
        }
    }

    /** Follows what the app opens, through LoadingActivity's wait for its link, to the screen that shows it. */
    private Activity next() throws Exception {
        // The first turn always follows the started screen. Up to two more turns follow only while
        // the screen reached is a LoadingActivity. For example, LoadingActivity followed by
        // ForumActivity takes two turns. Each turn waits until a started screen is pending.
        Activity screen = app.current;
        for (int i = 0; i < 3 && (i == 0 || screen instanceof LoadingActivity); i++) {
            until(() -> shadowOf(app.app).peekNextStartedActivity() != null);
            screen = app.follow();
        }
        return screen;
    }

    /** Opens a link as OnClickToJump does and follows it to the screen for the answer. */
    private Activity link(String path, String answer) throws Exception {
        // Registers the answer, then gives LoadingActivity the host plus the path without its
        // leading slash, so "/app/forum/view/7" becomes host + "app/forum/view/7".
        api.put(path, answer);
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", DPConfig.host + path.substring(1)));
        return next();
    }

    /** The texts of each row the adapter gives, as the list would show them. */
    private static List<String> rows(AbsListView list) {
        // Builds each row anew with getView(i, null, list) and gathers its texts, so the result
        // does not depend on which rows are on screen. Header and footer rows are included
        // whenever the adapter wraps them.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(AppDriver.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** The rows of a list's own adapter, without its header and footer. */
    private static int items(AbsListView list) {
        // Unwraps a HeaderViewListAdapter so that header and footer rows are not counted.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system does. */
    private static void returnResult(Activity from, Activity to) {
        // Passes the finished screen's own intent as the request, with its result code and result
        // intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Counts the recorded requests whose path equals the given one exactly.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStandIn.Sent sent : api.sent()) {
            n += sent.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void forumHomeShowsSectionsAndHotPostsAndASectionOpensItsPosts() throws Exception {
        // The hot list and the sections come in one document at "/app/forum"; each section's
        // wapurl is the link that tapping it opens.
        api.put("/app/forum", "{\"hot\":[{\"id\":\"7\",\"title\":\"River bluff\",\"username\":\"Bob\",\"comment\":\"2\"},"
                + "{\"id\":\"8\",\"title\":\"Cash game\",\"username\":\"Eve\",\"comment\":\"1\"}],"
                + "\"section\":[{\"id\":\"2\",\"name\":\"自由讨论区\",\"wapurl\":\"" + DPConfig.host + "app/forum/list/2\"},"
                + "{\"id\":\"3\",\"name\":\"玩家交易区\",\"wapurl\":\"" + DPConfig.host + "app/forum/list/3\"}]}");
        FragmentActivity home = host(ForumsFragment.newInstance());
        GridView sections = (GridView) home.findViewById(R.id.gridView1);
        until(() -> items(sections) == 2);
        assertEquals("[自由讨论区, 玩家交易区]", rows(sections).toString());
        List<String> hot = rows((ListView) home.findViewById(R.id.content));
        assertTrue(hot.toString(), hot.containsAll(Arrays.asList("River bluff", "Bob", "Cash game", "Eve")));

        api.put("/app/forum/list/2", SECTION);
        api.put("/app/forum/list/2/5", "{\"state\":\"1\",\"data\":[{\"id\":\"4\",\"title\":\"Older post\"}]}");
        // Tapping section 0 opens its wapurl through LoadingActivity, so next() is needed to reach
        // ForumActivity.
        sections.getAdapter().getView(0, null, sections).performClick();
        ForumActivity forum = (ForumActivity) next();
        assertTrue(AppDriver.texts(forum).contains("自由讨论区"));
        // At its end the list asks for the page after the last post shown (id 5).
        until(() -> forum.adapter.getCount() == 3);
        // Three posts: two from the first page and one from the page after id 5.
        List<String> posts = rows(forum.listView);
        assertTrue(posts.toString(), posts.containsAll(Arrays.asList("River bluff", "Deep stacks", "Older post")));
    }

    @Test
    public void circleFeedShowsPostsAndReplies() throws Exception {
        // One row of type 0 (a post with a comment count) and one of type 1 (a reply quoting Bob).
        // The count is shown as "2评论".
        api.put("/app/circle/list/0", "{\"state\":\"1\",\"page\":\"2\",\"data\":["
                + "{\"type\":\"0\",\"username\":\"Bob\",\"title\":\"River bluff\",\"comment\":\"2\"},"
                + "{\"type\":\"1\",\"username\":\"Cid\",\"content\":\"Nice\",\"reply\":{\"username\":\"Bob\",\"content\":\"I shoved\"}}]}");
        ListView list = (ListView) host(CircleFragment.newInstance()).findViewById(R.id.content);
        until(() -> items(list) == 2);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("River bluff", "2评论", "Nice", "I shoved")));
    }

    @Test
    public void readAPostWithItsRepliesAndTheNextPage() throws Exception {
        // The next page of comments after 32, which adds comment 33 from Eve.
        api.put("/app/forum/comment/7/32", "{\"state\":\"1\",\"data\":[{\"comment_id\":\"33\",\"username\":\"Eve\",\"content\":\"Later\"}]}");
        PostActivity post = (PostActivity) link("/app/forum/view/7", POST);
        // Four adapter rows: the reply bar followed by comments 31, 32 and 33.
        until(() -> post.adapter.getCount() == 4);
        List<String> texts = AppDriver.texts(post.HeaderView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bob", "River bluff", "I shoved the river")));
        // One view in imagelayout for each address in "imgs".
        assertEquals(2, ((ViewGroup) post.HeaderView.findViewById(R.id.imagelayout)).getChildCount());
        List<String> rows = rows(post.listView);
        // Row 0 of the adapter is the reply bar; floors count from 2, the post being the first.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Nice", "2楼", "Lucky", "3楼", "Later", "4楼")));
        // Row 2 is comment 32, and its reply nickname is Cid, the user it quotes.
        assertEquals("Cid", ((TextView) post.adapter.getView(2, null, post.listView).findViewById(R.id.replynickname)).getText().toString());
    }

    @Test
    public void writeAPostWithTextAndTwoPickedPhotos() throws Exception {
        loggedIn();
        // Two three-byte files in the cache folder act as the device's photos.
        File[] photos = {new File(app.app.getCacheDir(), "a.jpg"), new File(app.app.getCacheDir(), "b.jpg")};
        for (File photo : photos) {
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
        }
        Images.paths = new String[]{photos[0].getPath(), photos[1].getPath()};
        // Registers Images under the "media" authority, the one MediaStore uses, so that the
        // picker's query reaches it.
        Robolectric.setupContentProvider(Images.class, "media");
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        ForumActivity forum = (ForumActivity) link("/app/forum/list/2", SECTION);
        EditPostActivity edit = (EditPostActivity) app.click(R.id.editpost);
        PhotoSelectorActivity picker = (PhotoSelectorActivity) app.click(R.id.imageView1);
        // The picker's list and OK button are found by position in the view tree: the list is the
        // first child of the content's first child, and the button is the list's next sibling.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        Button ok = (Button) ((ViewGroup) list.getParent()).getChildAt(1);
        ok.performClick();
        // Picking ends with a result, and handing it to the editor gives its adapter one entry per
        // photo.
        returnResult(picker, edit);
        assertEquals(2, edit.adapter.getCount());

        api.put("/app/add/forum/2", "{\"state\":\"1\"}");
        ((EditText) edit.findViewById(R.id.title)).setText("My first post");
        ((EditText) edit.findViewById(R.id.content)).setText("Hello table");
        edit.findViewById(R.id.commit).performClick();
        until(edit::isFinishing);
        String body = api.last("/app/add/forum/2").body;
        // Each photo goes in its own part, myfile0 and myfile1, under its own file name.
        assertTrue(body, body.contains("My first post") && body.contains("Hello table")
                && body.contains("name=\"myfile0\"; filename=\"a.jpg\"") && body.contains("name=\"myfile1\"; filename=\"b.jpg\""));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // The forum reloads its first page when the editor reports the post sent.
        returnResult(edit, forum);
        // The request for page 0 of section 2 shows that the forum list was loaded again.
        until(() -> api.last("/app/forum/list/2/0") != null);
        assertNotNull(api.last("/app/forum/list/2/0"));
    }

    @Test
    public void aTitleUnderThreeCharactersIsRefusedAndARefusedPostKeepsTheEditorOpen() throws Exception {
        Activity forum = link("/app/forum/list/2", SECTION);
        // Without a login, the write button opens LoginActivity.
        assertTrue("writing needs a login", app.click(R.id.editpost) instanceof LoginActivity);

        loggedIn();
        forum.findViewById(R.id.editpost).performClick();
        EditPostActivity edit = (EditPostActivity) app.follow();
        ((EditText) edit.findViewById(R.id.title)).setText("ab");
        edit.findViewById(R.id.commit).performClick();
        // A two-character title is refused before any request is sent.
        assertEquals("标题不能少于三个字符", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("/app/add/forum/2"));

        api.put("/app/add/forum/2", "{\"state\":\"0\",\"content\":\"标题重复\"}");
        ((EditText) edit.findViewById(R.id.title)).setText("abc");
        edit.findViewById(R.id.commit).performClick();
        // Waiting for commit to be enabled again marks the refused answer as handled. Its
        // "content" message is shown, and the editor stays open.
        until(() -> edit.findViewById(R.id.commit).isEnabled());
        assertEquals("标题重复", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing() && edit.findViewById(R.id.commit).isEnabled());
    }

    @Test
    public void replyToThePostAndToAFloor() throws Exception {
        loggedIn();
        PostActivity post = (PostActivity) link("/app/forum/view/7", POST);
        api.put("/app/forum/add/comment", "{\"state\":\"1\"}");

        // A reply to the post itself comes from the reply button on the post screen.
        EditPostReplyActivity reply = (EditPostReplyActivity) app.click(R.id.replypost);
        ((EditText) reply.findViewById(R.id.content)).setText("Well played");
        reply.findViewById(R.id.commit).performClick();
        until(reply::isFinishing);
        String body = api.last("/app/forum/add/comment").body;
        // With DOTALL, the body must have an "id" part whose value line is 7, followed later by a
        // "types" part whose value line is 0, which marks a reply to the post itself.
        assertTrue(body, body.contains("Well played") && body.matches("(?s).*name=\"id\".*\\s7\\s.*name=\"types\".*\\s0\\s.*"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reply.isFinishing());
        returnResult(reply, post);
        // The post is requested again after the reply screen returns its result.
        until(() -> count("/app/forum/view/7") == 2);
        assertEquals("the post reloads", 2, count("/app/forum/view/7"));

        // The reply button of floor 2 (Cid's comment 31) answers that floor.
        post.adapter.getView(1, null, post.listView).findViewById(R.id.img_reply).performClick();
        EditPostReplyActivity floor = (EditPostReplyActivity) app.follow();
        // The hint names the author of the floor being answered.
        assertEquals("回复 Cid", ((EditText) floor.findViewById(R.id.content)).getHint().toString());
        ((EditText) floor.findViewById(R.id.content)).setText("Thanks");
        floor.findViewById(R.id.commit).performClick();
        until(floor::isFinishing);
        body = api.last("/app/forum/add/comment").body;
        // A floor reply sends that comment's id, 31, as "types".
        assertTrue(body, body.contains("Thanks") && body.matches("(?s).*name=\"types\".*\\s31\\s.*"));
    }

    @Test
    public void anEmptyReplyIsRefusedAndARefusedAnswerShowsItsMessage() throws Exception {
        loggedIn();
        link("/app/forum/view/7", POST);
        EditPostReplyActivity reply = (EditPostReplyActivity) app.click(R.id.replypost);
        // An empty reply shows a toast and sends nothing.
        reply.findViewById(R.id.commit).performClick();
        assertEquals("请编辑内容", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("/app/forum/add/comment"));

        api.put("/app/forum/add/comment", "{\"state\":\"0\"}");
        ((EditText) reply.findViewById(R.id.content)).setText("Hi");
        reply.findViewById(R.id.commit).performClick();
        // A state-0 answer without a message shows the generic failure toast, and the editor stays
        // open.
        until(() -> reply.findViewById(R.id.commit).isEnabled());
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!reply.isFinishing());
    }

    /** The main screen's Me tab, logged in as user 42. */
    private Activity meTab() throws Exception {
        // Logged in, with "/app/my" giving user id 42. If the launch does not land on
        // FragmentTabsPager, next() follows the screens it starts. The Me tab is then tapped, and
        // the wait lasts until 42 is in the private cache, since the tests' paths are built from
        // that id.
        loggedIn();
        api.put("/app/my", "{\"state\":\"1\",\"grade\":\"2\",\"message_num\":\"0\",\"v_great\":\"0\",\"row\":\"1\",\"follow\":\"2\","
                + "\"brand_num\":\"3\",\"sum_integral\":\"10\",\"userid\":\"42\",\"username\":\"Ann\",\"face\":\"\",\"binding\":\"0\","
                + "\"max_face\":\"\",\"phone\":\"1\",\"comment_num\":\"2\",\"qa_num\":\"0\"}");
        Activity main = app.launch() instanceof FragmentTabsPager ? app.current : next();
        main.findViewById(R.id.tab_mine).performClick();
        until(() -> DPCache.getPrivateData("userid").equals("42"));
        return main;
    }

    @Test
    public void myPostsAndMyReplies() throws Exception {
        // Both lists are registered for user 42, page 0.
        api.put("/app/my/forum/42/0", "{\"state\":\"1\",\"data\":[{\"id\":\"7\",\"title\":\"River bluff\"},{\"id\":\"8\",\"title\":\"Cash game\"}]}");
        api.put("/app/my/reply/42/0", "{\"state\":\"1\",\"data\":[{\"comment_id\":\"31\",\"username\":\"Ann\",\"content\":\"Nice\","
                + "\"reply\":{\"username\":\"Bob\",\"content\":\"I shoved\"}},{\"comment_id\":\"33\",\"username\":\"Ann\",\"content\":\"Agree\"}]}");
        meTab().findViewById(R.id.wodetiezilayout).performClick();
        MyPostActivity mine = (MyPostActivity) app.follow();
        // Fragment 0 holds my posts and fragment 1 my replies; each shows its list under
        // R.id.content.
        List<Fragment> pages = mine.getSupportFragmentManager().getFragments();
        ListView postList = (ListView) pages.get(0).getView().findViewById(R.id.content);
        ListView replyList = (ListView) pages.get(1).getView().findViewById(R.id.content);
        until(() -> items(postList) == 2 && items(replyList) == 2);
        List<String> posts = rows(postList);
        List<String> replies = rows(replyList);
        assertTrue(posts.toString(), posts.containsAll(Arrays.asList("River bluff", "Cash game")));
        assertTrue(replies.toString(), replies.containsAll(Arrays.asList("Nice", "Bob", "I shoved", "Agree")));
    }

    @Test
    public void repliesReceivedAndTheirNextPage() throws Exception {
        // Type 0 is labelled as a reply to a post and type 3 as a reply to a question. The next
        // page, registered after the last id 52, is empty.
        api.put("/app/my/comment/0", "{\"state\":\"1\",\"data\":[{\"id\":\"51\",\"type\":\"0\",\"p_title\":\"River bluff\",\"content\":\"Nice\",\"username\":\"Cid\"},"
                + "{\"id\":\"52\",\"type\":\"3\",\"p_title\":\"Fold?\",\"content\":\"Yes\",\"username\":\"Dan\"}]}");
        api.put("/app/my/comment/52", "{\"state\":\"1\",\"data\":[]}");
        meTab().findViewById(R.id.shoudaopinglunlayout).performClick();
        ReceivedReplyActivity received = (ReceivedReplyActivity) app.follow();
        until(() -> api.last("/app/my/comment/52") != null);
        List<String> rows = rows(received.listView);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Cid", "回复了你的帖子:  River bluff", "Nice", "回复了你的问题:  Fold?", "Yes")));
        // At the end of the list the next page is asked after the last reply's id.
        assertEquals(2, received.adapter.getCount());
        assertNotNull(api.last("/app/my/comment/52"));
    }

    /** The device's MediaStore images, as the photo picker queries them. */
    public static class Images extends ContentProvider {
        /**
         * A static field that tests set before the provider is registered. It is not reset between
         * tests, and the empty default gives a cursor with no rows.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order, and returns one DATA row for each
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * onCreate returns true so that the provider can be used; the other operations change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
