/*
 * Blank checks; isNullOrBlank also treats the text null, in any case and with surrounding
 * whitespace, as blank.
 */
package com.cyvotia.app284608.util;

/** 
 * String helpers.
 */
public final class StringUtils {


    public static final boolean isBlank(String s) {
        return (s == null || s.trim().length() == 0);
    }

    public static final boolean isNullOrBlank(String val) {
        if (!isBlank(val)) {
            return val.trim().equalsIgnoreCase("null");
        }
        return true;
    }
}
