/* Stand-in for me.roadley.fury's TimeUtils (library not served): formats epoch milliseconds with a
   pattern in the device's time zone. */
package me.roadley.fury.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
