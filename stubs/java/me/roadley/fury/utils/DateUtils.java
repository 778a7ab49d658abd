/* Stand-in for me.roadley.fury's DateUtils (library not served): formats epoch milliseconds as text in
   the device's time zone. */
package me.roadley.fury.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Date only, e.g. 2019-03-08. */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** Date with hours and minutes, e.g. 2019-03-08 14:05. */
    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }
}
