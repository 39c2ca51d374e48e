/*
 * Formats a count of epoch milliseconds, given as decimal text, as local date and minutes; text
 * that isn't a whole number makes Long.parseLong throw.
 */
package com.jalrirel.xinby.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Milliseconds, as text, to "yyyy-MM-dd HH:mm". */
    public static String TimeYMDHM(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
