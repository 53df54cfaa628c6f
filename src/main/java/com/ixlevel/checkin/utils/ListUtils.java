/*
 * Null-safe size checks on collections: null counts as empty and never as holding several
 * elements.
 */
package com.ixlevel.checkin.utils;

import java.util.Collection;

/**
 * Null-safe checks on lists and other collections.
 */
public class ListUtils {

    /** True when the collection is null or holds no element. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** True when the collection holds more than one element. */
    public static boolean hasMultiple(Collection<?> list) {
        // A collection with exactly one element returns false.
        return list != null && list.size() > 1;
    }
}
