/*
 * Extends the Tencent X5 WebView to load pages with cookies copied from the app's persistent
 * cookie store and to give page scripts a native object named "dpjsobject". Each method on that
 * object puts an action name under "value" and its argument into a Bundle, then posts the Bundle
 * to a Handler. The Handler runs the action only while the current page's host equals the host of
 * the URL last passed to loadUrl. The actions save page data to SharedPreferences, show a gallery
 * of images the page registered, open other activities or the system viewer, or dial a number. The
 * view also works out how far to scroll to bring a focused child back into view after a resize. It
 * passes long presses on images to a static callback and lets the view two levels up take vertical
 * drags past a threshold.
 */
package com.torrerel.widget;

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
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.bean.getwebview.GetWebView_bean;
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
 * 自定义WebView样式
 */
public class  DpWebView_3 extends WebView implements View.OnLongClickListener {
    /**
     * Static, so the callback set through any instance is shared by all instances and outlives
     * each view.
     */
    private static onLongClickCallBack mCallBack;
    private static final String TAG="DpWebView";
    private static Context mContext;
    private GetWebView_bean mGetWebView_bean;
    DpJavaScriptInterface dpScriptInterface = new DpJavaScriptInterface();
    /**
     * Image URLs the page registers through image_add, in order; image_show uses the position in
     * this list as its index.
     */
    List<String > imageList=new ArrayList<>();



    /**
     * Scratch rectangle shared by onSizeChanged and isWithinDeltaOfScreen; each call overwrites
     * it.
     */
    private final Rect mTempRect = new Rect();

    public DpWebView_3(Context context) {
        super(context);
    }

    public DpWebView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpWebView_3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static String mTitle =null;
    public boolean isSuccess=false;
    /**
     * Host of the page the app itself loaded. Only a page on it may use the bridge.
     */
    private String mOwnHost;
    private boolean isclick=false;
    static class DPWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            AlertDialog.Builder  ab = new AlertDialog.Builder(view.getContext());
            ab.setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    }).create().show();
            // Confirming at once lets the page script continue without waiting for the tap, and
            // returning true tells the WebView the alert is handled, so it shows no dialog of its
            // own.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);


        }
    }


    /**webView页面加载回调*/
    public class xWebViewClientent extends WebViewClient {

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            // Clearing at each page start keeps the gallery indexes matched to the images of the
            // current page only.
            imageList.clear();
            super.onPageStarted(webview, url, bitmap);

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();//证书错误时停止加载
        }


    }


    /**handler传值*/
    public Handler handler =new Handler(){
        // Every script-facing method sets "value"; a message without it would make the string
        // switch throw NullPointerException.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String val = data.getString("value");
            // A page that was redirected or navigated to another host gets no native action.
            String page = getUrl();
            // Exact, case-sensitive string comparison; if loadUrl received a URL with no host,
            // mOwnHost is null and every action is dropped.
            if (page == null || mOwnHost == null || !mOwnHost.equals(Uri.parse(page).getHost())) {
                return;
            }
            // UI界面的更新等相关操作
            switch (val) {
                case "screenshot":
                    // Parses the page's JSON and stores two integers from it.
                    processdata(data.getString("message"));
                    break;
                case "image_show":
                    // The index must parse as an int, or parseInt throws; image_show sends only
                    // strings without "http" here.
                    ClubImageDialog dlg = new ClubImageDialog(getContext(), imageList, Integer.parseInt(data.getString("index")));
                    dlg.show();
                    break;
                case "image_next":
                    // A string containing "http", sent by image_show, opens in LoadingActivity
                    // instead of the gallery.
                    Intent intentNext = new Intent(getContext(), LoadingActivity.class);
                    Bundle bundleNext = new Bundle();
                    bundleNext.putString("linkurl", data.getString("nextUrl"));
                    intentNext.putExtras(bundleNext);
                    getContext().startActivity(intentNext);
                    break;
                case "app_page":
                    Intent intent = new Intent(getContext(), LoadingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("linkurl", data.getString("linkurl"));
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    break;
                case "open_browser":
                    // Any URI the page passes goes to whichever app handles ACTION_VIEW for its
                    // scheme.
                    Uri uri = Uri.parse(data.getString("url"));
                    Intent intentOpen = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intentOpen);
                    break;
                case "open_newpage":
                    String newurl = data.getString("newurl");
                    Intent intentNew = new Intent(getContext(), VIPServiceNewActivity.class);
                    intentNew.putExtra("newurl", newurl);
                    getContext().startActivity(intentNew);
                    break;
                case "call_up":
                    String telphone = data.getString("tel");
                    // Dialing happens only while VIPServiceActivity.instance is set; otherwise the
                    // request is dropped.
                    if (VIPServiceActivity.instance != null) {
                        VIPServiceActivity.instance.callTel(telphone);
                    }
                    break;
                case "reload_page":
                    // The "reload_page" action opens the login screen instead of reloading the
                    // page.
                    Intent intentLogin = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intentLogin);
                    break;
                case "url_show":
                    String url = data.getString("url");
                    Intent intentLive = new Intent(getContext(), LiveNewPageActivity.class);
                    intentLive.putExtra("weburl", url);
                    intentLive.putExtra("title", "直播间");
                    getContext().startActivity(intentLive);
                    break;

                default:
                    break;
            }
        }
    };




    /**
     * Writes the static field, so the last call made on any instance wins.
     */
    public void setCallBack(DpWebView_3.onLongClickCallBack callBack)
    {
        mCallBack = callBack;
    }
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        View rectView = findFocus();
        if (rectView != null && this != rectView) {
            if (isWithinDeltaOfScreen(rectView, 0, oh)) {
                rectView.getDrawingRect(mTempRect);
                offsetDescendantRectToMyCoords(rectView, mTempRect);
                computeScrollDeltaToGetChildRectOnScreen(
                        mTempRect);
            }
        }
    }

    /**
     * Converts the descendant's drawing rect into this view's coordinates and tests whether it
     * overlaps [scrollY - delta, scrollY + height + delta]; for example, scrollY 100, height 500
     * and a rect from 550 to 650 with delta 0 overlaps, because 650 >= 100 and 550 <= 600.
     */
    private boolean isWithinDeltaOfScreen(View descendant, int delta,
                                          int height) {
        descendant.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(descendant, mTempRect);
        return (mTempRect.bottom + delta) >= getScrollY()
                && (mTempRect.top - delta) <= (getScrollY() + height);
    }

    /**
     * Each side of the visible range is pulled in by the fading edge unless the rect already
     * touches that end of the content. A rect below the range scrolls down, capped at the distance
     * to the child's bottom; a rect above it scrolls up, capped so scrollY does not go below 0.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {

        // With no child view there is nothing to scroll into view, so the delta is 0.
        if (getChildCount() == 0)
            return 0;

        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;

        int fadingEdge = getVerticalFadingEdgeLength();

        if (rect.top > 0) {
            screenTop += fadingEdge;
        }
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        int scrollYDelta = 0;

        // For example, scrollY 0, height 800, no fading edge, a rect from 900 to 1000 and a child
        // bottom of 2000: the rect fits, so the delta is 1000-800=200, and min(200, 2000-800)
        // keeps 200.
        if (rect.bottom > screenBottom && rect.top > screenTop) {
            if (rect.height() > height) {
                scrollYDelta += (rect.top - screenTop);
            } else {
                scrollYDelta += (rect.bottom - screenBottom);
            }
            int bottom = getChildAt(0).getBottom();
            int distanceToBottom = bottom - screenBottom;
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom);

        } else if (rect.top < screenTop && rect.bottom < screenBottom) {
            if (rect.height() > height) {
                scrollYDelta -= (screenBottom - rect.bottom);
            } else {
                scrollYDelta -= (screenTop - rect.top);
            }
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());
        }
        return scrollYDelta;
    }

    @Override
    public void loadUrl(String arg0) {
        // The host is recorded before loading, so the handler's check compares later messages
        // against this page. Each load also re-runs SetWebView, which registers the bridge again
        // and syncs cookies again before the request goes out.
        mOwnHost = Uri.parse(arg0).getHost();
        SetWebView(this);
        super.loadUrl(arg0);
    }

    public interface onLongClickCallBack{
        void onLongClick(String url);
    }

    /**
     * Some settings are set twice, and the later call wins.
     */
    public void SetWebView(DpWebView_3 view) {
        view.addJavascriptInterface(view.dpScriptInterface, "dpjsobject");
        WebSettings ws = view.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setJavaScriptEnabled(true);//设置支持JS
        ws.setDomStorageEnabled(true);//设置开启DOM存储

        ws.setBlockNetworkImage(true);
        ws.setAllowFileAccess(true); //设置可以访问文件

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局

        ws.setSupportZoom(true);//支持缩放
        ws.setBuiltInZoomControls(false); //不使用内置的缩放控件
        ws.setUseWideViewPort(true); //使用宽视口
        ws.setSupportMultipleWindows(false); //多窗口


        ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        ws.setAppCacheEnabled(true);//设置是否开启缓存
        ws.setDatabaseEnabled(true); //开启数据库存储
        ws.setDomStorageEnabled(true); //设置DOM Storage可用
        ws.setJavaScriptEnabled(true);//设置支持Javascript

        ws.setBlockNetworkImage(false);//是否不加载网络图片

        //地理位置
        ws.setGeolocationEnabled(true);//设置可以支持定位
        // Long.MAX_VALUE puts no cap on the app cache size.
        ws.setAppCacheMaxSize(Long.MAX_VALUE);//设置APP缓存的最大尺寸

        //优先级
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);//设置插件的状态
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);//渲染的优先级


        //cookies应用
        synCookies(view.getContext());

        view.setOnLongClickListener(this);//设置长按监听

    }

    //监听长按事件
    @Override
    public boolean onLongClick(View v) {

        // Only image hits are passed on, with the image URL from getExtra. Returning false lets
        // the default long-press handling still run.
        HitTestResult htr = getHitTestResult();//获取所点击的内容
        if (htr.getType() == HitTestResult.IMAGE_TYPE && mCallBack != null){
            mCallBack.onLongClick(htr.getExtra());

        }

        return false;
    }


        //cookies设置
        public static void synCookies( Context context) {

            // A CookieSyncManager instance has to exist before getInstance().sync() below. The
            // method reads every cookie from PersistentCookieStore through a
            // java.net.CookieManager and writes them into the X5 CookieManager for DPConfig.hosts,
            // after removing the session cookies.
            CookieSyncManager.createInstance(context);

            CookieManager cookieManager = CookieManager.getInstance();

            java.net.CookieManager scookieManager=new java.net.CookieManager(new PersistentCookieStore(DPApplication.mContext), CookiePolicy.ACCEPT_ALL);
            List<HttpCookie> cookieList = scookieManager.getCookieStore().getCookies();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookies(getCookieArray(cookieList));
            CookieSyncManager.getInstance().sync();


        }
        /**
         * Builds one "name=value" string per cookie and files the whole array under the single key
         * DPConfig.hosts.
         */
        private static Map<String,String[]> getCookieArray(List<HttpCookie> clist){
            Map<String,String[]> map =new LinkedHashMap<>();

            List<String> endList=new ArrayList<>();
            for (HttpCookie cookie:clist){
                endList.add(cookie.getName()+"="+cookie.getValue());
                Log.d("getCookieArray: ", cookie.getName());
            }


            String[] cArray=new String[5];
            // toArray reuses the 5-slot array when the list fits and sets the slot after the last
            // cookie to null, so 2 cookies give [a=1, b=2, null, null, null]; 7 cookies give a new
            // array of length 7.
            cArray = endList.toArray(cArray);
            map.put(DPConfig.hosts, cArray);
            return map;
        }
        //自定义h5支持
        class DpJavaScriptInterface {
            DpJavaScriptInterface() {

            }

            /**
             * Page scripts call these methods off the UI thread, so each one posts a Message to
             * handler instead of touching views.
             */
            @JavascriptInterface
            public void getScreenshotContOffSize(String message){
                //接收返回回来的数据
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("value", "screenshot");
                data.putString("message", message);
                msg.setData(data);
                handler.sendMessage(msg);


            }
            @JavascriptInterface
            public void app_page(String linkurl) {
                // A null link sends no message; the other methods post even a null argument.
                if(linkurl!=null){
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("value", "app_page");
                    data.putString("linkurl", linkurl);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }

            }

            @JavascriptInterface
            public void image_add(String imageUrl, String imageTitle, String imageDescription) {
                // Appends straight to the list from the script's calling thread; the title and
                // description are not used.
                imageList.add(imageUrl);
            }

            @JavascriptInterface
            public void image_show(final String index) {
                Log.d(TAG, index);

                // Any index containing "http" is treated as a page URL to open; otherwise it is a
                // list position, so "2" opens the third registered image.
                if (index.contains("http")) {
                    //本地创建一个Message对象，用于携带数据到Handler
                    Message msg = new Message();
                    //创建一个Bundle对象，存储需要传递的数据
                    Bundle data = new Bundle();
                    data.putString("value", "image_next");
                    data.putString("nextUrl", index);
                    //将数据添加到数据包中
                    msg.setData(data);
                    //向主线程发起更新UI操作，并将数据包发送到主线程
                    handler.sendMessage(msg);
                } else {
                    //本地创建一个Message对象，用于携带数据到Handler
                    Message msg = new Message();
                    //创建一个Bundle对象，存储需要传递的数据
                    Bundle data = new Bundle();
                    data.putString("value", "image_show");
                    data.putString("index", index);
                    //将数据添加到数据包中
                    msg.setData(data);
                    //向主线程发起更新UI操作，并将数据包发送到主线程
                    handler.sendMessage(msg);
                }

            }

            @JavascriptInterface
            public void video_play(final String url) {
            }

            @JavascriptInterface
            public void call_up(String tel) {

                //本地创建一个Message对象，用于携带数据到Handler
                Message msg = new Message();
                //创建一个Bundle对象，存储需要传递的数据
                Bundle bundle = new Bundle();
                bundle.putString("value", "call_up");
                bundle.putString("tel", tel);
                //将数据添加到数据包中
                msg.setData(bundle);
                //向主线程发起更新UI操作，并将数据包发送到主线程
                handler.sendMessage(msg);

            }

            @JavascriptInterface
            public void open_browser(String url) {

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("value", "open_browser");
                bundle.putString("url", url);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @JavascriptInterface
            public void open_newpage(String newurl) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("value", "open_newpage");
                bundle.putString("newurl", newurl);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @JavascriptInterface
            public void reload_page() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("value", "reload_page");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @JavascriptInterface
            public void url_show(String url) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("value", "url_show");
                bundle.putString("url", url);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }
        }

    /**
     * Raw screen Y coordinates of the touch-down point and of the latest move.
     */
    private int downY;  //按下的Y
    private int moveY=0;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY=(int) ev.getRawY();
                // At touch-down the grandparent is told not to intercept, so the WebView receives
                // the start of the gesture.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveY=(int) ev.getRawY();

                // A vertical drift under 170 px from the down point keeps the gesture here; for
                // example, down at 400 and a move to 600 is 200 px, so the grandparent may take
                // over.
                if(Math.abs(moveY-downY)<170){
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A moveY of 0 means no move has been recorded yet; otherwise moveY is a screen
                // position, not a distance, and any value above 40 releases the grandparent.
                if(moveY==0){
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    if(moveY>40)
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            default:
                break;

        }
        // Only the ancestor's interception changes; this view's own decision stays the
        // superclass's.
        return super.onInterceptTouchEvent(ev);
    }

    /**处理接受到的数据，保存到SharedPreferences*/
    private  void processdata(String message){

        // Stores the bean's title and all values as ints in the private prefs file "MyWebView"
        // under "tittle" and "all"; commit writes them synchronously.
        mGetWebView_bean=JSONpaser(message);

//创建对象
        SharedPreferences sharedPreferences=getContext().getSharedPreferences("MyWebView", Context.MODE_PRIVATE);
//获取编辑器
        SharedPreferences.Editor editor=sharedPreferences.edit();

        editor.putInt("tittle",mGetWebView_bean.getTitle());
        editor.putInt("all",mGetWebView_bean.getAll());
//提交修改
       editor.commit();

    }

    /**解析JSON数据  */
    private GetWebView_bean JSONpaser(String message){
        // fastjson fills GetWebView_bean by matching JSON field names to its properties.
        return JSON.parseObject(message,GetWebView_bean.class);

    }

}
