/*
 * Reads the newest toast's text, whether it was shown as plain text or with its own view.
 */
package com.ixlevel.checkin.printing;

import android.view.View;
import android.widget.Toast;

import com.ixlevel.checkin.AppRun;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The text of the latest toast, also for toasts shown with a view of their own (blankj ToastUtils). */
final class Toasts {
    private Toasts() {
    }

    static String latest() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        if (view == null) return null;
        List<String> texts = AppRun.texts(view);
        // A custom view's texts are joined with no separator. A view with no text, like a missing
        // toast or view, gives null.
        return texts.isEmpty() ? null : String.join("", texts);
    }
}
