/*
 * Lazily created singleton that starts and stops a repeating vibration through the system
 * Vibrator, which it fetches from the application context the first time vibrate() runs.
 */
package com.ixlevel.checkin.manager;

import android.app.Service;
import android.os.Vibrator;

import com.ixlevel.checkin.app.CheckInApplication;

public class VibrateManager {

    private static VibrateManager instance;
    private static Object lock = new Object();
    private CheckInApplication app;
    private Vibrator vibrator;

    private VibrateManager() {
        app = CheckInApplication.getInstance();
    }

    public static VibrateManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VibrateManager();
                }
            }
        }
        return instance;
    }

    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) app.getSystemService(Service.VIBRATOR_SERVICE);
        }
        // The pattern waits 1000 ms, vibrates 200 ms, pauses 200 ms and vibrates 200 ms. A repeat
        // index of 0 loops the whole pattern until cancel() is called.
        long[] patter = new long[]{1000, 200, 200, 200};
        vibrator.vibrate(patter, 0);
    }

    /**
     * Does nothing if vibrate() never ran, and any exception from cancelling is swallowed.
     */
    public void cancel() {
        if (vibrator != null) {
            try {
                vibrator.cancel();
            }catch (Exception e){}
        }
    }
}
