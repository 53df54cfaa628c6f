/*
 * Keeps one process-wide list of pending GPSData. The list is loaded lazily from the gps_data
 * preferences on first use and then held in memory, and every save rewrites the whole list as
 * JSON. All public methods are synchronized on the class, so adds and writes from different
 * threads do not interleave.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.checkin.entity.GPSData;

import java.util.ArrayList;
import java.util.List;

/**
 * Location reports kept on the device while they cannot be sent (no network), in order, until
 * they are uploaded. They are held in memory and written to the "gps_data" preferences as JSON.
 */
public class GpsDataSaver {
    private static final String PREFS = "gps_data";
    private static final String KEY = "GPSDataList";
    private static final Gson gson = new Gson();
    /**
     * Null until first access. Once loaded, memory is the source of truth and the preferences are
     * only written, never read again.
     */
    private static List<GPSData> pending;

    private static List<GPSData> pending(Context context) {
        if (pending == null) {
            String json = prefs(context).getString(KEY, null);
            // The TypeToken lets Gson rebuild GPSData elements; with a raw List they would come
            // back as maps.
            List<GPSData> stored = json == null ? null
                    : gson.<List<GPSData>>fromJson(json, new TypeToken<List<GPSData>>() {
            }.getType());
            // A missing key, or JSON that parses to null, starts an empty list.
            pending = stored == null ? new ArrayList<>() : stored;
        }
        return pending;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Adds a report to the kept ones and writes them. */
    public static synchronized void save(Context context, GPSData data) {
        pending(context).add(data);
        save(context);
    }

    /** Writes the kept reports (an empty list clears the store). */
    public static synchronized void save(Context context) {
        prefs(context).edit().putString(KEY, gson.toJson(pending(context))).apply();
    }

    /** The kept reports, oldest first. */
    public static synchronized List<GPSData> getAll(Context context) {
        // Returns the live list itself, so a caller that changes it changes what the next
        // save(context) writes, and must call it to persist the change.
        return pending(context);
    }
}
