// Stand-in for the Bugly SDK's BuglyLog: writes to the Android log and keeps the latest lines
// (level, tag, message; at most 500) so that a test can read them back. Uploads nothing.
package com.tencent.bugly.crashreport;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class BuglyLog {
    private static final int KEPT_LINES = 500;
    private static final Deque<String> LINES = new ArrayDeque<>();

    private BuglyLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
        keep("I", tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        keep("E", tag, message);
    }

    /** Stand-in only: the lines kept, oldest first, each as "LEVEL/tag: message". */
    public static List<String> getLines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }

    private static void keep(String level, String tag, String message) {
        synchronized (LINES) {
            if (LINES.size() == KEPT_LINES) {
                LINES.removeFirst();
            }
            LINES.addLast(level + "/" + tag + ": " + message);
        }
    }
}
