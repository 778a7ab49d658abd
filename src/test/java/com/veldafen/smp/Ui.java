package com.veldafen.smp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.login.LoginActivity;
import com.veldafen.widget.LinearView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: grant, type, wait for the app's Rx work, log in through the login screen. */
public final class Ui {

    private Ui() {
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper (and the server calls the app makes on Rx's io threads) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 10000;
        long wallEnd = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > wallEnd) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void type(Activity activity, int linearViewId, String text) {
        ((LinearView) activity.findViewById(linearViewId)).getEtValue().setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent awaitNext(Activity activity) {
        final Intent[] next = new Intent[1];
        await("a screen started from " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                        || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Logs in through the login screen, as the user does, and waits until the session is stored. */
    public static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.linear_username, phone);
        type(login, R.id.linear_password, password);
        login.findViewById(R.id.tv_login).performClick();
        AppPreferences preferences = AppPreferences.getInstance(login);
        await("login", () -> preferences.getUserInfo() != null && !preferences.getToken().isEmpty());
    }

    /** The approved lawyer of the server stand-in's seed data. */
    public static void logIn() {
        logIn("13800000001", "abc12345");
    }
}
