package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Paged request for pending approvals. An ApplyType left unset is 0, which matches none of the
 * listed modules.
 */
public class GetUnApprovalsIn extends BaseListIN {

    /**
     * 审批模块 1：费用报销 2:借款 3：请假 4：加班 5：出差
     */
    public int ApplyType;
}
