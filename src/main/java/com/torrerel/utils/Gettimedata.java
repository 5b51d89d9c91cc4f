package com.torrerel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses time texts into dates, for Mytimes.formatFriendly.
 */
public class Gettimedata {

    /**
     * Parses strTime with the pattern formatType, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" text, such as a comment's addtime.
     */
    public static Date ConverToDate(String strDate) throws ParseException {
        return stringToDate(strDate, "yyyy-MM-dd HH:mm:ss");
    }
}
