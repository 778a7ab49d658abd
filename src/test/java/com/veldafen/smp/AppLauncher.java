/*
 * Command-line entry that starts a ServerStandIn on the port given as the first argument, or port
 * 0 when there is none. It publishes the server's URL in the smp.server property and runs the
 * launch test through JUnitCore. The process exits with 0 only if that run succeeded. The launch
 * test grants permissions, builds SplashActivity, then advances the main looper so the splash can
 * start its next screen.
 */
package com.veldafen.smp;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.veldafen.smp.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.ServerStandIn;

/**
 * Starts the app under Robolectric (its host here) against the server stand-in: App is built from the
 * manifest, SplashActivity is launched with the phone and storage grants, and the screen it reaches after
 * its 2 s delay is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        // Set before any Robolectric runner is created, so it applies to this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ServerStandIn server = ServerStandIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Must be set before runClasses, because the app reads its server from inside the run.
        System.setProperty("smp.server", server.url());
        Result result = JUnitCore.runClasses(AppLauncher.class);
        // The server is stopped before System.exit, which would otherwise end the process with it
        // still open.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        // Grants these permissions before the splash is built, so the splash finds them already
        // granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("App: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", server: " + System.getProperty("smp.server"));
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // Three seconds of looper time covers the splash's delay, so its next screen has been
        // started. Without this, getNextStartedActivity would return null and the next line would
        // throw.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Screen: " + Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
