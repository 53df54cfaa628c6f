/*
 * Android calls filter for every edit. It builds the text that the edit would produce and returns
 * null to accept the edit, or "" to drop the inserted characters.
 */
package com.ixlevel.checkin.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数值范围输入过滤器：拒绝使数值超出 [min, max]（为便于逐位输入，范围放宽到包含 0）的输入。尚未写完的数（"-"、"."、"-."）可以先输入。
 */
public class InputFilterMinMax implements InputFilter {

    private final double min;
    private final double max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: with dest "12", typing "5" at the end gives "125", which is checked before it
        // is shown.
        String newVal = dest.toString().substring(0, dstart)
                + source.subSequence(start, end)
                + dest.toString().substring(dend);
        // Deleting everything leaves an empty string, which is always accepted.
        if (newVal.isEmpty() || newVal.equals("-") || newVal.equals(".") || newVal.equals("-.")) {
            // A minus sign is only let through when negative values are allowed.
            if (newVal.startsWith("-") && min >= 0) {
                return "";
            }
            return null;
        }
        try {
            double value = Double.parseDouble(newVal);
            // Example: with min 10 and max 99 the range becomes 0..99, so "5" passes as a step
            // toward "50", while "100" is refused.
            if (value >= Math.min(min, 0) && value <= Math.max(max, 0)) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number: rejected below.
        }
        return "";
    }
}
