// Stand-in for the Tencent X5 web engine: decides what happens to a page with a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
