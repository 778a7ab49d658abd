/*
 * Assigns the activity's public locationHelper field, which is used later when location permission
 * is granted.
 */
package com.veldafen.smp.home;

import com.veldafen.util.LocationHelper;

public final class MainActivityInjector {

    public static void injectLocationHelper(MainActivity activity, LocationHelper locationHelper) {
        activity.locationHelper = locationHelper;
    }
}
