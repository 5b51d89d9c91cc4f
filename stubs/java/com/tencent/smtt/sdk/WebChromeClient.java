// Stand-in for the Tencent X5 web engine: the app's hooks into page title and JavaScript dialogs.
// WebView hands each call on from the android.webkit.WebView it holds.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
