/*
 * Adds one DateTime string to BaseIN, kept as text with no format check.
 */
package com.ixlevel.checkin.vo.out;

public class AttendanceCheckRecordInputValue extends BaseIN {

    public String DateTime;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }
}
