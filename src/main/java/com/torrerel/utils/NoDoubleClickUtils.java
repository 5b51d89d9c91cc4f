/*
 * Reports, across the whole process, whether isDoubleClick ran within 1000 ms of its previous
 * call.
 */
package com.torrerel.utils;

public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 1000;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        boolean isClick2;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > SPACE_TIME)
            isClick2 = false;
        else
            isClick2 = true;
        // Set on every call, so steady fast tapping keeps returning true.
        lastClickTime = currentTime;
        return isClick2;
    }

}
