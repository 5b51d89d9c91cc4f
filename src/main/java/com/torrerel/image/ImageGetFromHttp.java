/*
 * Downloads an image over HTTP and decodes it into an ARGB_8888 Bitmap. Any caught failure makes
 * it return null instead of throwing. The two-argument downloadBitmap opens and connects an
 * HttpURLConnection and wraps its stream in FlushedInputStream, so a skip that stalls during
 * decoding does not end the decode early. Nested finally blocks close the stream first and then
 * disconnect the connection.
 */
package com.torrerel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageGetFromHttp {
    private final static String LOG_TAG = "ImageGetFromHttp";

public static Bitmap downloadBitmap(String url) {
    return downloadBitmap(url, 0);
}

/**
 * The same, with the connect step limited to connectTimeout ms; 0 keeps the connection's default.
 */
public static Bitmap downloadBitmap(String url, int connectTimeout) {
    HttpURLConnection urlConnection = null;
    InputStream inputStream = null;
    Bitmap bitmap = null;
    try {
        URL imgUrl = new URL(url);
        urlConnection = (HttpURLConnection) imgUrl.openConnection();
        if (connectTimeout > 0) {
            urlConnection.setConnectTimeout(connectTimeout);
        }
        urlConnection.setDoInput(true);
        urlConnection.connect();
        try {
            inputStream = urlConnection.getInputStream();
            FilterInputStream fit = new FlushedInputStream(inputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeStream gives null when the bytes are not a decodable image, so a reachable URL
            // can still produce null.
            bitmap = BitmapFactory.decodeStream(fit, null, options);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return bitmap;

    }  catch (final IOException e) {
        Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
    } catch (final IllegalStateException e) {
        Log.w(LOG_TAG, "Incorrect URL: " + url);
    } catch (Exception e) {
        Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
    } finally {
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }
    return null;
}

static class FlushedInputStream extends FilterInputStream {
    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        // Keeps skipping until n bytes are passed or the stream ends. When the wrapped skip makes
        // no progress, one byte is read to force it forward. For n = 10, a wrapped skip of 4
        // followed by 0 leads to one read, which brings the total to 5, and the loop goes on. At
        // end of stream it returns the smaller count.
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            if (bytesSkipped == 0L) {
                int b = read();
                if (b < 0) {
                    break;
                } else {
                    bytesSkipped = 1;
                }
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
}
