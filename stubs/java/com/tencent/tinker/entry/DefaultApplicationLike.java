/* Stand-in for Tinker's DefaultApplicationLike (library not served; hot patching out of reach): the
   delegate that holds the app's start-up logic. TinkerApplication builds it and forwards its own
   attachBaseContext and onCreate to the hooks below. */
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Only onBaseContextAttached and onCreate are forwarded here. Tinker's delegate also receives
 * onTerminate, onLowMemory, onTrimMemory and onConfigurationChanged from its TinkerApplication.
 */
public class DefaultApplicationLike {

    private final Application application;

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        // The patch flags, start times and patch result matter only to patch loading, which is not done here.
        this.application = application;
    }

    /** The real Application this delegate runs for. */
    public Application getApplication() {
        return application;
    }

    /** Called from the Application's attachBaseContext. */
    public void onBaseContextAttached(Context base) {
    }

    /** Called from the Application's onCreate. */
    public void onCreate() {
    }
}
