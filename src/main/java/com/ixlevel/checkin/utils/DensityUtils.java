/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given context's
 * resources; dip2px, dpToPx and toDip all forward to dp2px.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;

/**
 * Converts dp and sp sizes to pixels for the screen of the given context.
 */
public class DensityUtils {

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px. Negative sizes are truncated toward zero
        // instead.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** A size given in dip, in pixels. */
    public static int toDip(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** sp to pixels, rounded. */
    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so sp sizes follow that setting
        // while dp sizes do not.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
