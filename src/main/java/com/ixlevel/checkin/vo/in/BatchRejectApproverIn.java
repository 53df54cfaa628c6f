/*
 * Request that rejects several approvals at once, with one shared comment, the approver entries
 * and the copy recipients.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.BatchApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class BatchRejectApproverIn extends BaseIN {

    public String Comments;

    public List<BatchApprover> RejectApprovers;

    public List<CopyInfo> CopyInfos;

}
