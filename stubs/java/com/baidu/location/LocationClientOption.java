/* Stand-in for Baidu location SDK's LocationClientOption (library not served): the settings the app gives
   its LocationClient. The stand-in client uses whether to ask GPS and whether an address is wanted; the
   other settings steer Baidu's own location service, which is out of reach, and are accepted only. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;

    boolean isNeedAddress;

    /**
     * Ignored here: which providers are asked depends only on setOpenGps.
     */
    public void setLocationMode(LocationMode locationMode) {
    }

    /** Positions are reported as the device gives them (WGS84 degrees) whatever is asked here. */
    public void setCoorType(String coorType) {
    }

    /** Each start reports once, as with a span of 0. */
    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }
}
