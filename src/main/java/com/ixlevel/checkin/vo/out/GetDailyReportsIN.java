/*
 * Request for a month's daily reports, given as a date string plus the employee inherited from
 * BaseIN.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取某月下的日报
 *
 */

public class GetDailyReportsIN extends BaseIN {

    public String DateTime;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    /**
     * Overrides BaseIN's accessor but still reads the same inherited EmployeeID field.
     */
    @Override
    public int getEmployeeID() {
        return EmployeeID;
    }

    @Override
    public void setEmployeeID(int EmployeeID) {
        this.EmployeeID = EmployeeID;
    }
}
