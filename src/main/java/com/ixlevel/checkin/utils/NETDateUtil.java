/*
 * Formats the current moment as year-month-day in the device's default time zone, building a new
 * formatter on each call.
 */
package com.ixlevel.checkin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the form that the ERP queries take.
 */
public class NETDateUtil {

    /** Today as "yyyy-MM-dd". */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
