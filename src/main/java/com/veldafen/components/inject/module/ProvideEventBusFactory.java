/*
 * Wraps AppModule.provideEventBus, turning a null result into NullPointerException with a fixed
 * message; used by the fragment and activity injections.
 */
package com.veldafen.components.inject.module;

import com.veldafen.components.bus.EventBus;

import dagger.internal.Preconditions;

public final class ProvideEventBusFactory
{

    public static EventBus provideEventBus(AppModule instance)
    {
        return Preconditions.checkNotNull(instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
