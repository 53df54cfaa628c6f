/*
 * Request to swap an approval item's approvers, with new and old approver ID lists, the item,
 * apply type, business ID and comments.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class AdjusApproverIn extends BaseIN {
    public List<Integer> NewApprovers;
    public List<Integer> OldApprovers;
    public int ApprovalItemID;
    public int ApplyType;
    public int BusinessID;
    public String       Comments;// 审批意见

}
