/*
 * Tells null, empty and blank text apart, and turns server values into display text. Dates in the
 * "/Date(ms+zone)/" form become local time in a chosen pattern, ISO dates lose their "T", and
 * decimal text loses trailing zeros. Every date method goes through formatServerDate.
 */
package com.ixlevel.checkin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks and the formatting of server values (dates, quantities) for display.
 */
public class StringUtils {
    /**
     * Joins a filter title and its setting id; the filter lists split on StringUtils2.DELIMITER,
     * so both are the same text (a plain character, safe as a regular expression).
     */
    public static final String SEPARATOR = StringUtils2.DELIMITER;

    /** Server dates come as "/Date(1472202428520+0800)/": milliseconds since 1970, then the zone. */
    private static final Pattern NET_DATE = Pattern.compile("/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** True when the text is null or holds only white space. */
    public static boolean isBlank(CharSequence s) {
        // String.trim removes only characters up to U+0020, so text made of full-width spaces
        // (U+3000) is not blank.
        return s == null || s.toString().trim().isEmpty();
    }

    /** A server date as "yyyy-MM-dd HH:mm". */
    public static String formatDate(String date) {
        return formatServerDate(date, "yyyy-MM-dd HH:mm");
    }

    /** A server time as "yyyy-MM-dd HH:mm". */
    public static String formatTime(String time) {
        return formatServerDate(time, "yyyy-MM-dd HH:mm");
    }

    /** A server date value, as shown in detail pages: "yyyy-MM-dd HH:mm". */
    public static String formatValue(String value) {
        return formatServerDate(value, "yyyy-MM-dd HH:mm");
    }

    /** A server date as "yyyy-MM-dd HH:mm:ss". */
    public static String toDateTimeString(String date) {
        return formatServerDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** A decimal number without the zeros after its last significant decimal ("12.3400" gives "12.34"). */
    public static String formatNumber(String number) {
        return trimZeros(number);
    }

    public static String trimZeros(String number) {
        // Only text with a point is trimmed, so "1200" stays "1200". Null and blank text come back
        // unchanged.
        if (isBlank(number) || number.indexOf('.') < 0) {
            return number;
        }
        String s = number.replaceAll("0+$", "");
        // A point left at the end is removed too: "5.000" gives "5" and "0.0" gives "0".
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Converts "/Date(ms+zone)/" to the given pattern in the device's time zone; an ISO value
     * ("2020-03-05T10:00:00") loses its "T"; any other text is returned unchanged ("" for null).
     */
    static String formatServerDate(String value, String pattern) {
        if (value == null) {
            return "";
        }
        // Matching uses the trimmed text, and both slashes and the zone are optional. The zone
        // group is never read, because the milliseconds already fix the instant, and the result is
        // shown in the device's zone.
        Matcher m = NET_DATE.matcher(value.trim());
        if (m.matches()) {
            long millis = Long.parseLong(m.group(1));
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        }
        // Tested on the untrimmed value, which must start with the date. Only the first "T" is
        // replaced and the rest is kept as sent, so "2020-03-05T10:00:00.123" keeps its
        // milliseconds and the pattern is not applied.
        if (value.matches("\\d{4}-\\d{1,2}-\\d{1,2}T.*")) {
            return value.replaceFirst("T", " ");
        }
        return value;
    }
}
