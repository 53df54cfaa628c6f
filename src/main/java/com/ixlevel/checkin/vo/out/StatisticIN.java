/*
 * Request carrying a date string with plain accessors, beside the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class StatisticIN  extends BaseIN{
    public String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
