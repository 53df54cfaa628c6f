/*
 * Does decimal arithmetic on doubles by turning each one into a BigDecimal from its shortest
 * decimal text, so add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004. The exact result
 * becomes a double only once, at the end. Paired names (add and add2, multiply and multiply2, the
 * several format names) run the same operation. Division and remainder by zero return 0. Every
 * display form ends in formatScale, where a negative scale means no rounding.
 */
package com.ixlevel.checkin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity arithmetic without binary rounding noise (through BigDecimal), and their
 * display. The number of decimals shown is the caller's: sign-in stores the account's settings
 * under "DitPrice", "DitTotal", "DitQty" and "DitDiscount". Rounding is half-up; shown numbers
 * drop trailing zeros ("2.50" shows as "2.5", "3.00" as "3"). A division by zero gives 0.
 */
public class NumberFormatUtils {
    /** Decimals kept by divide3 (the scale of quantities and rates). */
    private static final int CALC_SCALE = 4;
    /** Decimals kept by divide. */
    private static final int DIVIDE_SCALE = 8;

    /**
     * Double.toString gives the shortest text that reads back as the same double, so 2.675 is
     * taken as exactly 2.675. NaN or infinity makes this constructor throw.
     */
    private static BigDecimal big(double value) {
        return new BigDecimal(Double.toString(value));
    }

    // ---- arithmetic ----

    public static double add(double a, double b) {
        return big(a).add(big(b)).doubleValue();
    }

    public static double add2(double a, double b) {
        return add(a, b);
    }

    public static double subtract2(double a, double b) {
        return big(a).subtract(big(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return big(a).multiply(big(b)).doubleValue();
    }

    public static double multiply2(double a, double b) {
        return multiply(a, b);
    }

    /** a × b × c. */
    public static double multiplyAll(double a, double b, double c) {
        return big(a).multiply(big(b)).multiply(big(c)).doubleValue();
    }

    /** a ÷ b to 8 decimals. */
    public static double divide(double a, double b) {
        return divideWithScale(a, b, DIVIDE_SCALE);
    }

    /** a ÷ b to the given decimals. */
    public static double divide2(double a, double b, int scale) {
        return divideWithScale(a, b, scale);
    }

    /** a ÷ b to 4 decimals. */
    public static double divide3(double a, double b) {
        return divideWithScale(a, b, CALC_SCALE);
    }

    public static double divideWithScale(double a, double b, int scale) {
        // A zero divisor gives 0 instead of an ArithmeticException: divide3(1, 0) is 0, while
        // divide3(1, 3) is 0.3333.
        if (b == 0) {
            return 0;
        }
        // A negative scale is raised to 0, so the quotient is a whole number: divide2(7, 2, -1)
        // rounds 3.5 up to 4.
        return big(a).divide(big(b), Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** What is left of a after taking out whole b's (0 when b is 0). */
    public static double remainder(double a, double b) {
        if (b == 0) {
            return 0;
        }
        return big(a).remainder(big(b)).doubleValue();
    }

    /** The value rounded half-up to the given decimals; a negative scale leaves it as it is. */
    public static double round(double value, int scale) {
        // NaN and infinity come back as they are, because big() cannot take them. round(2.675, 2)
        // gives 2.68 because the decimal text is rounded.
        if (scale < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return big(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- display ----

    /** The value rounded to the given decimals, without trailing zeros ("0" for zero). */
    public static String formatScale(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal d = big(value);
        // Only a scale of 0 or more rounds; toPlainString passes -1 to keep every digit.
        if (scale >= 0) {
            d = d.setScale(scale, RoundingMode.HALF_UP);
        }
        // Any value that rounds to zero, such as -0.004 at scale 2, shows as "0" rather than
        // "0.00".
        if (d.signum() == 0) {
            return "0";
        }
        // toPlainString keeps whole numbers free of an exponent after stripping: 100 strips to
        // 1E+2 but still shows as "100".
        return d.stripTrailingZeros().toPlainString();
    }

    public static String format(double value, int scale) {
        return formatScale(value, scale);
    }

    public static String formatDecimal(double value, int scale) {
        return formatScale(value, scale);
    }

    public static String formatNumber(double value, int scale) {
        return formatScale(value, scale);
    }

    public static String keepDecimalWithRound(double value, int scale) {
        return formatScale(value, scale);
    }

    public static String scale(double value, int scale) {
        return formatScale(value, scale);
    }

    /** The value in full, without trailing zeros or an exponent ("12.5", "3"). */
    public static String toPlainString(double value) {
        return formatScale(value, -1);
    }

    /** The value to 4 decimals, without trailing zeros. */
    public static String toPlainString2(double value) {
        return formatScale(value, CALC_SCALE);
    }
}
