/*
 * Request to approve several approval steps at once, with one shared comment, one list of copy
 * recipients and the list of approvers to agree.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.BatchApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class BatchAgreeApproverIn extends BaseIN {
    public String Comments;// 审批意见
    public List<CopyInfo> CopyInfos;
    public List<BatchApprover> AgreeApprovers;
}
