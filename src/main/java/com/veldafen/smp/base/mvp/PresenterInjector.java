package com.veldafen.smp.base.mvp;

import android.content.Context;

import com.veldafen.preferences.a_2;
import com.veldafen.preferences.AppPreferences;

/**
 * Static setters let the injector write the protected presenter fields from this package.
 */
public final class PresenterInjector<V extends BaseView> {

    public static <V extends BaseView> void setContext(BasePresenter<V> instance, Context context) {
        instance.context=context;
    }

    public static <V extends BaseView> void setDataManager(BasePresenter<V> instance, a_2 dataManager) {
        instance.dataManager=dataManager;
    }

    public static <V extends BaseView> void setRxBus(BasePresenter<V> instance, AppPreferences rxBus) {
        instance.rxBus=rxBus;
    }
}
