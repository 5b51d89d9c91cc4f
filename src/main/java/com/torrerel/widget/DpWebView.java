/*
 * Wraps the com.tencent.smtt WebView so that each loadUrl records the page host, installs clients
 * and settings, copies the app's stored HTTP cookies into the web cookie manager and then loads.
 * Page script calls the methods exposed as dpjsobject. Each one packs an action name under "value"
 * into a Message and posts it to handler, which runs the action only while the current page host
 * still equals the host recorded at load time. imageList is shared state: image_add fills it and
 * the image_show action opens a dialog over it. onSizeChanged and its helpers measure how far to
 * scroll so a focused child stays on screen after a resize.
 */
package com.torrerel.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.webview_bean.Web_view_bean;
import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.LiveNewPageActivity;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.LoginActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPServiceActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPServiceNewActivity;
import com.torrerel.dipaihttp.PersistentCookieStore;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view acts as its own long-click listener, which SetWebView registers.
 */
public class DpWebView extends WebView implements View.OnLongClickListener {
    private static final String TAG ="DpWebView";
    private static Context mContext;
    /**
     * Static, so every DpWebView shares one callback, and setCallBack on any instance replaces it
     * for all of them.
     */
    private static onLongClickCallBack mCallBack;

    private Web_view_bean mWeb_view_bean;
    DpJavaScriptInterface dpScriptInterface=new DpJavaScriptInterface();
    /**
     * Holds image addresses in the order the page reported them through image_add, so the
     * image_show index is a position in this list.
     */
    List<String> imageList=new ArrayList<String>();
    /**
     * A scratch rectangle reused by the geometry methods so that no Rect is allocated on each
     * resize.
     */
    private final Rect mTempRect = new Rect();
    public static String mTitle = null;
    private Map<String, String> map;
    /**
     * Updated in onPageFinished from the final URL. It keeps its earlier value when getUrl returns
     * null.
     */
    public boolean isSuccess = false;
    /**
     * Host of the page the app itself loaded. Only a page on it may use the bridge.
     */
    private String mOwnHost;

    public DpWebView(Context context) {
        super(context);
    }

    public DpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Does nothing unless a child, not this view itself, holds focus. One example is when the
        // view shrinks while an input field is focused.
        View currentFocused = findFocus();
        if (null != currentFocused && this != currentFocused) {
            // If the currently-focused view was visible on the screen when the
            // screen was at the old height, then scroll the screen to make that
            // view visible with the new screen height.
            if (isWithinDeltaOfScreen(currentFocused, 0, oldh)) {
                // Converts the focused child's bounds into this view's scrolled coordinates, so
                // the delta below is measured against getScrollY.
                currentFocused.getDrawingRect(mTempRect);
                offsetDescendantRectToMyCoords(currentFocused, mTempRect);
                computeScrollDeltaToGetChildRectOnScreen(mTempRect);
            }
        }
    }

    /**
     * True when the rectangle overlaps the band from scrollY - delta to scrollY + height + delta.
     * Example: scrollY 100, height 500, delta 0, rect 550 to 600 gives 600 >= 100 and 550 <= 600,
     * so true.
     */
    private boolean isWithinDeltaOfScreen(View descendant, int delta,
            int height) {
        descendant.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(descendant, mTempRect);

        return (mTempRect.bottom + delta) >= getScrollY()
                && (mTempRect.top - delta) <= (getScrollY() + height);
    }

    /**
     * A positive result means scroll down and a negative result means scroll up. Example with no
     * fading edge: height 800, scrollY 0, rect 900 to 1000 is below the screen and fits, so the
     * delta is 1000 - 800 = 200, capped by the distance from the screen bottom to the first
     * child's bottom.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Without a child there is no content height to measure against, so no scroll is asked
        // for.
        if (getChildCount() == 0)
            return 0;

        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;

        int fadingEdge = getVerticalFadingEdgeLength();

        // leave room for top fading edge as long as rect isn't at very top
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }

        // leave room for bottom fading edge as long as rect isn't at very
        // bottom
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        // Stays 0 when the rectangle already fits, or when it sticks out past both edges at once.
        int scrollYDelta = 0;

        // it's possible for the child view to partially fill the screen when
        // the child
        // view can't scroll anymore but the parent keeps scrolling. In this
        // case we
        // don't need to scroll the child.
        if (rect.bottom > screenBottom && rect.top > screenTop) {
            // need to move down to get it in view: move down just enough so
            // that the
            // entire rectangle is in view (or at least the first screen
            // size chunk).

            if (rect.height() > height) {
                // just enough to get screen size chunk on
                scrollYDelta += (rect.top - screenTop);
            } else {
                // get entire rect at bottom of screen
                scrollYDelta += (rect.bottom - screenBottom);
            }

            // make sure we aren't scrolling beyond the end of our content
            int bottom = getChildAt(0).getBottom();
            int distanceToBottom = bottom - screenBottom;
            // The cap stops the scroll from running past the end of the content. Example: child
            // bottom 900 and screen bottom 800 limit a wanted 200 to 100.
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom);

        } else if (rect.top < screenTop && rect.bottom < screenBottom) {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).

            if (rect.height() > height) {
                // screen size chunk
                scrollYDelta -= (screenBottom - rect.bottom);
            } else {
                // entire rect at top
                scrollYDelta -= (screenTop - rect.top);
            }

            // make sure we aren't scrolling any further than the top our
            // content
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());
        }
        // Upward example: scrollY 500, height 800, rect 300 to 400 gives -(500 - 300) = -200. The
        // Math.max above keeps the result no lower than -500, so it never scrolls above the top.
        return scrollYDelta;
    }

    @Override
    public void loadUrl(String arg0) {
        // The host is recorded before the load because handler compares every bridge action
        // against it. An address without a host, such as about:blank, leaves it null, and handler
        // then ignores every action.
        mOwnHost = Uri.parse(arg0).getHost();
        // Runs on every load, so clients, settings and cookies are reinstalled and refreshed each
        // time, not once at construction.
        SetWebView(this);
        super.loadUrl(arg0);
    }

    public void setCallBack(onLongClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface onLongClickCallBack {
        void onLongClick(String url);
    }

    /**
     * Configures the given view but registers this instance as its long-click listener, so both
     * must be the same view for onLongClick's hit test to match.
     */
    public void SetWebView(DpWebView view) {
        view.setWebChromeClient(new DPWebChromeClient());
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Cancelling stops loading any page whose certificate check fails, and no prompt
                // is shown.
                handler.cancel();
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Log.i(TAG, "onPageStarted: ");
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Log.i(TAG, "onPageFinished: ");
                if (webView.getUrl() != null) {
                    // Any final URL containing the substring "succ" sets the flag, for example a
                    // path ending in success.
                    isSuccess = webView.getUrl().contains("succ");
                }
                super.onPageFinished(webView, s);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {

                return super.shouldInterceptRequest(webView, s);

            }
        });
        // Makes dpScriptInterface reachable from page script as window.dpjsobject. Its methods
        // only post messages, so the actions run on handler's looper thread.
        view.addJavascriptInterface(view.dpScriptInterface,"dpjsobject");
        WebSettings ws = view.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setBlockNetworkImage(true);
        ws.setAllowFileAccess(true);
        // 支持缩放
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        // 不支持屏幕弹出
        ws.setSupportMultipleWindows(false);
        // 自适应屏幕
        ws.setLoadWithOverviewMode(true);
        // H5的缓存打开
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        // This later call overrides the setBlockNetworkImage(true) above, so images load. The
        // settings after the zoom block likewise decide the final values.
        ws.setBlockNetworkImage(false);
        ws.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the application cache size.
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Synced before super.loadUrl so that the first request already carries the stored
        // cookies.
        synCookies(view.getContext());
        view.setOnLongClickListener(this);
    }

    /*
     * 长按事件监听
     * */
    @Override
    public boolean onLongClick(View view) {
        // Only a long press on an image, with a callback set, reports the image address taken from
        // getExtra.
        HitTestResult htr = this.getHitTestResult();
        //如果是图片类型
        if (htr.getType() == HitTestResult.IMAGE_TYPE && mCallBack != null) {
            mCallBack.onLongClick(htr.getExtra());
        }
        // Returning false leaves the long press unconsumed, so the default web view handling still
        // runs.
        return false;
    }

    /**
     * Reads every cookie from the app's PersistentCookieStore through a java.net CookieManager and
     * replaces the web session cookies with them. Session cookies are removed before setCookies,
     * so the copied values are not removed with them. sync then flushes the cookie store.
     */
    public static void synCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        java.net.CookieManager cookieManager1 = new java.net.CookieManager(new PersistentCookieStore(DPApplication.mContext), CookiePolicy.ACCEPT_ALL);
        List<HttpCookie> cookieList = cookieManager1.getCookieStore().getCookies();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookies(getCookieArray(cookieList));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Turns each cookie into a name=value string and files all of them under the single key
     * DPConfig.hosts. toArray reuses the size-5 array when it fits: 2 cookies give length 5 with
     * slot 2 set to null, and 7 cookies give a new array of length 7.
     */
    private static Map<String, String[]> getCookieArray(List<HttpCookie> urls) {
        Map<String,String[]> map = new LinkedHashMap<>();
        List<String> clist = new ArrayList<>();
        String[] array = new String[5];
        for (HttpCookie str : urls) {
            clist.add(str.getName() + "=" + str.getValue());
            Log.d("getCookieArray: ",str.getName() + "=" + str.getValue());
        }
        String[] carray = clist.toArray(array);
        map.put(DPConfig.hosts,carray);
        return map;
    }


    /**
     * An alert opens a native dialog and is confirmed at once. Page script therefore continues
     * without waiting for the OK tap, and returning true suppresses the engine's own alert.
     */
    static class DPWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message,
                JsResult jsResult) {
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    webView.getContext());
            ab.setMessage(message)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
            jsResult.confirm();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }
    /**
     * Clears imageList at each page start, so image indexes restart from 0 for the new page.
     */
    public class xWebViewClientent extends WebViewClient {
        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            imageList.clear();
            super.onPageStarted(webview, url, bitmap);
        }
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }
    }
    /**
     * Each exposed method only packs its arguments into a Bundle with an action name under "value"
     * and posts it. The actual work, and the host check, happen in handler.
     */
    class DpJavaScriptInterface{
        @JavascriptInterface
        public void video_play(String url) {

        }
        @JavascriptInterface
        public void app_page(String linkurl) {
            // A null address is dropped here, so no message is posted.
            if(linkurl!=null){
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putString("value", "app_page");
                data.putString("linkurl", linkurl);
                msg.setData(data);
                handler.sendMessage(msg);
            }

        }

        @JavascriptInterface
        public void getScreenshotContOffSize(String url) {

            Log.e("yinshi", "ad");
            Log.e("yinshi", "message" + url);


        }

        @JavascriptInterface
        public void androidCallJS(String message) {

            if (message!=null) {
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putString("value", "androidCallJS");
                data.putString("message", message);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
        @JavascriptInterface
        public void image_add(String url ,String index,String all) {
            // Only the address is kept. index and all are ignored, so list positions follow call
            // order.
            imageList.add(url);

        }
        @JavascriptInterface
        public void image_show(String index) {
            Log.d(TAG, index);
            // A value containing "http" is treated as an address to open in LoadingActivity.
            // Anything else is treated as a position in imageList; for example "2" opens the
            // dialog at the third image.
            if (index.contains("http")){
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putString("value", "image_next");
                data.putString("nextUrl", index);
                msg.setData(data);
                handler.sendMessage(msg);
            }else{
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putString("value", "image_show");
                data.putString("index", index);
                msg.setData(data);
                handler.sendMessage(msg);
            }

        }


        /**
         * 拨打电话的
         * @param tel  电话号码
         */
        @JavascriptInterface
        public void call_up(String tel){
            // The number is forwarded even when null; what happens to it is decided in handler.
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value", "call_up");
            bundle.putString("tel", tel);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        /**
         * 打开网页的
         * @param url  打开网页地址
         */
        @JavascriptInterface
        public void open_browser(String url){
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value", "open_browser");
            bundle.putString("url", url);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void open_newpage(String newurl) {
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value", "open_newpage");
            bundle.putString("newurl", newurl);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void reload_page() {
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value", "reload_page");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }


        /**
         * 直播间
         * @param url  URL
         */
        @JavascriptInterface
        public void url_show(String url) {
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("value", "url_show");
            bundle.putString("url", url);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }
    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so actions
     * posted from the bridge run there.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String val = data.getString("value");
            // A page that was redirected or navigated to another host gets no native action.
            String page = getUrl();
            // Example: a page loaded from one host that then navigates to a different host gets
            // every action dropped. A null current URL or a null recorded host drops them too.
            if (page == null || mOwnHost == null || !mOwnHost.equals(Uri.parse(page).getHost())) {
                return;
            }
            switch (val) {
                case "androidCallJS":
                    processsetdata(data.getString("message"));
                    break;
                case "open_browser":
                    // Opens the page-supplied address with whatever app handles ACTION_VIEW for
                    // it.
                    Uri uri = Uri.parse(data.getString("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                    break;
                case "open_newpage":
                    String newurl = data.getString("newurl");
                    Intent intentNew;
                    intentNew = new Intent(getContext(), VIPServiceNewActivity.class);
                    intentNew.putExtra("newurl", newurl);
                    getContext().startActivity(intentNew);
                    break;
                case "reload_page":
                    // The reload_page action starts LoginActivity; the current page is not
                    // reloaded here.
                    Intent intentLogin = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intentLogin);
                    break;
                case "call_up":
                    String telphone=data.getString("tel");
                    // The call is placed only while VIPServiceActivity.instance is set. Otherwise
                    // the action is silently ignored.
                    if (VIPServiceActivity.instance != null) {
                        VIPServiceActivity.instance.callTel(telphone);
                    }
                    break;
                case "image_show":
                    ClubImageDialog dialog = new ClubImageDialog(getContext(), imageList,
                            Integer.parseInt(data.getString("index")));
                    dialog.show();
                    break;
                case "image_next":
                    Intent intentNext = new Intent(getContext(), LoadingActivity.class);
                    Bundle bundleNext = new Bundle();
                    bundleNext.putString("linkurl", data.getString("nextUrl"));
                    intentNext.putExtras(bundleNext);
                    getContext().startActivity(intentNext);
                    break;
                case "url_show":
                    String url = data.getString("url");
                    Intent intentLive = new Intent(getContext(), LiveNewPageActivity.class);
                    intentLive.putExtra("weburl", url);
                    // The title is fixed for every live room the page opens.
                    intentLive.putExtra("title", "直播间");
                    getContext().startActivity(intentLive);
                    break;
                case "app_page":
                    Intent intent1 = new Intent(getContext(), LoadingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("linkurl", data.getString("linkurl"));
                    intent1.putExtras(bundle);
                    getContext().startActivity(intent1);
                    break;
                default:
                    break;
            }

        }
    };
    /*
    * 处理网页传来的数据：type 为 share 时分享；is_php 为 1 时保存 send 和 lid
    * */

    private void processsetdata(final String s) {
        // The bean is stored in mWeb_view_bean, so the fields of the last message stay available
        // after this call.
        mWeb_view_bean = JSOmparse(s);
        if("share".equals(mWeb_view_bean.getType())){
            // Sharing casts the context to Activity, so this view must sit directly in an
            // Activity, not in a wrapped or application context.
            PublicMethods.NormalShare((Activity) getContext(), mWeb_view_bean.getTitle(), mWeb_view_bean.getContent(), mWeb_view_bean.getUlr(), mWeb_view_bean.getImg());
        }


        if("1".equals(mWeb_view_bean.getIs_php())) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("Isphp",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("send","1");
            editor.putString("lid",mWeb_view_bean.getLid());
            // Mode 0 makes the preferences private to the app, and commit writes them
            // synchronously before returning.
            editor.commit();
        }
    }

    private Web_view_bean JSOmparse(String s) {
        // fastjson maps JSON keys onto Web_view_bean properties by name. Keys with no matching
        // property are not copied.
        return JSON.parseObject(s, Web_view_bean.class);
    }

}
