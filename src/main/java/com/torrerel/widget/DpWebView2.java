/*
 * Sets up an Android WebView so page scripts can reach a native object named "videoobject", and
 * turns on JavaScript, DOM storage and narrow-column layout. The object's one method shows a short
 * toast with the URL the page passes in. A nested page client parses the aid, lid and json query
 * parameters from a requested URL and turns the escaped colons and slashes in json back into plain
 * characters. It then hands the three values to a method that shows them in a toast and writes
 * them to the log.
 */
package com.torrerel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义WebView样式
 */
public class DpWebView2 extends WebView {

    /**
     * One instance per view; SetWebView registers it with page scripts.
     */
    DpJavaScriptInterface dpScriptInterface = new DpJavaScriptInterface();


	public DpWebView2(Context context) {
		super(context);
	}

	public DpWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DpWebView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


    /**
     * Scripts see the registered object only from the next page load on, so call this before
     * loading a URL.
     */
    public static void SetWebView(DpWebView2 view) {
		view.setWebChromeClient(new WebChromeClient());
		view.setWebViewClient(new WebViewClient());
        view.addJavascriptInterface(
                view.dpScriptInterface, "videoobject");

        WebSettings ws = view.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);

	}

    public class xWebViewClientent extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("dpLog", "shouldOverrideUrlLoading: " + url);

            try {
                String aid ="";
                int lid=0;
                String unde = "";

                // The lazy group stops at the first "&" or at the end of the string, so
                // "aid=7&lid=3" gives "7"; the pattern also matches inside a longer name such as
                // "xaid=".
                Pattern paid = Pattern.compile("aid=(.+?)(&|$)");
                Matcher maid = paid.matcher(url);
                if (maid.find()) {
                    //取出匹配的值
                    aid = maid.group(1);

                } else {
                    return false;
                }
                Pattern plid = Pattern.compile("lid=(.+?)(&|$)");
                Matcher mlid = plid.matcher(url);
                if (mlid.find()) {
                    //取出匹配的值
                    String sid = mlid.group(1);
                    // A value such as "3x" throws NumberFormatException, which the catch below
                    // turns into a false result.
                    lid = Integer.parseInt(sid);

                } else {
                    return false;
                }

                Pattern pjson = Pattern.compile("json=(.+?)(&|$)");
                Matcher mjson = pjson.matcher(url);
                if (mjson.find()) {
                    //取出匹配的值
                     unde = mjson.group(1);

                } else {
                    return false;
                }

                Log.d("dpLog", "aid=" + aid + ",lid=" + lid + ",json=" + unde);

                Pattern p1 = Pattern.compile("%3A");
                Matcher m1 = p1.matcher(unde);
                unde = m1.replaceAll(":");

                Pattern p2 = Pattern.compile("%2F");
                Matcher m2 = p2.matcher(unde);
                String jsonUrl = m2.replaceAll("/");

                toIntent(aid, lid, jsonUrl);

                return true;
            }catch (Exception ex){
                Log.e("dpLog","information intent "+ex.toString());
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    class DpJavaScriptInterface {
        DpJavaScriptInterface() {

        }


        /**
         * Scripts call this through the registered object; it shows the passed URL after a fixed
         * prefix.
         */
        @JavascriptInterface
        public void video_play(final String videoUrl) {

            Toast.makeText(getContext(),"准备播放"+videoUrl,Toast.LENGTH_SHORT).show();

        }



    }

    /**
     * Joins lid, aid and the decoded URL with "|" after a fixed prefix, then shows the result in a
     * toast and writes the same text to the log.
     */
    private void toIntent(String aid, int lid, String jsonurl) {
        Toast.makeText(getContext(), "\ufffd\ufffd\u05ea\u04b3\ufffd\ufffd"+lid+"|"+aid+"|"+jsonurl, Toast.LENGTH_SHORT).show();
        Log.d("dpLog","\ufffd\ufffd\u05ea\u04b3\ufffd\ufffd"+lid+"|"+aid+"|"+jsonurl);
    }

}
