/*
 * Request holding a date string and a state filter; only Date has accessors, so the filter is set
 * through its public field.
 */
package com.ixlevel.checkin.vo.out;

public class OneMonthAttendanceRecordsInputValue extends BaseIN {

    // 查询日期
    public String Date;

    // 筛选条件 默认 0 不筛选
    public int FilterAttendanceRecordState;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
