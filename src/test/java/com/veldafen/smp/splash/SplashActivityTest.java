/*
 * Robolectric tests of the splash screen under the app's test runner. The app boots against the
 * runner's stub server. The splash waits a fixed delay, then hands on to login or to the main
 * screen depending on whether a user is stored. It also routes permission results, treating an
 * interrupted prompt as a denial while passing a fragment's own result back to that fragment.
 */
package com.veldafen.smp.splash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.veldafen.file.ServerConfig;
import com.veldafen.smp.App;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsAppAndOpensLoginWhenNoUserIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertNotNull(AppLike.getDaggerComponent());
        assertEquals(AppTestRunner.server().url() + "/s/", ServerConfig.getApiBaseUrl());

        Ui.grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The delay lies between 1900 and 2100 ms: after 1900 ms of idling nothing has started,
        // and after 200 ms more login has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Ui.assertOpens(LoginActivity.class, next);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensMainWhenAUserIsStored() {
        Ui.grantAll();
        Ui.logIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2100 ms is past the splash delay bounded in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Ui.assertOpens(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /** A screen part that asks for a permission itself. */
    public static class Asker extends Fragment {
        /**
         * Request code of the last result this fragment received; it stays 0 until one arrives.
         */
        int answered;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            answered = requestCode;
        }
    }

    @Test
    public void anInterruptedPromptCountsAsDeniedAndAFragmentGetsItsOwnResult() {
        // No permissions are granted first, so setting up the splash leaves a phone permission
        // request pending.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest phone = shadowOf(splash).getLastRequestedPermission();
        // An empty result array, as Android gives when the prompt is interrupted, must count as
        // denied and bring up the splash's own explanation dialog.
        splash.onRequestPermissionsResult(phone.requestCode, phone.requestedPermissions, new int[0]);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(splash.getString(R.string.phone_permission_request_message),
                ((TextView) asked.findViewById(R.id.dialog_tv_message)).getText().toString());

        Asker asker = new Asker();
        splash.getSupportFragmentManager().beginTransaction().add(asker, "asker").commitNow();
        // The request passes through the activity, and the support library tags the code the
        // activity sees with the fragment's index. So 7 reaches the fragment only if the splash
        // hands results it does not own on to its super class.
        asker.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 7);
        ShadowActivity.PermissionsRequest location = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(location.requestCode, location.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(7, asker.answered);
    }
}
