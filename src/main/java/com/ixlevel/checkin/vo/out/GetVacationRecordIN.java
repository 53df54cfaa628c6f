/*
 * Request carrying one vacation record ID on top of BaseIN.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 请假记录入参
 */
public class GetVacationRecordIN extends BaseIN {
    public int VacationRecordID;
}
