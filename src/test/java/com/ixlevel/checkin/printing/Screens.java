/*
 * Waits for the app to start an activity of the expected class, builds that activity with a kept
 * controller and returns the controller so the test can destroy it.
 */
package com.ixlevel.checkin.printing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixlevel.checkin.AppRun;

/** The printing tests' helper beside the ERP document tests' (erpdocs/Erp): follows a screen keeping its controller. */
final class Screens {
    private Screens() {
    }

    /** Follows the next activity the app started, as AppRun.follow does, keeping its controller so
     *  that the test can close it as the system would (a finished screen's window and EventBus
     *  subscriptions then go away). */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followControlled(Class<T> expected) {
        android.content.Intent[] next = new android.content.Intent[1];
        AppRun.waitUntil("the app starts " + expected.getSimpleName(), () -> {
            android.content.Intent i = shadowOf(AppRun.app()).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns. Intents for other classes
            // seen while waiting are therefore used up and dropped.
            if (i != null && i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        // setup runs create, start, post-create, resume and makes the window visible. The idle
        // afterwards lets work posted during those steps run.
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(expected, next[0]).setup();
        AppRun.idle();
        return controller;
    }
}
