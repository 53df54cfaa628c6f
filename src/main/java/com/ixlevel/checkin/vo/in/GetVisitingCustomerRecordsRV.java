/*
 * Returns visiting-customer records split into a completed list and an uncompleted list, sent
 * together in one response. The getters and setters pass the ArrayList references through
 * unchanged. The two lists are separate fields with no link between them, so either may be null
 * and this class does not check which list a record sits in.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VisitingCustomerRecord;

import java.util.ArrayList;

public class GetVisitingCustomerRecordsRV extends BaseReturnValue {
    /**
     * 已经完成的记录
     */
    public ArrayList<VisitingCustomerRecord> CompletedRecords;
    /**
     * 未完成的记录
     */
    public ArrayList<VisitingCustomerRecord> UnCompletedRecords;

    public ArrayList<VisitingCustomerRecord> getCompletedRecords() {
        return CompletedRecords;
    }

    public ArrayList<VisitingCustomerRecord> getUnCompletedRecords() {
        return UnCompletedRecords;
    }

    public void setCompletedRecords(ArrayList<VisitingCustomerRecord> completedRecords) {
        CompletedRecords = completedRecords;
    }

    public void setUnCompletedRecords(ArrayList<VisitingCustomerRecord> unCompletedRecords) {
        UnCompletedRecords = unCompletedRecords;
    }
}
