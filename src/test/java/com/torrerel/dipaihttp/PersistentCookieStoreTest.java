/*
 * Checks that a log-in cookie outlives the store object that took it in, and that login state
 * follows it. answer() hands a Set-Cookie header to a CookieManager over a throwaway
 * PersistentCookieStore, as if it came from the log-in URL. freshStoreFor() then reads through
 * another new store, so every check passes only if the cookies were kept beyond the instance that
 * received them.
 */
package com.torrerel.dipaihttp;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.AppTestBase;

import org.junit.Test;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersistentCookieStoreTest extends AppTestBase {

    /** The server's answer to a log-in, taken in by a store made for this one request. */
    private void answer(String setCookie) throws Exception {
        // ACCEPT_ALL lets the header through without a policy check. The store lives only for this
        // call, so later reads can see the cookie only through what it saved.
        new CookieManager(new PersistentCookieStore(app.app), CookiePolicy.ACCEPT_ALL).put(
                URI.create(DPConfig.LoginByPhoneNumber),
                Collections.singletonMap("Set-Cookie", Collections.singletonList(setCookie)));
    }

    private List<HttpCookie> freshStoreFor(String url) {
        return new PersistentCookieStore(app.app).get(URI.create(url));
    }

    @Test
    public void theLoginCookieOutlivesItsStoreUntilTheServerDropsIt() throws Exception {
        answer("userkey=u1; Path=/");
        List<HttpCookie> kept = freshStoreFor(DPConfig.host);
        assertEquals(1, kept.size());
        assertEquals("u1", kept.get(0).getValue());
        assertTrue(PublicMethods.isUserLogin());
        // The cookie came from the log-in URL, so domain matching returns it for DPConfig.host but
        // gives nothing for another host.
        assertTrue(freshStoreFor("http://img.example/").isEmpty());

        // The same name and path with Max-Age=0 replaces the kept cookie and deletes it, and
        // isUserLogin then reports logged out.
        answer("userkey=u1; Path=/; Max-Age=0");
        assertTrue(freshStoreFor(DPConfig.host).isEmpty());
        assertFalse(PublicMethods.isUserLogin());
    }

    @Test
    public void aCookieWithAMaxAgeExpiresForLaterStoresToo() throws Exception {
        answer("userkey=u1; Path=/; Max-Age=1");
        assertEquals(1, freshStoreFor(DPConfig.host).size());
        // 1100 ms is 100 ms past the one-second Max-Age, so the cookie has expired when the next
        // new store reads it.
        Thread.sleep(1100);
        assertTrue(freshStoreFor(DPConfig.host).isEmpty());
    }
}
