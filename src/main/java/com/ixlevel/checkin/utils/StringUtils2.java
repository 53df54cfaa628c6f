/*
 * Small string helpers that mostly pass through to StringUtils, plus a scan of HTML for image
 * sources. DELIMITER is also the value of StringUtils.SEPARATOR.
 */
package com.ixlevel.checkin.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks used across the handheld screens.
 */
public class StringUtils2 {
    /**
     * Separates a filter label from its extra value (label + DELIMITER + id); used with
     * String.split, so it is a character with no meaning in a regular expression.
     */
    public static final String DELIMITER = "#";

    /**
     * White space is needed before src, so data-src is not taken. The value may be in single,
     * double or no quotes and ends at a quote, white space or ">": <IMG src='a.png'> gives a.png.
     */
    private static final Pattern IMG_SRC =
            Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

    /** True when the text is null or holds only white space. */
    public static boolean isBlank(CharSequence s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    /** The text, or "" for null. */
    public static String nullToEmpty(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /** "12.3400" gives "12.34", "5.000" gives "5". */
    public static String trimTrailingZeros(String number) {
        return StringUtils.trimZeros(number);
    }

    /** The src of every img tag in the html, in order; empty for null. */
    public static ArrayList<String> extractImageUrls(String html) {
        ArrayList<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher m = IMG_SRC.matcher(html);
        // Each match must begin at an img tag, so every tag gives at most its first src.
        while (m.find()) {
            urls.add(m.group(1));
        }
        return urls;
    }
}
