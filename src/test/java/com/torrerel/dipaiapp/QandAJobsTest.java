package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.ApiStandIn;
import com.torrerel.apistub.AppDriver;
import com.torrerel.fragment.QandAFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A home with its new and hot lists, asking, a question with its answers, likes and deletes, my questions. */
public class QandAJobsTest extends AppTestBase {

    /**
     * Builds one Q&A record. The id goes into both `"id"` and the url, so `question("61", ...)`
     * points at `app/starask/vite/61`, the same path the detail tests open. Every record has asker
     * 50 and answerer 9, and its like count of 4 is why the like tests expect 5.
     */
    private static String question(String id, String ask, String answer) {
        return "{\"id\":\"" + id + "\",\"userid\":\"50\",\"username\":\"Bob\",\"ask\":\"" + ask + "\",\"p_userid\":\"9\",\"p_username\":\"Ann\","
                + "\"answer\":\"" + answer + "\",\"like_num\":\"4\",\"is_like\":\"0\",\"url\":\"" + DPConfig.host + "app/starask/vite/" + id + "\"}";
    }

    /**
     * Answer for host 9's home page, with ask_num 12 (shown as "提问(12)") and two questions, 61 and
     * 62. Tests pass `"1"` where tapping layout_edit opens the editor, and `"0"` where the tap is
     * refused with a toast.
     */
    private static String home(String isAsk) {
        return "{\"state\":\"1\",\"type\":\"155\",\"page\":\"3\",\"data\":{\"info\":{\"userid\":\"9\",\"username\":\"Ann\",\"introduce\":\"Pro\","
                + "\"ask_num\":\"12\",\"answer_num\":\"10\",\"relation\":\"0\",\"is_ask\":\"" + isAsk + "\"},"
                + "\"Qa\":[" + question("61", "How to bluff?", "Rarely") + "," + question("62", "Best hand?", "Aces") + "]}}";
    }

    /**
     * Question 61 with two replies: 71 by userid 42 and 72 by userid 50. A test that stores userid
     * 42 therefore sees 71 as its own reply and 72 as another's.
     */
    private static final String DETAIL = "{\"state\":\"1\",\"type\":\"156\",\"data\":{\"Qa\":" + question("61", "How to bluff?", "Rarely") + ","
            + "\"reply\":[{\"id\":\"71\",\"userid\":\"42\",\"username\":\"Me\",\"content\":\"Agree\",\"zan_num\":\"4\",\"is_like\":\"0\"},"
            + "{\"id\":\"72\",\"userid\":\"50\",\"username\":\"Bob\",\"content\":\"No way\",\"zan_num\":\"2\",\"is_like\":\"1\"}]}}";

    @Before
    public void appStarted() {
        DPApplication.init();
        // A LoadingActivity an earlier test left open would keep OnClickToJump dropping every tap.
        LoadingActivity.isLoading = false;
    }

    /** Lets time pass until the condition holds; background answers get real time meanwhile. */
    private void until(BooleanSupplier done) {
        // The condition is checked before every settle, so a condition that already holds costs
        // nothing. The loop stops after 400 rounds even if the condition never holds, and the
        // caller's assertion then reports the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            app.settle(50);
        }
    }

    /** Follows what the app opens, through LoadingActivity's wait for its link, to the screen that shows it. */
    private Activity next() throws Exception {
        Activity screen = app.current;
        // The first pass always runs; later passes run only while the screen reached is still a
        // `LoadingActivity`, with at most three hops. For example, `link` leaves a
        // `LoadingActivity` current, pass 0 waits for its start and follows it to
        // `QandADtlActivity2`, and the loop ends there.
        for (int i = 0; i < 3 && (i == 0 || screen instanceof LoadingActivity); i++) {
            until(() -> shadowOf(app.app).peekNextStartedActivity() != null);
            screen = app.follow();
        }
        return screen;
    }

    /** Opens a link as OnClickToJump does and follows it to the screen for the answer. */
    private Activity link(String path, String answer) throws Exception {
        // The answer is registered before the screen opens, so the request `LoadingActivity` makes
        // for the link finds it.
        api.put(path, answer);
        // The path's leading slash is dropped after the host, which is the same form `question()`
        // uses for its url; "/app/starask/vite/61" becomes `DPConfig.host` +
        // "app/starask/vite/61".
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", DPConfig.host + path.substring(1)));
        return next();
    }

    /** The rows of a list's own adapter, without its header and footer. */
    private static int items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // `ListView` wraps its adapter in `HeaderViewListAdapter` once a header or footer is
        // added, and that count includes them; unwrapping counts only data rows, so `items(list)
        // == 2` means both records arrived.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** The texts of each row the adapter gives, as the list would show them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Unlike `items`, this walks the outer adapter, so header and footer views are included.
        // Each row is built anew with a null convertView.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(AppDriver.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void homeFromTheHostListShowsNewAndHotQuestions() throws Exception {
        // Only the first host has a userurl, and tapping row 0 follows it. Its follow count 123456
        // is expected on screen as "12.3万", that is 12.3456 ten-thousands cut to one decimal.
        api.put("/app/answer/home/0", "{\"state\":\"1\",\"data\":[{\"id\":\"1\",\"userid\":\"9\",\"introduce\":\"Pro\",\"follow\":\"123456\",\"ask_num\":\"12\","
                + "\"relation\":\"0\",\"userurl\":\"" + DPConfig.host + "app/starask/home/1/9/0\"},{\"id\":\"2\",\"userid\":\"8\",\"introduce\":\"Coach\","
                + "\"follow\":\"7\",\"ask_num\":\"3\",\"relation\":\"1\"}]}");
        api.put("/app/starask/home/1/9/0", home("1"));
        // The hot list is the same host path with 2 in place of 1, here answered with questions 63
        // and 64.
        api.put("/app/starask/home/2/9/0", "{\"state\":\"1\",\"page\":\"4\",\"data\":{\"Qa\":[" + question("63", "Hot one?", "Yes")
                + "," + question("64", "Hot two?", "No") + "]}}");
        // The hosts' list, which no screen of the app hosts: hosted here as the main screen hosts its pages.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CVTD.setScreenRate(screen, DPConfig.designSizeWidth);
        // `commitNow` attaches the fragment at once, so its list is found on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, QandAFragment.newInstance()).commitNow();
        ListView hosts = (ListView) screen.findViewById(R.id.listview);
        until(() -> items(hosts) == 2);
        assertTrue(rows(hosts).toString(), rows(hosts).containsAll(Arrays.asList("Pro", "12.3万", "Coach")));

        // Row 0 is host 9, and its click goes through `LoadingActivity` to `QandAActivity`.
        hosts.getAdapter().getView(0, null, hosts).performClick();
        QandAActivity home = (QandAActivity) next();
        // Requests run one after another: the hot list has been answered once the new list's refresh is asked.
        until(() -> count("/app/starask/home/1/9/0") == 2);
        // The extra settle lets the second answer reach the screen before its texts are read.
        app.settle(100);
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ann问答", "提问(12)", "How to bluff?", "Rarely", "Best hand?")));
        // Switching to the hot tab must replace the new list, which is why "Best hand?" must then
        // be absent.
        home.findViewById(R.id.txt_hot).performClick();
        app.settle(100);
        texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hot one?", "Hot two?")) && !texts.contains("Best hand?"));
    }

    @Test
    public void askAQuestion() throws Exception {
        loggedIn();
        link("/app/starask/home/1/9/0", home("1"));
        // Home was built with is_ask "1", so the tap opens the editor instead of a refusal toast.
        EditQandAActivity edit = (EditQandAActivity) app.click(R.id.layout_edit);
        // Registered only now, so only the commit below can have sent this request.
        api.put("/app/add/starask", "{\"state\":\"1\"}");
        edit.editQA.setText("When to call?");
        edit.findViewById(R.id.commit).performClick();
        until(edit::isFinishing);
        String body = api.last("/app/add/starask").body;
        // The body is a multipart form; `(?s)` lets `.` cross line breaks. The regex needs the
        // user_id field to carry 9, the host from the home answer, before the ask field with the
        // typed text.
        assertTrue(body, body.matches("(?s).*name=\"user_id\".*\\s9\\s.*name=\"ask\".*When to call\\?.*"));
        assertEquals("提问成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aQuestionIsRefusedWhenEmptyOrOver140OrToOneself() throws Exception {
        loggedIn();
        // With is_ask "0" the tap on layout_edit opens nothing and only shows the refusal toast.
        link("/app/starask/home/1/9/0", home("0"));
        app.click(R.id.layout_edit);
        assertEquals("不能向自己提问问题哦!", ShadowToast.getTextOfLatestToast());

        // The editor as a home that takes questions opens it.
        EditQandAActivity edit = (EditQandAActivity) app.open(new Intent(app.app, EditQandAActivity.class)
                .putExtra("from", "0").putExtra("userid", "9"));
        // An empty question is refused before any request.
        edit.findViewById(R.id.commit).performClick();
        assertEquals("请输入您的问题!", ShadowToast.getTextOfLatestToast());
        // 141 characters, one past the 140 limit.
        char[] long141 = new char[141];
        Arrays.fill(long141, 'x');
        edit.editQA.setText(new String(long141));
        edit.findViewById(R.id.commit).performClick();
        assertEquals("最多只能输入140字哦!", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the field stops taking focus once the text is too long.
        assertTrue("typing stops past 140", !edit.editQA.isFocusable());
        // No refused commit reached the API.
        assertNull(api.last("/app/add/starask"));

        // A state of "0" counts as failure: the toast shows and the editor stays open for another
        // try.
        api.put("/app/add/starask", "{\"state\":\"0\"}");
        edit.editQA.setText("Why?");
        edit.findViewById(R.id.commit).performClick();
        until(() -> "提问失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提问失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void readAQuestionWithItsAnswersAndLikeOne() throws Exception {
        loggedIn();
        // 72 is the id of DETAIL's last reply. After the detail loads, the screen requests this
        // path, and the test waits for it so the list is complete before reading rows.
        api.put("/app/starask/vite/61/72", "{\"state\":\"1\",\"data\":{\"reply\":[]}}");
        QandADtlActivity2 detail = (QandADtlActivity2) link("/app/starask/vite/61", DETAIL);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        until(() -> api.last("/app/starask/vite/61/72") != null);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("How to bluff?", "Rarely", "网友回复", "Me", "Agree", "Bob", "No way")));

        api.put("/app/add/zan/27/71", "{\"state\":\"1\"}");
        // Row 0 of the adapter is the question, so row 1 is reply 71, whose id ends the like path.
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.layout_praise).performClick();
        row.findViewById(R.id.layout_praise).performClick(); // a second tap before the answer sends nothing
        // The praise area turning unclickable marks the like as accepted.
        until(() -> !row.findViewById(R.id.layout_praise).isClickable());
        quiet();
        assertNotNull(api.last("/app/add/zan/27/71"));
        // zan_num 4 plus the one like gives 5.
        assertEquals("5", ((TextView) row.findViewById(R.id.praise)).getText().toString());

        // The question itself, at the head of the list, is liked the same way.
        api.put("/app/add/zan/27/61", "{\"state\":\"1\"}");
        // The head row is question 61, with like_num 4 from `question()`.
        android.view.View head = list.getAdapter().getView(0, null, list);
        head.findViewById(R.id.layout_praise).performClick();
        head.findViewById(R.id.layout_praise).performClick();
        until(() -> !head.findViewById(R.id.layout_praise).isClickable());
        quiet();
        assertEquals("5", ((TextView) head.findViewById(R.id.praise)).getText().toString());
    }

    @Test
    public void theReplyMenuDeletesMyReplyAndAnswersAnothers() throws Exception {
        loggedIn();
        // The user's id, as the Me tab keeps it from the server's profile: reply 71 is this user's.
        DPCache.putPrivateData("userid", "42");
        api.put("/app/starask/vite/61/72", "{\"state\":\"1\",\"data\":{\"reply\":[]}}");
        // "/61/0" is the reload path; registering it lets `count` see each reload after a delete
        // or a reply.
        api.put("/app/starask/vite/61/0", DETAIL);
        QandADtlActivity2 detail = (QandADtlActivity2) link("/app/starask/vite/61", DETAIL);
        ListView list = (ListView) detail.findViewById(R.id.listview);

        // The first delete is answered with state 0, so it fails and the row can be tried again.
        api.put("/app/del_comm/71", "{\"state\":\"0\"}");
        // Reply 71 belongs to userid 42, so its menu offers delete.
        assertEquals("删除", menu(list, 1).getText().toString());
        menu(list, 1).performClick();
        until(() -> "删除失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除失败,请重试!", ShadowToast.getTextOfLatestToast());
        api.put("/app/del_comm/71", "{\"state\":\"1\"}");
        menu(list, 1).performClick();
        // A successful delete reloads the question once through "/61/0".
        until(() -> count("/app/starask/vite/61/0") == 1);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("the question reloads", 1, count("/app/starask/vite/61/0"));

        // Another's reply gets "回复", which answers it under this question.
        assertEquals("回复", menu(list, 2).getText().toString());
        // Reply 72 is Bob's, so its action opens the editor to answer it.
        menu(list, 2).performClick();
        EditQandAActivity edit = (EditQandAActivity) app.follow();
        api.put("/app/forum/add/comment", "{\"state\":\"1\"}");
        edit.editQA.setText("Why not?");
        edit.findViewById(R.id.commit).performClick();
        // The successful reply triggers a second reload.
        until(() -> count("/app/starask/vite/61/0") == 2);
        String body = api.last("/app/forum/add/comment").body;
        // The form must carry the question id 61, then the reply id 72 in types, then the text, in
        // that order.
        assertTrue(body, body.matches("(?s).*name=\"id\".*\\s61\\s.*name=\"types\".*\\s72\\s.*Why not\\?.*"));
        assertEquals("回复成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("the question reloads", 2, count("/app/starask/vite/61/0"));
    }

    /**
     * Counts every sent request whose path matches exactly, so repeated reloads of one path add
     * up.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStandIn.Sent sent : api.sent()) {
            n += sent.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** Taps a reply row and returns the first action of the menu it shows. */
    private TextView menu(ListView list, int row) {
        // A fresh row view is built each time, so every call opens a new dialog, and
        // `getLatestDialog` returns that one.
        list.getAdapter().getView(row, null, list).performClick();
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview1);
    }

    @Test
    public void myQuestionsUnansweredAndAnswered() throws Exception {
        loggedIn();
        // The Me tab's profile answer; its userid 42 is what the test later waits for in
        // `DPCache`.
        api.put("/app/my", "{\"state\":\"1\",\"grade\":\"2\",\"message_num\":\"0\",\"v_great\":\"0\",\"row\":\"1\",\"follow\":\"2\","
                + "\"brand_num\":\"3\",\"sum_integral\":\"10\",\"userid\":\"42\",\"username\":\"Me\",\"face\":\"\",\"binding\":\"0\","
                + "\"max_face\":\"\",\"phone\":\"1\",\"comment_num\":\"0\",\"qa_num\":\"1\"}");
        // Page 1 holds the unanswered questions; 81 carries both the asker and the answerer name,
        // so both "Me" and "Ann" appear.
        api.put("/app/my_qa/1/0", "{\"state\":\"1\",\"page\":\"0\",\"data\":[{\"id\":\"81\",\"username\":\"Me\",\"p_username\":\"Ann\",\"ask\":\"Fold AK?\",\"is_ask\":\"0\"},"
                + "{\"id\":\"82\",\"username\":\"Bob\",\"ask\":\"Call 3bet?\",\"is_ask\":\"1\"}]}");
        api.put("/app/my_qa/2/0", "{\"state\":\"1\",\"page\":\"0\",\"data\":[{\"id\":\"83\",\"username\":\"Me\",\"ask\":\"Limp?\"},"
                + "{\"id\":\"84\",\"username\":\"Me\",\"ask\":\"Shove?\"}]}");
        // Launch may land straight on `FragmentTabsPager` or on a screen before it, which `next`
        // then follows.
        Activity main = app.launch() instanceof FragmentTabsPager ? app.current : next();
        main.findViewById(R.id.tab_mine).performClick();
        // Waits until the Me tab has stored userid 42 from "/app/my".
        until(() -> DPCache.getPrivateData("userid").equals("42"));
        main.findViewById(R.id.myquestion).performClick();
        MyQuestionActivity mine = (MyQuestionActivity) app.follow();
        ListView unansweredList = (ListView) mine.findViewById(R.id.listview);
        until(() -> items(unansweredList) == 2);
        List<String> unanswered = rows(unansweredList);
        assertTrue(unanswered.toString(), unanswered.containsAll(Arrays.asList("Me", "Ann", "Fold AK?", "Bob", "Call 3bet?")));

        mine.findViewById(R.id.answered).performClick();
        app.settle(100);
        // The answered list lives in the second fragment of the screen's fragment manager, at
        // index 1.
        ListView answeredList = (ListView) mine.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        until(() -> items(answeredList) == 2);
        List<String> rows = rows(answeredList);
        // The absence of "Fold AK?" shows the answered tab holds page 2's records only.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Limp?", "Shove?")) && !rows.contains("Fold AK?"));
    }
}
