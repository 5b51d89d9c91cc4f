package com.torrerel.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar text colour on Xiaomi's MIUI.
 */
public class Set_xiaomi_util {

    /**
     * On MIUI, darkmode true gives the status bar dark text and icons (for a light bar), false
     * gives light ones. MIUI's own window flag is set through reflection; from Android 6 MIUI
     * also needs the system's light status bar flag, which is set to match. Other systems are left
     * as they are.
     */
    public static void processMIUI(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // Not MIUI.
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkmode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
