/*
 * Wraps one SharedPreferences file per store name. Each put builds its own editor, applies it at
 * once (the disk write happens asynchronously) and returns this for chaining. Reads go straight to
 * the preferences. Objects and lists round-trip through one shared Gson, and stored JSON that
 * cannot be read comes back as null instead of throwing.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A named store of filter choices and document defaults ("filter", "hhDefaultSetting",
 * "fxDefaultSetting"), kept in the SharedPreferences file of that name. Objects and lists are kept
 * as Gson JSON. Each put is written at once; the put methods return this so that calls can be
 * chained, and apply()/commit() end a chain.
 */
public class FilterDialog {
    /**
     * Gson instances are thread-safe, so one is shared by every store.
     */
    private static final Gson gson = new Gson();
    private final SharedPreferences preferences;

    public FilterDialog(Context context, String name) {
        // Holding the application context's preferences keeps no reference to a short-lived caller
        // context.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public FilterDialog putObject(String key, Object value) {
        // A null value removes the key, so getObject later returns null rather than parsing the
        // text "null".
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
        return this;
    }

    public FilterDialog putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public FilterDialog putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return this;
    }

    public FilterDialog putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }

    /** Removes every value of this store. */
    public FilterDialog clear() {
        preferences.edit().clear().apply();
        return this;
    }

    public void apply() {
        preferences.edit().apply();
    }

    public boolean commit() {
        return preferences.edit().commit();
    }

    /** The stored object, or null when the key is not there or its JSON does not parse. */
    public <T> T getObject(String key, Class<T> classOfT) {
        // A missing key and an empty string both give null. Parsing uses a plain Class, so generic
        // element types are lost; lists must go through getList.
        String json = preferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T getValue(String key, Class<T> classOfT) {
        return getObject(key, classOfT);
    }

    /** The stored list (type is the full list type), or null when the key is not there. */
    public <T> List<T> getList(String key, Type type) {
        String json = preferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** false when the key is not there. */
    public boolean getBoolean(String key) {
        // A key holding a non-boolean value makes SharedPreferences throw ClassCastException.
        return preferences.getBoolean(key, false);
    }
}
