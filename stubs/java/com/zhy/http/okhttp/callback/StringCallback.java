// Stand-in for the okhttp-utils library (com.zhy): receives a request's body as text, or its error.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
