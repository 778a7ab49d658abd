/*
 * Tests MainActivity against the ServerStandIn. It covers tab switching, the person tab, the
 * location, phone and storage permission chain, the double-back exit, and the home notices and the
 * items that open other screens. Each test logs in through Ui, then opens the main screen with
 * openMain. openMain drains earlier started intents, so Ui.awaitNext sees only what the main
 * screen starts. Tests that change seed users or messages put the values back in finally blocks,
 * because every test in the JVM shares the Store.
 */
package com.veldafen.smp.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppConstants;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.feedback.FeedbackActivity;
import com.veldafen.smp.h5.WebActivity;
import com.veldafen.smp.home.fragment.PersonFragment;
import com.veldafen.smp.login.LoginActivity;
import com.veldafen.smp.message.MessageActivity;
import com.veldafen.smp.notice.NoticeListActivity;
import com.veldafen.smp.person.PersonInfoActivity;
import com.veldafen.smp.person.SettingActivity;
import com.veldafen.smp.reserve.ReserveReadingActivity;
import com.veldafen.smp.sign.SignActivity;
import com.veldafen.widget.NoScrollViewPager;
import com.veldafen.widget.banner.BannerView;
import com.veldafen.widget.marquee.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server and its Store last for the whole JVM, so changes made here outlive the test
     * unless they are undone.
     */
    private final Store store = AppTestRunner.server().store();

    /** Opens the main screen through MainActivity.start, as login and splash do. */
    private ActivityController<MainActivity> openMain() {
        // Each call removes one intent, and the loop ends when none are left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started earlier in the test
        }
        MainActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Ui.assertOpens(MainActivity.class, intent);
        // setup() runs create, start and resume, so the screen's loads and permission requests
        // begin here.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The text of a view in the person tab (the case list rows use some of the same ids). */
    private static String text(MainActivity main, int id) {
        // Only fragments already added to the manager are searched, so the person tab must exist
        // by the time this is called.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) return ((TextView) f.getView().findViewById(id)).getText().toString();
        }
        throw new AssertionError("no person tab");
    }

    @Test
    public void tabsSwitchPagesAndUserInfoReloadsOnEveryResume() {
        Ui.grantAll();
        Ui.logIn();
        Store.User me = store.userByPhone("13800000001");
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        NoScrollViewPager pager = main.findViewById(R.id.mViewPager);
        // Three pages: home at 0, case at 1, person at 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.mTabHome).isSelected());

        main.findViewById(R.id.mTabPerson).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.mTabPerson).isSelected());
        assertFalse(main.findViewById(R.id.mTabHome).isSelected());
        main.findViewById(R.id.mTabCase).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Two unread messages in the seed: the badge shows; the header shows the stored user.
        View redPoint = main.findViewById(R.id.mMessageItem).findViewById(R.id.tv_red_point);
        // The badge depends on the message request, so it is awaited.
        Ui.await("message badge", () -> redPoint.getVisibility() == View.VISIBLE);
        assertEquals("林志明", text(main, R.id.tv_name));
        assertEquals("13800000001", text(main, R.id.tv_phone));

        // The seed value is saved and restored in finally so later tests in the same JVM see the
        // original user.
        String firm = me.belongFirm;
        try {
            me.belongFirm = "厦门新律师事务所";
            // With all of the user's messages marked read, the badge should hide after the reload.
            for (Store.Message m : store.messages) if (m.userId == me.id) m.isRead = 1;
            // Pausing and resuming the same activity is what triggers the reload; no new activity
            // is created.
            controller.pause().resume();
            Ui.await("user info reloaded", () -> "厦门新律师事务所".equals(text(main, R.id.tv_belong_firm))
                    && redPoint.getVisibility() == View.GONE);
            // The reloaded user is also written to preferences.
            assertEquals("厦门新律师事务所", AppPreferences.getInstance(app).getUserInfo().getBelongFirm());
        } finally {
            me.belongFirm = firm;
            // Only messages 602 and 603 are reset, the two the seed has unread.
            store.message(602).isRead = 0;
            store.message(603).isRead = 0;
        }
    }

    /** Answers the screen's pending permission request as the system does; returns what was asked. */
    private String[] answer(MainActivity activity, boolean grant) {
        // The system permission dialog shows up as a started-for-result intent that carries the
        // permission names.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so granting needs no
        // fill.
        int[] results = new int[names.length];
        if (grant) {
            // The grant is also recorded on the application, so later permission checks see it.
            shadowOf(app).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Sends the answer back as the result the activity receives, with the names and results in
        // the framework's extras.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void permissionChainAsksLocationThenPhoneThenStorageAndLocates() {
        // This test does not call grantAll, so the screen has permissions to ask for.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Ui.logIn();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a fresh fix, so the screen can get this location once location
        // access is granted.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.4346);
        location.setLongitude(118.1289);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);

        MainActivity main = openMain().get();
        // Location is asked for first, and granting it leads to the coordinates stored below.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(main, true)[0]);
        AppPreferences preferences = AppPreferences.getInstance(app);
        // Stored as strings in preferences; awaited because this happens after the answer is
        // processed.
        Ui.await("location stored", () -> "24.4346".equals(preferences.getLatitude()));
        assertEquals("118.1289", preferences.getLongitude());
        // Each answer leads to the next request in the chain: phone after location, then storage.
        assertEquals(Manifest.permission.READ_PHONE_STATE, answer(main, true)[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(main, true)[0]);

        // A location denial shows the permission dialog and leaves the screen open.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A new main screen, so the chain starts again, this time with location refused.
        MainActivity denied = openMain().get();
        answer(denied, false);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_message);
        assertEquals(app.getString(R.string.location_permission_request_message), message.getText().toString());
        // The dialog's negative button must not close the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_negative).performClick();
        assertFalse(denied.isFinishing());
    }

    @Test
    public void backShowsTipAndASecondBackWithinThreeSecondsExits() throws InterruptedException {
        Ui.grantAll();
        Ui.logIn();
        MainActivity main = openMain().get();
        main.onBackPressed();
        assertEquals(app.getString(R.string.back_tip), Ui.toast());
        assertFalse(main.isFinishing());
        Thread.sleep(3100); // the screen reads the wall clock
        main.onBackPressed();
        // More than three seconds after the first press, this press counts as a first press again.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // This press comes within three seconds of the previous one, so the screen finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsLatestNoticesAndOpensItsScreens() {
        Ui.grantAll();
        Ui.logIn();
        MainActivity main = openMain().get();
        BannerView banner = main.findViewById(R.id.mBannerView);
        // The banner's first child is its ViewPager, with three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        MarqueeView marquee = main.findViewById(R.id.mMarqueeView);
        // Awaited because the notices come from the server; the two text checks below also check
        // the order the server returns.
        Ui.await("notices", () -> marquee.getChildCount() == 2);
        assertEquals("应用使用帮助", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("关于律师阅卷预约的通知", ((TextView) marquee.getChildAt(1)).getText().toString());
        assertTrue(marquee.isFlipping());

        // Tapping a marquee line opens the notice list.
        marquee.getChildAt(0).performClick();
        Ui.assertOpens(NoticeListActivity.class, Ui.awaitNext(main));
        int[] items = {R.id.notice_layout, R.id.mSignItem, R.id.mMessageItem, R.id.mReserveItem, R.id.mFeedbackItem};
        Class<?>[] screens = {NoticeListActivity.class, SignActivity.class, MessageActivity.class,
                ReserveReadingActivity.class, FeedbackActivity.class};
        // items and screens are paired by index, and each tap's intent is consumed before the next
        // tap.
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), Ui.awaitNext(main).getComponent().getClassName());
        }
    }

    @Test
    public void signItemIsHiddenForAUserOffDuty() {
        Store.User me = store.userByPhone("13800000001");
        try {
            // Set before logIn so the stored user info already has the flag off; finally restores
            // it.
            me.dutyFlag = false;
            Ui.grantAll();
            Ui.logIn();
            MainActivity main = openMain().get();
            // The sign item is not in the layout at all, so findViewById returns null.
            assertNull(main.findViewById(R.id.mSignItem));
            assertNotNull(main.findViewById(R.id.mMessageItem));
        } finally {
            me.dutyFlag = true;
        }
    }

    @Test
    public void personTabOpensItsRowsAndLogsOutAfterAsking() {
        Ui.grantAll();
        Ui.logIn();
        String sid = AppPreferences.getInstance(app).getToken();
        MainActivity main = openMain().get();
        main.findViewById(R.id.mTabPerson).performClick();

        main.findViewById(R.id.linear_person).performClick();
        Ui.assertOpens(PersonInfoActivity.class, Ui.awaitNext(main));
        main.findViewById(R.id.linear_feedback).performClick();
        Ui.assertOpens(FeedbackActivity.class, Ui.awaitNext(main));
        main.findViewById(R.id.linear_setting).performClick();
        Ui.assertOpens(SettingActivity.class, Ui.awaitNext(main));
        main.findViewById(R.id.linear_help_center).performClick();
        Intent help = Ui.awaitNext(main);
        Ui.assertOpens(WebActivity.class, help);
        // Together with the next assert, this requires USER_HELP_URL to be the server URL plus
        // /staticPage/userHelp.
        assertEquals(AppTestRunner.server().url() + "/staticPage/userHelp", help.getStringExtra("url"));
        assertEquals(AppConstants.USER_HELP_URL, help.getStringExtra("url"));

        main.findViewById(R.id.tv_exit).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_message);
        assertEquals(app.getString(R.string.exit_tip), message.getText().toString());
        // Cancelling leaves the session on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_negative).performClick();
        assertTrue(store.sessions.containsKey(sid));

        main.findViewById(R.id.tv_exit).performClick();
        // Confirming ends the session on the server, clears the token and user info, opens login
        // and finishes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive).performClick();
        Ui.assertOpens(LoginActivity.class, Ui.awaitNext(main));
        assertFalse(store.sessions.containsKey(sid));
        assertEquals("", AppPreferences.getInstance(app).getToken());
        assertNull(AppPreferences.getInstance(app).getUserInfo());
        assertTrue(main.isFinishing());
    }
}
