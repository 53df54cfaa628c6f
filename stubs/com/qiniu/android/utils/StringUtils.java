// Stand-in for the Qiniu SDK's StringUtils: the one string test the app borrows from it.
package com.qiniu.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
