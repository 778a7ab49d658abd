/* Stand-in for Baidu location SDK's BDLocation (library not served): one result a LocationClient reports,
   its kind (a fix from GPS or from the network, or no fix) and, for a fix, the position and address. */
package com.baidu.location;

public class BDLocation {

    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;

    /** No fix could be had (no location provider on, no permission, or no result). */
    public static final int TypeCriteriaException = 62;

    /** A fix from the network (cell towers or WiFi). */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The street address, or null when none is known. */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
