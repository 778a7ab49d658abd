/*
 * Three static checks that match a whole string against fixed patterns, each returning false for
 * null.
 */
package com.veldafen.util;

import java.util.regex.Pattern;

/**
 * Input rules of the account forms.
 */
public class Validator {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** 6 to 16 letters or digits. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /** An 18-character resident ID: 17 digits, then a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    public static boolean isPhoneNumber(String text) {
        // matches() needs the whole string to fit, so a number with spaces or a leading +86 fails.
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isPassword(String text) {
        // Only ASCII letters and digits pass, so a password with a symbol or a space, or one of 17
        // characters, is rejected.
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isIdCard(String text) {
        // Only the shape is checked: the final character is not compared with a checksum, and a
        // lowercase x passes too.
        return text != null && ID_CARD.matcher(text).matches();
    }
}
