package com.torrerel.utils;

import java.util.Date;

/**
 * Friendly time texts for lists.
 */
public class Mytimes {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 365 * ONE_DAY;

    /**
     * How long ago the time was, in its largest whole unit: "刚刚" under a minute (and for times
     * ahead of now), then "x分钟前", "x小时前", "x天前", "x个月前" (30 days) and "x年前" (365
     * days). For example 90 minutes ago gives "1小时前". Null gives null.
     */
    public static String formatFriendly(Date time) {
        if (time == null) {
            return null;
        }
        long diff = new Date().getTime() - time.getTime();
        if (diff >= ONE_YEAR) {
            return diff / ONE_YEAR + "年前";
        }
        if (diff >= ONE_MONTH) {
            return diff / ONE_MONTH + "个月前";
        }
        if (diff >= ONE_DAY) {
            return diff / ONE_DAY + "天前";
        }
        if (diff >= ONE_HOUR) {
            return diff / ONE_HOUR + "小时前";
        }
        if (diff >= ONE_MINUTE) {
            return diff / ONE_MINUTE + "分钟前";
        }
        return "刚刚";
    }
}
