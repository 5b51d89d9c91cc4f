// Stand-in for the Tencent X5 web engine: its WebView, a FrameLayout holding a system
// android.webkit.WebView (getView()) that renders the pages. Calls are handed on to it, and its
// page events reach the app's WebViewClient and WebChromeClient with this view as their WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the X5 WebView, which renders with the X5 core once it is loaded, this always uses the
 * system WebView, and only the client callbacks wired up below reach the app; other page events,
 * such as load errors, get the system WebView's default handling.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The system WebView that renders the pages. */
    public android.webkit.WebView getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void destroy() {
        webView.destroy();
    }

    public Picture capturePicture() {
        return webView.capturePicture();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(webView.getSettings());
        }
        return settings;
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(webView.getHitTestResult());
    }

    /** Long presses land on the system WebView, so the listener is set there. */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        webView.setOnLongClickListener(l);
    }

    public void setWebViewClient(final WebViewClient client) {
        webView.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view,
                    final android.webkit.SslErrorHandler handler, SslError error) {
                // The SslError handed on carries no details, unlike X5's, which reports the error
                // kind, URL and certificate; the handler passed on forwards only cancel, where
                // X5's also has proceed.
                client.onReceivedSslError(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                            @Override
                            public void cancel() {
                                handler.cancel();
                            }
                        },
                        new com.tencent.smtt.export.external.interfaces.SslError() {
                        });
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(
                    android.webkit.WebView view, String url) {
                com.tencent.smtt.export.external.interfaces.WebResourceResponse r =
                        client.shouldInterceptRequest(WebView.this, url);
                return r == null ? null : new android.webkit.WebResourceResponse(
                        r.getMimeType(), r.getEncoding(), r.getData());
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                    final android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message,
                        new com.tencent.smtt.export.external.interfaces.JsResult() {
                            @Override
                            public void confirm() {
                                result.confirm();
                            }
                        });
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    /** What a long press hit, from the system WebView. */
    public static class HitTestResult {
        /**
         * Only the image type is named here, while X5's HitTestResult, like Android's, also names
         * link, phone, email and other hit types.
         */
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;

        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result.getType();
        }

        public String getExtra() {
            return result.getExtra();
        }
    }
}
