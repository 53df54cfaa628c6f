/*
 * Request with one vacation record ID, reachable as a public field or through its getter and
 * setter.
 */
package com.ixlevel.checkin.vo.out;

public class GetVacationRecordCheckUserIN extends BaseIN{
    public int VacationRecordID;

    public int getVacationRecordID() {
        return VacationRecordID;
    }

    public void setVacationRecordID(int vacationRecordID) {
        VacationRecordID = vacationRecordID;
    }
}
