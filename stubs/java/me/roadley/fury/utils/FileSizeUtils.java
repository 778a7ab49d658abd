/* Stand-in for me.roadley.fury's FileSizeUtils (library not served): turns a byte count into a short
   readable size (B, KB, MB, GB). */
package me.roadley.fury.utils;

import java.util.Locale;

public class FileSizeUtils {

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
