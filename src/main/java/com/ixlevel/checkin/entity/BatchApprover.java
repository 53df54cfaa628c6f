/*
 * Plain data for a batch approver change: business id, approval item, applicant, approver ids and
 * CurruntSort.
 */
package com.ixlevel.checkin.entity;

import java.util.List;

public class BatchApprover {
    public int BusinessID;
    public int CopyToMode;
    public List<Integer> ApproverIDs;
    public int CurruntSort;
    public int ApprovalItemID;
    public int ApplyType;
    public int ApplyEmployeeID;

}
