/* Stand-in for me.roadley.fury's TokenUtils (library not served): makes a new random token string. */
package me.roadley.fury.utils;

import java.util.UUID;

public class TokenUtils {

    /** 32 lower-case hex digits from a random UUID. */
    public static String createToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
