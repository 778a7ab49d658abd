package com.veldafen.smp.home;

import com.veldafen.util.LocationHelper;

/**
 * Writes the injected helper straight into MainActivity's public field, so that field must stay
 * visible to this class.
 */
public final class MainActivityInjector {

    public static void injectLocationManager(MainActivity activity, LocationHelper locationManager) {
        activity.locationManager = locationManager;
    }
}
