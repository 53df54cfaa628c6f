/*
 * Writes text to TextViews, turning null text into "" and ignoring a null view. Doubles become
 * display text rounded half-up to at most two decimals. The many setNumber and setAmount forms all
 * end in setText(TextView, CharSequence) and formatNumber, so numbers and amounts look alike.
 */
package com.ixlevel.checkin.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Null-safe setting of texts, numbers and amounts on TextViews. A null view is ignored and a null
 * text shows as empty. Amounts show with two decimals at most ("12.5", "3").
 */
public class TextViewUtils {

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** A number (a count, a BigDecimal amount) as its plain text. */
    public static void setText(TextView view, Number number) {
        if (number instanceof BigDecimal) {
            // toPlainString avoids the exponent that toString can give, such as "1E+3".
            setText(view, ((BigDecimal) number).toPlainString());
        } else {
            // Other numbers use their own toString, so a Double 2.0 shows "2.0", not the rounded
            // form that setNumber gives.
            setText(view, number == null ? "" : String.valueOf(number));
        }
    }

    public static void setTextRes(TextView view, int resId) {
        // Id 0 is skipped, and the view keeps its text.
        if (view != null && resId != 0) {
            view.setText(resId);
        }
    }

    /** Sets the text only when it is not empty; otherwise the view keeps what it shows. */
    public static void setTextIfNotEmpty(TextView view, CharSequence text) {
        // Null and "" are skipped, but " " is set.
        if (!TextUtils.isEmpty(text)) {
            setText(view, text);
        }
    }

    public static void setNumber(TextView view, int number) {
        setText(view, String.valueOf(number));
    }

    public static void setNumber(TextView view, double number) {
        setText(view, formatNumber(number));
    }

    public static void setNumberWithUnit(TextView view, double number, String unit) {
        setText(view, formatNumber(number) + (unit == null ? "" : unit));
    }

    public static void setAmount(TextView view, double amount) {
        setText(view, formatAmount(amount));
    }

    public static void setAmount(TextView view, double amount, String unit) {
        setAmountWithUnit(view, amount, unit);
    }

    public static void setAmountWithUnit(TextView view, double amount, String unit) {
        setText(view, formatAmount(amount) + (unit == null ? "" : unit));
    }

    public static void setAmountText(TextView view, double amount) {
        setAmount(view, amount);
    }

    /** An amount rounded half-up to two decimals, without trailing zeros. */
    public static String formatAmount(double amount) {
        return formatNumber(amount);
    }

    /** A number rounded half-up to two decimals, without trailing zeros ("0" for zero). */
    public static String formatNumber(double number) {
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return "0";
        }
        // Rounds the decimal text: 12.345 gives 12.35, and 3.0 becomes "3" after stripping.
        BigDecimal d = new BigDecimal(Double.toString(number)).setScale(2, RoundingMode.HALF_UP);
        // Any value that rounds to zero, such as -0.001, shows as "0".
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
