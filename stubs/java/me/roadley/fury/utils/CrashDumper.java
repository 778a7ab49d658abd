/* Stand-in for me.roadley.fury's CrashDumper (library not served): an uncaught-exception handler that
   appends the crash stack trace to a dump file, then hands the crash to the previous handler. */
package me.roadley.fury.utils;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashDumper implements Thread.UncaughtExceptionHandler {

    private static CrashDumper instance;

    private String dumpPath;
    private Thread.UncaughtExceptionHandler previous;

    private CrashDumper() {
    }

    public static synchronized CrashDumper getInstance(Context context) {
        if (instance == null) {
            instance = new CrashDumper();
        }
        return instance;
    }

    /**
     * Installs the handler. A null path means crashes are not written anywhere, only passed on.
     */
    public void init(String dumpPath) {
        this.dumpPath = dumpPath;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (dumpPath != null) {
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(new FileWriter(dumpPath, true));
                writer.println("==== " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(new Date()) + " thread " + thread.getName());
                throwable.printStackTrace(writer);
            } catch (IOException ignored) {
                // the dump is best effort; the crash still goes on to the previous handler
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
