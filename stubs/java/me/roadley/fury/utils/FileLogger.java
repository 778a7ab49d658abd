/* Stand-in for me.roadley.fury's FileLogger (library not served): appends time-stamped lines to one log
   file and, when asked at init, also to logcat. */
package me.roadley.fury.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    private static String defaultTag = "FileLogger";
    private static boolean logcat;
    private static String logFilePath;

    /**
     * @param tag     tag used for logcat lines
     * @param logcat  whether each line also goes to logcat
     * @param logPath file the lines are appended to; null writes no file
     */
    public static synchronized void init(String tag, boolean logcat, String logPath) {
        defaultTag = tag;
        FileLogger.logcat = logcat;
        logFilePath = logPath;
    }

    public static synchronized void log(String tag, String msg) {
        if (logcat) {
            Log.i(defaultTag, tag + ": " + msg);
        }
        if (logFilePath == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(logFilePath, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date())
                    + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(defaultTag, "cannot write " + logFilePath, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing more to do for a log line
                }
            }
        }
    }
}
