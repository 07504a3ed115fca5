package com.talrolor.utils;

public class StringUtils {

    /** null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null, "" or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
