/*
 * Rounds quantities and rates half-up to four decimals without trailing zeros: 1.23456 gives
 * "1.2346" and 2.0 gives "2".
 */
package com.ixlevel.checkin.utils;

/**
 * Quantities and rates on printouts: four decimals at most, without trailing zeros.
 */
public class QuantityUtils {

    public static String formatQty(double qty) {
        return NumberFormatUtils.formatScale(qty, 4);
    }

    public static String formatNumber(double number) {
        return NumberFormatUtils.formatScale(number, 4);
    }
}
