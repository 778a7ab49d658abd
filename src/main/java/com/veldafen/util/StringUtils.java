/*
 * Turns any text into a single trimmed line for display.
 */
package com.veldafen.util;

public class StringUtils {

    /**
     * Text for a one-line label: null becomes "", line breaks become spaces and the ends are
     * trimmed.
     */
    public static String toDisplayText(String text) {
        if (text == null) {
            return "";
        }
        // \r\n is replaced first, so a Windows line break becomes one space, not two: a\r\nb gives
        // a b.
        return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').trim();
    }
}
