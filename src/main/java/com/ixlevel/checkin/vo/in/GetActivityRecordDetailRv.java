/*
 * Activity record detail response that adds place, name, amount, date range and description to the
 * fields of ApprovalRecordRV.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.ApprovalRecordRV;

public class GetActivityRecordDetailRv extends ApprovalRecordRV {

    public String Address;
    public String Name;
    public double Amount;
    public String BeginDate;
    public String EndDate;
    public String Description;

}
