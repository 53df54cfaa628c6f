/*
 * Carries a reason, places, approver IDs and a date range whose ends are Strings, plus BeginDays,
 * EndDays and Days as doubles, so fractional values are allowed.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class CreateBusinessTripIN extends BaseIN {
    public String Reason;
    public String Departure;//出发地
    public String Destination;//目的地

    public ArrayList<Integer> ApproverIDs;//审批人id
    public String BeginDate;// 出差日期开始YearMonthDay
    public double BeginDays;
    public String EndDate;// 出差日期结束YearMonthDay
    public double EndDays;

    public double Days;//天数

}
