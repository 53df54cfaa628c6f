/*
 * Wraps a single VacationRecord in the common return value shape.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VacationRecord;

public class GetVacationRecordRV extends BaseReturnValue {
    public VacationRecord VacationRecord;
}
