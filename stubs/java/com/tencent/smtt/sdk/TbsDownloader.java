// Stand-in for the Tencent X5 web engine: the engine's downloader. Nothing is ever downloaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static boolean needDownload(Context context, boolean isQuery) {
        return false;
    }
}
