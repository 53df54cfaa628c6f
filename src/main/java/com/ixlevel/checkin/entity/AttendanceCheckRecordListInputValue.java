/*
 * Request input for listing attendance check records; adds a begin and an end date to what BaseIN
 * carries, kept as strings with no parsing or ordering check.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.out.BaseIN;

public class AttendanceCheckRecordListInputValue extends BaseIN {

    public String BeginDate;

    public String EndDate;

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
