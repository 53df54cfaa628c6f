/*
 * Serializable row data for one approval: applicant, item, state, approver ids, description and
 * timing text.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.List;

public class Approvals implements Serializable {
    public int ID;
    public int ApplyType;
    public int ApplyEmployeeID;
    public String ApplyEmployeeName;
    public String ApplyName;
    public String Icon;
    public String ApprovalDescription;
    public String CreateDate;
    public String ApprovalSpanTime;
    public int CurrentApproverSort;
    public int ApprovalState;
    public List<Integer> ApproverIDs;
    public int CopyToMode;
    public int ApprovalItemID;
    /**
     * Selection flag kept beside the record data; it starts false for each new instance.
     */
    public boolean isSelect;
}
