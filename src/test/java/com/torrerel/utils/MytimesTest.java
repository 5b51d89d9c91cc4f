/*
 * Checks the relative times that lists show. ago() writes now minus some minutes as an addtime
 * string and parses it back with Gettimedata, following the app's own path, before
 * Mytimes.formatFriendly turns it into text.
 */
package com.torrerel.utils;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The lists' time texts: Mytimes.formatFriendly(Gettimedata.stringToDate(addtime, "yyyy-MM-dd HH:mm:ss")). */
public class MytimesTest {

    private static String ago(long minutes) throws ParseException {
        // The seconds-only format drops milliseconds, so the parsed time can be up to a second
        // earlier than the one computed.
        String addtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - minutes * 60000L));
        return Mytimes.formatFriendly(Gettimedata.stringToDate(addtime, "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void anAddTimeShowsHowLongAgoInItsLargestWholeUnit() throws ParseException {
        assertEquals("刚刚", ago(0));
        // A time 90 minutes in the future also shows 刚刚, the same text as no time passed.
        assertEquals("刚刚", ago(-90));
        assertEquals("59分钟前", ago(59));
        // Units are truncated, not rounded: 90 minutes shows 1 hour and 45 days shows 1 month.
        assertEquals("1小时前", ago(90));
        assertEquals("2天前", ago(2 * 24 * 60 + 5));
        assertEquals("1个月前", ago(45 * 24 * 60));
        assertEquals("1年前", ago(400 * 24 * 60));
        assertNull(Mytimes.formatFriendly(null));
    }

    @Test(expected = ParseException.class)
    public void anAddTimeInAnotherFormIsRefused() throws ParseException {
        // Only the dash form parses, so slashes throw ParseException.
        Gettimedata.ConverToDate("2024/01/02");
    }
}
