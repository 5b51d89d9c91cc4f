package com.torrerel.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    private static Toast toast;

    /**
     * Shows a short toast. One toast is reused, so a new message replaces the one on screen
     * instead of queueing behind it. Call on the main thread.
     */
    public static void showToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
}
