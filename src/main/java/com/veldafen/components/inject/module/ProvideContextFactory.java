/*
 * Wraps AppModule.provideContext, turning a null result into NullPointerException with a fixed
 * message; used for observer and presenter injection.
 */
package com.veldafen.components.inject.module;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideContextFactory
{

    public static Context provideContext(AppModule instance)
    {
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
