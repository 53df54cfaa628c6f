/*
 * Wraps one VisitingCustomerRecord. The public field, its getter and its setter all refer to the
 * same object, so a write through one path is seen by the other.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VisitingCustomerRecord;

public class GetVisitingCustomerRecordByIDRV extends BaseReturnValue {
    public VisitingCustomerRecord VisitingCustomerRecord;

    public VisitingCustomerRecord getVisitingCustomerRecord() {
        return VisitingCustomerRecord;
    }

    public void setVisitingCustomerRecord(VisitingCustomerRecord visitingCustomerRecord) {
        VisitingCustomerRecord = visitingCustomerRecord;
    }
}
