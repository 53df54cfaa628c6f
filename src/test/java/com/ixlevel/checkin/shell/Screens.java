/*
 * Static helpers shared by the shell tests. They find a list row by its text after laying the list
 * out at a fixed 1080-pixel width, and take intents started for a result one at a time. They also
 * test whether a message appears in a toast or on screen, read a TextView's text, and open an item
 * of the 我的 tab. Because nextForResult consumes intents, callers must take them in the order the
 * screen started them.
 */
package com.ixlevel.checkin.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;

import org.robolectric.shadows.ShadowActivity;

/** Small helpers for the shell tests: rows of lists, and results handed back to the caller. */
final class Screens {
    private Screens() {
    }

    /** The row of a list (RecyclerView or ListView) showing the text, or an error. */
    static View row(ViewGroup list, String text) {
        AppRun.idle();
        // A list creates its rows only when measured and laid out. The width is exactly 1080 and
        // the height at most 1920, so only rows within that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The first row whose texts contain the text is returned, so a duplicate further down
            // is never reached.
            if (AppRun.texts(child).contains(text)) return child;
        }
        // The error lists every text in the list to show what was there instead.
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    static RecyclerView recycler(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The next intent the activity started for a result (its system screens: picker, crop). */
    static Intent nextForResult(Activity activity) {
        // Each call takes one intent. A second call returns the next one, or fails if none is
        // left.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next == null) throw new AssertionError("nothing started for a result");
        return next.intent;
    }

    /** True when a toast (a system toast, or one drawn as a view, as utilcode's are) or the screen
     *  shows the message. */
    static boolean says(Activity activity, String message) {
        // The checks run in this order: the latest toast's text, then any toast shown with that
        // text, then toasts drawn as views, then the screen's own texts.
        if (message.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) return true;
        if (org.robolectric.shadows.ShadowToast.showedToast(message)) return true;
        for (android.widget.Toast toast : shadowOf(AppRun.app()).getShownToasts()) {
            if (toast.getView() != null && AppRun.texts(toast.getView()).contains(message)) return true;
        }
        return AppRun.texts(activity).contains(message);
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView. Any other type fails the cast, and a missing id gives null.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an item of the 我的 tab; returns the screen it opens. */
    static com.ixlevel.checkin.activity.FragmentContentActivity openMyItem(com.ixlevel.checkin.newhh.MainActivity main, int item) {
        // The 我的 tab is opened first so that the item is on screen when it is clicked.
        AppRun.click(main, com.ixlevel.checkin.R.id.tab_my);
        AppRun.click(main, item);
        return AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
    }
}
