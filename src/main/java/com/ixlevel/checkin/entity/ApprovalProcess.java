/*
 * Holds one step of an approval history: operator, time, comment, old and new approver names, and
 * display flags.
 */
package com.ixlevel.checkin.entity;

import java.util.List;

public class ApprovalProcess {
    public int OperatorType;
    public String CreateDate;
    public String OperatorName;
    public List<String> OldApproverNames;
    public List<String> NewApproverNames;
    public String Comment;
    public boolean isNoEnd;
    public boolean isNoData;
    public boolean isCopy;
    public boolean isApprovalIng;
    public boolean isSumbit;

    /**
     * Sets only isNoData; the other flags stay false and the other fields stay null or zero.
     */
    public ApprovalProcess(boolean isNoData) {
        this.isNoData = isNoData;
    }

    public ApprovalProcess() {
    }
}
