package com.veldafen.smp.lawcase;

import com.veldafen.components.bus.AppBus;

/**
 * eventBus注入器
 */
public final class BusBinder {

    /**
     * Sets the activity's eventBus field directly, so that field must stay visible within this
     * package.
     */
    public static void bindBus(BindCaseActivity activity, AppBus eventBus) {
        activity.eventBus = eventBus;
    }
}
