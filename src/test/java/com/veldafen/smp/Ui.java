/*
 * Static helpers the tests use to act on screens and read them: they find views by id or by type,
 * type into LinearView fields, and read texts out of lists. await is the waiting step the others
 * build on. It drains the main looper and sleeps in a loop, so work on other threads can post its
 * results back, and it fails after 15 s of wall time. logIn drives LoginActivity and waits until
 * AppPreferences holds a session, so tests call it before opening screens that need one.
 */
package com.veldafen.smp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.login.LoginActivity;
import com.veldafen.widget.LinearView;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: grant, type, wait for the app's Rx work, log in through the login screen. */
public final class Ui {

    private Ui() {
    }

    /**
     * Grants phone, storage and location permissions. Tests that check a permission prompt leave
     * this out.
     */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper (and the server calls the app makes on Rx's io threads) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // Wall time is used rather than looper time, because the awaited work runs on real
        // threads.
        long wallEnd = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before the check, so a condition met by already queued tasks
            // returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > wallEnd) {
                // fail throws an AssertionError, which is what ends the loop on timeout.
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

    /** The value the LinearView field with this id shows. */
    public static String value(Activity activity, int linearViewId) {
        return ((LinearView) activity.findViewById(linearViewId)).getValue();
    }

    /** The text the TextView with this id shows. */
    public static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /** The first view of the type in the tree under view (view itself included), depth first; null if none. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so a matching root is returned even if
        // it also contains matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the view with this id in each child of the group, as laid out on screen. */
    public static List<String> childTexts(ViewGroup group, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child must contain a TextView with textId, or the call ends in a
            // NullPointerException.
            texts.add(((TextView) group.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The text each item row (not a header or empty row) of the list under root shows in the given view, as the list binds it. */
    public static List<String> rowTexts(View root, int textId) {
        RecyclerView list = find(root, RecyclerView.class);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is taken as an item row; other types, such as headers or empty rows, are
            // skipped.
            if (adapter.getItemViewType(i) != 0) continue;
            // A new holder is created and bound for each position, so rows off screen are read
            // too, and the list's own laid-out views are not touched.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Waits until the pull-to-refresh list under root has loaded, then gives its rowTexts. */
    public static List<String> loaded(View root, int textId) {
        PtrRecycleView ptr = find(root, PtrRecycleView.class);
        // Only the spinner is waited on. A screen must already have started its load with the
        // spinner showing, or this returns at once.
        await("list loaded", () -> !ptr.isRefreshing());
        return rowTexts(root, textId);
    }

    /** The view of the fragment the pager shows at this tab. */
    public static View pageView(ViewPager pager, int tab) {
        // getView returns null if that fragment has no view yet, so tests select the tab before
        // calling this.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** Opens a screen from the intent its own start method builds when called from a plain host activity. */
    public static <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        // A plain Activity is used as the caller so the screen's static start method can run and
        // its intent can be captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        // Building from the captured intent passes on the extras the start method added. start
        // must launch a screen, or there is no intent to build from.
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent awaitNext(Activity activity) {
        // A one-element array lets the lambda store the intent it found.
        final Intent[] next = new Intent[1];
        // Checks the activity first, then the application, since screens started with the
        // application context are recorded there. Each check consumes the intent it returns.
        await("a screen started from " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                        || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Types the phone and password into the login screen and taps its login button. */
    public static void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.linear_username, phone);
        type(login, R.id.linear_password, password);
        // The click starts the login request; callers see its effect through await.
        login.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Logs in through the login screen, as the user does, and waits until the session is stored. Drops the
     * screens started so far (the main screen the login opens), so later checks see only what the test starts.
     */
    public static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, phone, password);
        AppPreferences preferences = AppPreferences.getInstance(login);
        // Both the user info and a non-empty token must be stored before the session counts as
        // made.
        await("login", () -> preferences.getUserInfo() != null && !preferences.getToken().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The approved lawyer of the server stand-in's seed data. */
    public static void logIn() {
        // The seed account that the other tests also look up by this phone number.
        logIn("13800000001", "abc12345");
    }
}
