/*
 * Carries one approval record on top of BaseReturnValue: number, state, applicant, current
 * approvers, process steps, photos and copy information.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class ApprovalRecordRV extends BaseReturnValue {
    public int RecordID;
    public String Number;
    public int State;
    public String ApplyName;
    public int ApplyType;
    public String CreateDate;
    public int ApplyEmployeeID;
    public String ApplyEmployeeName;
    public int CurrentApproverSort;
    public int CopyToMode;
    public String Reason;
    public int ApprovalItemID;
    public List<ApprovalRecordApprover> CurrentApprovers;
    /**
     * Named like its element type; inside this class the bare name in an expression means this
     * field, not the type.
     */
    public List<ApprovalProcess> ApprovalProcess;
    public List<CommonPhoto> CommonPhoto;
    public List<CopyInfo> CopyInfos;

}
