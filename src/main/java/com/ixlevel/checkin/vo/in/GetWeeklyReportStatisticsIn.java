/*
 * Request for the weekly report statistics of one week, addressed by Year and WeekOfYear. The
 * public fields and the getters and setters read and write the same two ints, and both default to
 * 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetWeeklyReportStatisticsIn extends BaseIN {
    public int Year;
    public int WeekOfYear;

    public int getWeekOfYear() {
        return WeekOfYear;
    }

    public int getYear() {
        return Year;
    }

    public void setWeekOfYear(int weekOfYear) {
        WeekOfYear = weekOfYear;
    }

    public void setYear(int year) {
        Year = year;
    }
}
