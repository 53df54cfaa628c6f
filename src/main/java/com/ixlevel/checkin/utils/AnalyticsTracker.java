/*
 * A lazily created singleton. track files an event under the CheckIn tag and the operation
 * category, and log writes the same text both to Logcat at info level and through LogManager to
 * the clock log.
 */
package com.ixlevel.checkin.utils;

import android.util.Log;

/**
 * Records app events (attendance steps, sign-out) in the log and in the app's clock log file.
 */
public class AnalyticsTracker {
    public static final String TAG = "CheckIn";
    public static final String CATEGORY = "operation";
    public static final String EVENT_TYPE = "event";
    public static final String EVENT_LEVEL = "info";

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** Records one event. */
    public void track(String event) {
        log(event, TAG, CATEGORY);
    }

    /** Records a message under a tag and category. */
    public void log(String message, String tag, String category) {
        // For track("sign out") this gives Log.i("CheckIn", "[operation] sign out"). The file line
        // carries no tag, only the category and the message.
        Log.i(tag, "[" + category + "] " + message);
        LogManager.getInstance().writeClockLog("[" + category + "] " + message);
    }
}
