/* Stand-in for Baidu map SDK's SDKInitializer (library not served; Baidu's map service out of reach): the
   start-up call. Nothing needs setting up, since LatLng and DistanceUtil here work offline. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
