/*
 * Extends ApprovalRecordRV with the vacation type name, begin and end date strings and a day count
 * that may be fractional.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.ApprovalRecordRV;

public class GetLeaveRecordDetailRv extends ApprovalRecordRV {
    public String VacationTypeName;
    public String BeginDate;
    public String EndDate;
    public double Days;
}
