/*
 * Each static method stores one dependency in the matching public field of SignActivity, without
 * checking the value.
 */
package com.veldafen.smp.sign;

import com.veldafen.components.bus.EventBus;
import com.veldafen.util.LocationHelper;

public final class SignActivityInjector {

    public static void injectEventBus(SignActivity activity, EventBus eventBus) {
        activity.eventBus = eventBus;
    }

    public static void injectLocationHelper(SignActivity activity, LocationHelper locationHelper) {
        activity.locationHelper = locationHelper;
    }
}
