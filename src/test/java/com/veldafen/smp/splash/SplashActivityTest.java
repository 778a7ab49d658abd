package com.veldafen.smp.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veldafen.file.ServerConfig;
import com.veldafen.smp.App;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Ui.assertOpens(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }
}
