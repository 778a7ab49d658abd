/* Stand-in for me.roadley.fury's TimeUtils (library not served): formats epoch milliseconds with a
   pattern in the device's time zone, as DateUtils does. */
package me.roadley.fury.utils;

public class TimeUtils {

    public static String format(long millis, String pattern) {
        return DateUtils.format(millis, pattern);
    }
}
