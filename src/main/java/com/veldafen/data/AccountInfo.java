/*
 * Holds a username and a password, given at construction and changeable through the setters; the
 * class has no getters.
 */
package com.veldafen.data;

/**
 * The credentials of the last successful login, kept as JSON under the account_info preference.
 */
public class AccountInfo {
    private String username;
    private String password;

    public AccountInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
