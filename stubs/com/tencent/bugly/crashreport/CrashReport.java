// Stand-in for the Bugly crash-report SDK's CrashReport: sends nothing; keeps the user id and the
// exceptions it is given (and logs them) so that a test can read them back.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final List<Throwable> POSTED = new ArrayList<>();
    private static volatile String userId;

    private CrashReport() {
    }

    /**
     * The context is ignored here and the id is only kept. The Bugly SDK attaches it to the
     * reports it sends.
     */
    public static void setUserId(Context context, String userId) {
        CrashReport.userId = userId;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception reported", throwable);
        synchronized (POSTED) {
            POSTED.add(throwable);
        }
    }

    /** Stand-in only: the user id last set, or null. */
    public static String getUserId() {
        return userId;
    }

    /** Stand-in only: the exceptions reported so far, oldest first. */
    public static List<Throwable> getPostedExceptions() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }
}
