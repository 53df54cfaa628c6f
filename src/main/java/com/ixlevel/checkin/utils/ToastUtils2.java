/*
 * Shows short or long toast messages through one Toast kept in a static field. It is created on
 * first use with the application context and later reused with new text and duration, so
 * successive messages update the same toast instead of creating new ones. A zero resource id or
 * blank text shows nothing.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixlevel.checkin.app.CheckInApplication;

public class ToastUtils2 {
    private static Toast toast;
    /**
     * Read once when the class loads, so CheckInApplication must have its context ready before any
     * toast method is first called.
     */
    private static Context appContext = CheckInApplication.getAppContext();

    public static void showToastResId(int resId) {
        if (resId != 0) {
            if (toast == null) {
                toast = Toast.makeText(appContext, resId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resId);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /** Same as showShortToast. */
    public static void show(String text) {
        showShortToast(text);
    }

    /** Same as showShortToast. */
    public static void showToast(String text) {
        showShortToast(text);
    }

    public static void showShortToast(String text) {
        if (!StringUtils2.isBlank(text)) {
            if (toast == null) {
                toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void showLongToast(String text) {
        if (!StringUtils2.isBlank(text)) {
            if (toast == null) {
                toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }
}
