/*
 * Exercises the app's HTTP helpers against the stubbed server. Each test starts a GET or POST with
 * the keep listener, which stores the result in got, then waitForAnswer settles until got is set.
 * The tests check the code, the body, the query string or the request method, and one checks that
 * a userkey cookie from the server leaves the user logged in.
 */
package com.torrerel.dipaihttp;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.AppTestBase;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClHttpTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so got starts out null every time.
     */
    private ClHttpResult got;

    private final ClHttpTool.HttpAsynListener keep = new ClHttpTool.HttpAsynListener() {
        @Override
        public void httpGetFinish(ClHttpResult result) {
            got = result;
        }
    };

    private void waitForAnswer() {
        // Settles 100 ms at a time, up to 100 rounds or 10,000 ms in total, and stops as soon as
        // got is set; if no answer comes, got stays null.
        for (int i = 0; i < 100 && got == null; i++) {
            app.settle(100);
        }
    }

    @Test
    public void getAddsVersionAndChannelAndHandsOnTheAnswer() {
        // The query is then expected to carry ver, taken from the version string, and channel=100.
        DPApplication.init();
        api.put("/app/my", "{\"state\":\"1\"}");
        ClHttpGet.httpGet(DPConfig.GetUserInfo, keep);
        waitForAnswer();
        assertEquals(200, got.getCode());
        assertEquals("{\"state\":\"1\"}", got.getResult());
        String query = api.last("/app/my").query;
        assertTrue(query, query.contains("ver=" + app.app.getString(R.string.version)));
        assertTrue(query, query.contains("channel=100"));
    }

    @Test
    public void aPathTheServerLacksReachesTheListenerAs404WithTheToast() {
        // There is no stub for this path, so the listener still receives the answer, with code
        // 404, along with the failure toast.
        ClHttpGet.httpGet(DPConfig.GetUserInfo, keep);
        waitForAnswer();
        assertEquals(404, got.getCode());
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postSendsItsFormFields() {
        api.put("/app/add_comment", "{\"state\":\"1\"}");
        Map<String, String> form = new HashMap<String, String>();
        form.put("content", "nice hand");
        ClHttpPost.httPost(DPConfig.PostComment, form, keep);
        waitForAnswer();
        assertEquals(200, got.getCode());
        assertEquals("POST", api.last("/app/add_comment").method);
        String body = api.last("/app/add_comment").body;
        assertTrue(body, body.contains("name=\"content\"") && body.contains("nice hand"));
    }

    @Test
    public void theLoginCookieFromTheServerMakesTheUserLoggedIn() {
        assertFalse(PublicMethods.isUserLogin());
        // The third argument is a response header, and its userkey cookie is what turns
        // isUserLogin from false to true.
        api.put("/app/login", "{\"state\":\"1\"}", "Set-Cookie: userkey=u1; Path=/");
        ClHttpGet.httpGet(DPConfig.LoginByPhoneNumber, keep);
        waitForAnswer();
        assertTrue(PublicMethods.isUserLogin());
    }
}
