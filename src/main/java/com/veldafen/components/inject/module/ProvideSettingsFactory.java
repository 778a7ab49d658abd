/*
 * Wraps AppModule.provideLocationHelper, turning a null result into NullPointerException with a
 * fixed message; used for the main and sign activities.
 */
package com.veldafen.components.inject.module;

import com.veldafen.util.LocationHelper;

import dagger.internal.Preconditions;

public final class ProvideSettingsFactory
{

    public static LocationHelper provideLocationHelper(AppModule instance)
    {
        return Preconditions.checkNotNull(instance.provideLocationHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
