/*
 * Response adding a list of vacation records to BaseReturnValue; null until assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.VacationRecord;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetVacationsByEmployeeIDAndDateRv extends BaseReturnValue {
    public List<VacationRecord> VacationRecords;
}
