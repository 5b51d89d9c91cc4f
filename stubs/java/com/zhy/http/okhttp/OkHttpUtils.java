// Stand-in for the okhttp-utils library (com.zhy): a fluent helper over okhttp. Requests really go
// out through okhttp 2.7.5; the callback is called on the Android main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
