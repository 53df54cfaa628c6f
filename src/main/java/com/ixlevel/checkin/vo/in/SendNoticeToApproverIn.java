package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Notifies the current approver; ApplyType and ApprovalItemID must name the same kind of
 * application.
 */
public class SendNoticeToApproverIn extends BaseIN {
    public int ApplyType;   // 申请类型(1刷卡异常申请、2 请假申请、3 外出申请)

    public int BusinessID;  // 申请类型对应的ID

    public int ApprovalItemID; //	类型字典表 15 刷卡异常类型、 16 请假类型、 17 外出申请类型

    public int CurrentApproverID;// 当前审批人 ID（前端页面 获取）
}
