/* Stand-in for me.roadley.fury's ToastUtils (library not served): shows a short toast, posting to the
   main thread when called from another thread. */
package me.roadley.fury.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        final Context appContext = context.getApplicationContext();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, @StringRes int resId) {
        show(context, context.getString(resId));
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
