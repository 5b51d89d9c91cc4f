// Stand-in for the Tencent X5 web engine: set-up of the engine. There is no engine to download or
// load (WebView uses the system android.webkit.WebView), so these do nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void allowThirdPartyAppDownload(boolean allow) {
    }

    public static void preInit(Context context) {
    }
}
