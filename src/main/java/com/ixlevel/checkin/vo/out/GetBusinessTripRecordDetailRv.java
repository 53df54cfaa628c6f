/*
 * Business trip approval detail that extends the shared approval record with string dates, places
 * and a fractional day count.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.ApprovalRecordRV;

/**
 * 	获取出差申请记录明细
 * 	出参
 */
public class GetBusinessTripRecordDetailRv extends ApprovalRecordRV {
    public String BeginDate;
    public double Days;
    public String Departure;
    public String Destination;
    public String EndDate;
}
