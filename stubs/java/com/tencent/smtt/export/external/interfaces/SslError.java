// Stand-in for the Tencent X5 web engine: a certificate error of a page (details are not used).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
