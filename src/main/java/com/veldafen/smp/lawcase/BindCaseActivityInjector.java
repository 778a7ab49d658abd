/*
 * Gives a BindCaseActivity its EventBus by writing the activity's field, with no null check on
 * either argument.
 */
package com.veldafen.smp.lawcase;

import com.veldafen.components.bus.EventBus;

/**
 * eventBus注入器
 */
public final class BindCaseActivityInjector {

    /**
     * Sets the activity's eventBus field directly, so that field must stay visible within this
     * package.
     */
    public static void injectEventBus(BindCaseActivity activity, EventBus eventBus) {
        activity.eventBus = eventBus;
    }
}
