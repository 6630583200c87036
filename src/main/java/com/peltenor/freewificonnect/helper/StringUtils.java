/*
 * A null-safe emptiness check: a null reference and a zero-length string both count as empty.
 */
package com.peltenor.freewificonnect.helper;

public class StringUtils {
    public static boolean isNonEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
