/*
 * All setters go through setStringText, so the null-view and null-text checks live in one place.
 */
package com.ixlevel.checkin.utils;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Sets texts and numbers on TextViews (and EditTexts); a null view is ignored.
 */
public class ViewUtils {

    public static void setStringText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setIntText(TextView view, int value) {
        setStringText(view, String.valueOf(value));
    }

    /** The value without trailing zeros ("1.5", "2"). */
    public static void setDoubleText(TextView view, double value) {
        // Going through Double.toString avoids the long binary expansion that new
        // BigDecimal(double) gives: 1.50 shows as "1.5" and 2.0 as "2".
        String text = new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        setStringText(view, "0.0".equals(text) || "-0".equals(text) ? "0" : text);
    }
}
