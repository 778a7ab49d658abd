/*
 * Static setters that write a ResponseObserver's protected context and preferences fields from
 * outside the class, which works because both classes share a package.
 */
package com.veldafen.file.callback;

import android.content.Context;

import com.veldafen.preferences.AppPreferences;

/**
 * 观察者自定义注入器
 *
 */
public final class ObserverInjector<T> {

    /**
     * 注入应用上下文
     *
     * @param instance
     * @param context
     * @param <T>
     */
    public static <T> void setContext(ResponseObserver<T> instance, Context context) {
        instance.context = context;
    }

    public static <T> void setAppPreferences(ResponseObserver<T> instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }

}
