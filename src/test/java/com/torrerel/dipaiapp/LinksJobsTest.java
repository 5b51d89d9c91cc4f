/*
 * Drives LoadingActivity with one link whose answer the stub API returns, and checks which screen
 * it starts next. openLink stores the answer under the link's path, opens LoadingActivity with the
 * link as its linkurl extra, and nextStarted polls the shadow application for the started intent.
 * The tests cover the type-to-screen mapping, the record and browser types, states 99 and 96, and
 * the error screens with their retry. The static LoadingActivity.isLoading flag is cleared before
 * and after each test, so one test's loading state cannot carry into the next.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Intent;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.VIPActivity.VIPBuyGoodsActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPCenterActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPH5Activity;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link opens LoadingActivity, which opens the screen for the answer's type, or ErrorActivity. */
public class LinksJobsTest extends AppTestBase {

    /**
     * The stubbed answer for this link is stored under /app/link/7, and the screens that take a
     * url extra are expected to receive this exact string.
     */
    private static final String PAGE = DPConfig.host + "app/link/7";

    @Before
    @After
    public void noLoadingLeft() {
        // Robolectric finishes an activity without destroying it, so the static flag that
        // onDestroy clears would stay set for the tests that follow.
        LoadingActivity.isLoading = false;
    }

    /** Opens the link as OnClickToJump does and returns the intent of the screen the app starts. */
    private Intent openLink(String answer) throws Exception {
        // With a null answer nothing is stored, which the failed-answer test relies on.
        if (answer != null) {
            api.put("/app/link/7", answer);
        }
        // The spaces around the link are there because the url extras asserted later must equal
        // PAGE without them.
        app.open(new Intent(app.app, LoadingActivity.class).putExtra("linkurl", " " + PAGE + " "));
        return nextStarted();
    }

    private Intent nextStarted() {
        Intent next = null;
        // Up to 100 rounds of settle(50), stopping at the first started intent; if none appears
        // the assert below fails with "nothing opened".
        for (int i = 0; i < 100 && next == null; i++) {
            app.settle(50);
            next = shadowOf(app.app).getNextStartedActivity();
        }
        assertNotNull("nothing opened", next);
        return next;
    }

    @Test
    public void eachTypeOpensItsScreenWithTheAnswer() throws Exception {
        // A LinkedHashMap keeps the listed order, so a failure names the first wrong type in that
        // order; types 2 and 4 open the same screen.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("2", NewsArticleActivity.class);
        screens.put("4", NewsArticleActivity.class);
        screens.put("10", AlbumMoreActivity.class);
        screens.put("11", VideoPlayActivity2.class);
        screens.put("12", NewsCardetial.class);
        screens.put("18", TopicActivity.class);
        screens.put("20", VIPCenterActivity.class);
        screens.put("21", AssemblyActivity.class);
        screens.put("40", VIPBuyGoodsActivity.class);
        screens.put("51", CompetitionActivity.class);
        screens.put("62", EventActivity.class);
        screens.put("81", ClubActivity.class);
        screens.put("101", AlbumActivity.class);
        screens.put("151", GalaxyHomeActivity.class);
        screens.put("153", PokerActivity.class);
        screens.put("155", QandAActivity.class);
        screens.put("156", QandADtlActivity2.class);
        screens.put("171", ForumActivity.class);
        screens.put("172", PostActivity.class);
        screens.put("201", VIPH5Activity.class);
        for (Map.Entry<String, Class<? extends Activity>> type : screens.entrySet()) {
            // Each answer has state 1 and an id in data, and the whole JSON string must arrive
            // unchanged as the result extra.
            String answer = "{\"state\":\"1\",\"type\":\"" + type.getKey() + "\",\"data\":{\"id\":\"3\"}}";
            Intent opened = openLink(answer);
            assertEquals(type.getKey(), type.getValue().getName(), opened.getComponent().getClassName());
            assertEquals(type.getKey(), answer, opened.getStringExtra("result"));
            // LoadingActivity finishes itself once it has dispatched the link.
            assertTrue(app.current.isFinishing());
            // Only one screen per link: the second dispatch that follows in onCreate opens nothing.
            assertNull(shadowOf(app.app).getNextStartedActivity());
        }
    }

    @Test
    public void aRecordLinkOpensTheRecordAndABrowserLinkTheBrowser() throws Exception {
        // Type 37 opens NewsCardetial_two with the link itself as its url, not the url_view from
        // the answer.
        Intent record = openLink("{\"type\":\"37\",\"data\":{\"type\":\"37\",\"url_view\":\"http://app-api.example/app/card/5\"}}");
        assertEquals(NewsCardetial_two.class.getName(), record.getComponent().getClassName());
        assertEquals(PAGE, record.getStringExtra("url"));

        // Type 202 hands the answer's url to an ACTION_VIEW intent instead of an app screen.
        Intent browser = openLink("{\"type\":\"202\",\"url\":\"http://site.example/a\"}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://site.example/a", browser.getDataString());
    }

    @Test
    public void state99Or96OpensTheWebCollectionWhateverTheType() throws Exception {
        for (String state : new String[]{"99", "96"}) {
            // The answer has no data field; the state alone picks the screen.
            String answer = "{\"state\":\"" + state + "\",\"type\":\"2\"}";
            Intent opened = openLink(answer);
            assertEquals(AssemblyActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(answer, opened.getStringExtra("result"));
            assertEquals(PAGE, opened.getStringExtra("url"));
        }
    }

    @Test
    public void anUnparsableAnswerShowsTheErrorScreenWhoseRetryLoadsThePageAgain() throws Exception {
        Intent error = openLink("<html>oops</html>");
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        // The error intent is opened as a live activity so its texts and retry view can be
        // checked.
        Activity screen = app.open(error);
        assertTrue(AppDriver.texts(screen).contains("加载失败,点击屏幕重试"));

        api.put("/app/link/7", "{\"state\":\"1\",\"type\":\"18\"}");
        // Number of requests before the retry tap, so the retry's request is found at index asked.
        int asked = api.sent().size();
        screen.findViewById(R.id.layout_error).performClick();
        Intent opened = nextStarted();
        assertEquals(asked + 1, api.sent().size());
        assertEquals("/app/link/7", api.sent().get(asked).path);
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra("url"));
        // The screen opened through the retry gets iserror set to true.
        assertTrue(opened.getBooleanExtra("iserror", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedOrTypelessAnswerShowsItsErrorState() throws Exception {
        // Nothing stored: the server answers 404.
        Activity failed = app.open(openLink(null));
        assertTrue(AppDriver.texts(failed).contains("网络不给力,点击屏幕重试"));
        // The error layout stays enabled, so a tap can retry.
        assertTrue(failed.findViewById(R.id.layout_error).isEnabled());

        // A type that matches no screen shows the load-failure message, not the one shown for the
        // 404.
        Activity typeless = app.open(openLink("{\"state\":\"1\",\"type\":\"x\"}"));
        assertTrue(AppDriver.texts(typeless).contains("加载失败,点击屏幕重试"));
    }
}
