/*
 * Shows toasts from any thread. Every public form ends in showText or showRes with a short or long
 * duration. Resource ids are read into text first. Off the main thread, the toast is posted to a
 * handler on the main looper.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlevel.checkin.app.CheckInApplication;

/**
 * Short and long toasts on the application context. Callable from any thread: the toast is shown
 * on the main thread. Empty texts and id 0 show nothing.
 */
public class ToastUtils {
    /**
     * Bound to the main looper whichever thread first loads this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        showRes(resId, Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showLong(String text) {
        showText(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        showRes(resId, Toast.LENGTH_LONG);
    }

    private static void showRes(int resId, int duration) {
        if (resId == 0) {
            return;
        }
        Context context = CheckInApplication.getAppContext();
        // The string is read on the calling thread, and showText then decides where the toast is
        // shown.
        showText(context.getString(resId), duration);
    }

    private static void showText(final String text, final int duration) {
        // Null or "" shows nothing, so callers need no check of their own.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = CheckInApplication.getAppContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // Posted because Toast.makeText throws on a thread without a looper. The toast appears
            // after the main thread's current work.
            mainHandler.post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
