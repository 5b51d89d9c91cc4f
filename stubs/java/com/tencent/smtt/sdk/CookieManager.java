// Stand-in for the Tencent X5 web engine: its cookie store, handed on to android.webkit's.
package com.tencent.smtt.sdk;

import java.util.Map;

public class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void removeSessionCookie() {
        android.webkit.CookieManager.getInstance().removeSessionCookies(null);
    }

    /** Sets each "name=value" cookie of each URL; null entries are skipped. */
    public void setCookies(Map<String, String[]> cookies) {
        android.webkit.CookieManager m = android.webkit.CookieManager.getInstance();
        for (Map.Entry<String, String[]> e : cookies.entrySet()) {
            for (String c : e.getValue()) {
                if (c != null) {
                    m.setCookie(e.getKey(), c);
                }
            }
        }
    }
}
