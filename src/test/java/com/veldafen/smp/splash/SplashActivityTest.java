package com.veldafen.smp.splash;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veldafen.components.inject.component.AppComponent;
import com.veldafen.file.ServerConfig;
import com.veldafen.smp.App;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsAppAndOpensLoginWhenNoUserIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        AppComponent component = AppLike.getDaggerComponent();
        assertNotNull(component);
        assertNotNull(ServerConfig.getApiBaseUrl());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
