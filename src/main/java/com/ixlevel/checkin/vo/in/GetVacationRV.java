/*
 * Carries a list of VacationRecord entries on top of BaseReturnValue's common result fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VacationRecord;

import java.util.ArrayList;

public class GetVacationRV extends BaseReturnValue {
    public ArrayList<VacationRecord> VacationRecords;
}
