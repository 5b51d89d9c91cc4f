// Stand-in for the okhttp-utils library (com.zhy): builds a GET request.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
