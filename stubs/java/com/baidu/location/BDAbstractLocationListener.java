/* Stand-in for Baidu location SDK's BDAbstractLocationListener (library not served): receives each fix or
   failure a LocationClient reports. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
