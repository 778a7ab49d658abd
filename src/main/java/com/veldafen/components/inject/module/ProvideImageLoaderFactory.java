/*
 * Wraps AppModule.provideAppPreferences, turning a null result into NullPointerException with a
 * fixed message; used for observer and presenter injection.
 */
package com.veldafen.components.inject.module;

import com.veldafen.preferences.AppPreferences;

import dagger.internal.Preconditions;

public final class ProvideImageLoaderFactory
{

    public static AppPreferences provideAppPreferences(AppModule instance)
    {
        return Preconditions.checkNotNull(instance.provideAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
