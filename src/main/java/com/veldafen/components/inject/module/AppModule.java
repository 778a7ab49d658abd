/*
 * Supplies the application-wide objects the component injects, each derived from the Application
 * given at construction or from a getInstance call.
 */
package com.veldafen.components.inject.module;

import android.app.Application;
import android.content.Context;

import com.veldafen.components.bus.EventBus;
import com.veldafen.file.ApiClient;
import com.veldafen.file.api.ApiService;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.util.LocationHelper;

public class AppModule
{
    private Application application;

    public AppModule(Application application)
    {
        this.application = application;
    }

    public Context provideContext()
    {
        return application.getApplicationContext();
    }

    public EventBus provideEventBus()
    {
        return EventBus.getInstance();
    }

    public ApiService provideService()
    {
        // createService runs on every call, so each injection asks ApiClient for a service anew.
        return ApiClient.getInstance(application).createService(ApiService.class);
    }

    public AppPreferences provideAppPreferences()
    {
        return AppPreferences.getInstance(application);
    }

    public LocationHelper provideLocationHelper()
    {
        return LocationHelper.getInstance();
    }
}
