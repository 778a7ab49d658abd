/*
 * Static setters that assign context, apiService and appPreferences on a given BasePresenter. The
 * class sits in the presenter's package so that it can reach those protected fields.
 */
package com.veldafen.smp.base.mvp;

import android.content.Context;

import com.veldafen.file.api.ApiService;
import com.veldafen.preferences.AppPreferences;

public final class PresenterInjector<V extends BaseView> {

    public static <V extends BaseView> void setContext(BasePresenter<V> instance, Context context) {
        instance.context=context;
    }

    public static <V extends BaseView> void setApiService(BasePresenter<V> instance, ApiService apiService) {
        instance.apiService=apiService;
    }

    public static <V extends BaseView> void setAppPreferences(BasePresenter<V> instance, AppPreferences appPreferences) {
        instance.appPreferences=appPreferences;
    }
}
