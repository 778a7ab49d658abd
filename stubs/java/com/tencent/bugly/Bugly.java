/* Stand-in for Tencent Bugly's entry class (crash reporting and upgrade service out of reach): init is
   accepted and does nothing, so the app starts as it would without the service. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
