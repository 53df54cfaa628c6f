/*
 * Request with business, item and apply type IDs, the current approvers as a list plus a single
 * CurrentApproverID, and a copy mode with a CopyInfo list.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.ApprovalRecordApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class RevocationApprovalIn extends BaseIN {

    public int BusinessID;
    public int ApprovalItemID;
    public int ApplyType;

    public List<ApprovalRecordApprover> CurrentApprovers;
    public int CurrentApproverID;
    public int CopyToMode;
    public List<CopyInfo> CopyInfos;
}
