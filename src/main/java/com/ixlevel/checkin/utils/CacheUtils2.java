/*
 * The static map lives as long as the process, and both methods lock the class. A second put under
 * the same key replaces the first value, and a second take gives null.
 */
package com.ixlevel.checkin.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of objects between screens (e.g. the products picked on one page and read by
 * the page that opened it): put stores a value under a key, take returns it once and forgets it.
 */
public class CacheUtils2 {
    private static final Map<String, Object> cache = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    /** Returns the value stored under the key and removes it, or null when there is none. */
    public static synchronized Object take(String key) {
        return cache.remove(key);
    }
}
