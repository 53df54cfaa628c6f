/*
 * Checks typed text against fixed patterns before it is parsed, and rounds or formats figures
 * through NumberFormatUtils, so the same half-up decimal rounding applies everywhere.
 */
package com.ixlevel.checkin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Number checks for typed input, and rounding and display of figures (distances in km, rates,
 * coordinates, day counts, money).
 */
public class NumberUtils {
    private static final Pattern INTEGER = Pattern.compile("-?\\d+");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern NUMERIC = Pattern.compile("\\d+");

    /** A whole number, with an optional minus sign, that fits in an int. */
    public static boolean isInteger(String text) {
        // The pattern alone would accept "99999999999", so parseInt then rejects anything that
        // does not fit in an int. Null, "", "+5" and " 5" are all false.
        if (text == null || !INTEGER.matcher(text).matches()) {
            return false;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A decimal number such as "3", "-2" or "1.5". */
    public static boolean isNumber(String text) {
        // Digits are needed on both sides of a point, so ".5", "5.", "+5" and "1e3" are false. The
        // length is not limited.
        return text != null && NUMBER.matcher(text).matches();
    }

    /** Digits only (a count that is not negative). */
    public static boolean isNumeric(String text) {
        // No sign and no point are allowed. The length is not limited, so a match may still be too
        // large for an int.
        return text != null && NUMERIC.matcher(text).matches();
    }

    /**
     * Rounded half-up to five decimals: keeps map coordinates to about a metre and removes the
     * small offsets that day counts are given before rounding.
     */
    public static double round(double value) {
        // Half-up on the decimal text: 1.234565 gives 1.23457.
        return NumberFormatUtils.round(value, 5);
    }

    /** Money rounded half-up to cents. */
    public static double roundMoney(double value) {
        return NumberFormatUtils.round(value, 2);
    }

    /** The value rounded as round() does, for display or for storing (coordinates, km, rates). */
    public static double format(double value) {
        return round(value);
    }

    /** Two decimals, always shown ("80.00"). */
    public static String formatDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // Unlike formatScale, trailing zeros stay: 2.675 gives "2.68" and NaN gives "0.00".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount with the decimals of the account's "DitTotal" setting. */
    public static String formatTotalAlways(double value) {
        // A negative stored setting means no rounding, because formatScale skips setScale for it.
        return NumberFormatUtils.formatScale(value, MmkvUtils.getInt("DitTotal"));
    }
}
