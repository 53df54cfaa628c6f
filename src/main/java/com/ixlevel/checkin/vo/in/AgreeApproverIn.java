/*
 * Request to approve one approval step. It carries the applicant, comments, copy-to mode and
 * recipients, the current approvers and their CurruntSort position, an end flag, and the item,
 * apply type and business IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.ApprovalRecordApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class AgreeApproverIn extends BaseIN {
    public int ApplyEmployeeID;
    public String       Comments;// 审批意见

    public int CopyToMode;

    public List<CopyInfo> CopyInfos;

    public List<ApprovalRecordApprover> CurrentApprovers;

    public int CurruntSort;
    public boolean IsEnd;

    public int ApplyType;
    public int ApprovalItemID;
    public int BusinessID;


}
