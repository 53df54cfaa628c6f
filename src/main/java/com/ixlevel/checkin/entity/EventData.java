/*
 * Pairs a string key with a payload of any type; the constructor sets both, and both remain
 * publicly writable.
 */
package com.ixlevel.checkin.entity;

public class EventData<T> {
    public String key;
    public T data;

    public EventData(String key, T data) {
        this.key = key;
        this.data = data;
    }
}
