package com.veldafen.util;

/**
 * The rules of {@link Validator} under the names the person and password screens use.
 */
public class ValidationUtils extends Validator {

    public static boolean isPhoneValid(String text) {
        return isPhoneNumber(text);
    }

    public static boolean isValidPhone(String text) {
        return isPhoneNumber(text);
    }

    public static boolean isPasswordValid(String text) {
        return isPassword(text);
    }

    public static boolean isValidPassword(String text) {
        return isPassword(text);
    }
}
