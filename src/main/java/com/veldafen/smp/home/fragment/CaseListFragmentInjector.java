/*
 * Sets the fragment's public eventBus field, the bus that initViews later registers with.
 */
package com.veldafen.smp.home.fragment;

import com.veldafen.components.bus.EventBus;

public final class CaseListFragmentInjector {

    public static void injectEventBus(CaseListFragment fragment, EventBus eventBus) {
        fragment.eventBus = eventBus;
    }
}
