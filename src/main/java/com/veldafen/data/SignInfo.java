/*
 * Holds one check-in time and address, exposed through getters only.
 */
package com.veldafen.data;

/**
 * One check-in record, from the sign replies and from a sign message's content JSON. signTime is
 * in milliseconds.
 */
public class SignInfo {
    private long signTime;
    private String address;

    public long getSignTime() {
        return signTime;
    }

    public String getAddress() {
        return address;
    }
}
