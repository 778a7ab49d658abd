/*
 * Small static helpers that convert dp to pixels, read the screen size, hide the soft keyboard,
 * estimate the server's current time and mask a name. None of them keep state; getServerTime reads
 * the server time and boot time stored in AppPreferences.
 */
package com.veldafen.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veldafen.preferences.AppPreferences;

public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5 before
        // truncation gives 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Pixel sizes come from the current display metrics, which follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing happens.
        if (manager != null) {
            // Flags 0 hide the keyboard however it was shown.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The server clock now: the server time stored at login plus the time elapsed since then
     * (boot_time holds SystemClock.elapsedRealtime() of that moment). Without both values, or
     * after a reboot, this is the local clock.
     */
    public static long getServerTime(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        long serverTime = preferences.getServerTime();
        long bootTime = preferences.getBootTime();
        // Example: a server time of 1,000,000 stored when elapsedRealtime was 5,000 gives
        // 1,060,000 when elapsedRealtime reaches 65,000.
        long elapsed = SystemClock.elapsedRealtime() - bootTime;
        if (serverTime <= 0 || bootTime <= 0 || elapsed < 0) {
            return System.currentTimeMillis();
        }
        return serverTime + elapsed;
    }

    /**
     * The name of a case that is not approved yet: the first character, the rest as '*'.
     */
    public static String maskName(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        // abc becomes a**, so the result always has the same length as the input.
        StringBuilder builder = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
