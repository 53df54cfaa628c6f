/*
 * Null-safe emptiness, membership and removal on any Collection: a null collection counts as
 * empty, contains nothing and is left untouched by removal. The alias methods only forward, so all
 * behaviour lives in isEmpty, contains and remove.
 */
package com.ixlevel.checkin.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * Null-safe helpers on collections.
 */
public class CollectionUtils {

    /** True when the collection is null or holds no element. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /** True when the collection is not null and holds an element equal to the given one. */
    public static boolean contains(Collection<?> collection, Object item) {
        return collection != null && collection.contains(item);
    }

    /** Removes every element equal to the given one; a null collection is left alone. */
    public static <T> void remove(Collection<T> collection, T item) {
        if (collection == null) {
            return;
        }
        // Removal goes through the iterator so that every equal element can be dropped during the
        // walk without a ConcurrentModificationException; Objects.equals lets a null item remove
        // null elements.
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next(), item)) {
                iterator.remove();
            }
        }
    }

    public static <T> void removeItem(Collection<T> collection, T item) {
        remove(collection, item);
    }
}
