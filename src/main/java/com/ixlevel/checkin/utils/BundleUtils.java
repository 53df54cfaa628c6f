/*
 * format returns the same key as genBundleKey: class com.a.B with the name "id" gives
 * "com.a.B.id".
 */
package com.ixlevel.checkin.utils;

/**
 * Argument keys scoped to the class that reads them ("ClassName.Name"), so that two screens'
 * arguments never share a key.
 */
public class BundleUtils {

    public static String genBundleKey(Class<?> owner, String name) {
        return owner.getName() + "." + name;
    }

    public static String format(Class<?> owner, String name) {
        return genBundleKey(owner, name);
    }
}
