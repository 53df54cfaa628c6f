/*
 * Request carrying an agree flag, an order ID, an approval process ID and a comment.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 审核提交订单
 */

public class UpdateFmcgOrderApproveStateIN extends BaseIN {
    public boolean Agree;
    public int FmcgOrderID;
    public int ApproveProcessId;
    public String Comment;
}
