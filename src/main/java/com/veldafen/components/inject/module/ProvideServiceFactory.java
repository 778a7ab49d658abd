/*
 * Wraps AppModule.provideService, turning a null result into NullPointerException with a fixed
 * message; used by downloader, uploader and presenter injection.
 */
package com.veldafen.components.inject.module;

import com.veldafen.file.api.ApiService;

import dagger.internal.Preconditions;

public final class ProvideServiceFactory
{

    public static ApiService provideService(AppModule instance)
    {
        return Preconditions.checkNotNull(instance.provideService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
