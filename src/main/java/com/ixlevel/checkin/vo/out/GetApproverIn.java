package com.ixlevel.checkin.vo.out;

/** 获取审批人
 * ApproveType 审批流模块类型
 */

public class GetApproverIn extends BaseIN {

    /**
     * Reads 0 when unset, so 0 is the module type sent by default.
     */
    public int ApproveType;
}
