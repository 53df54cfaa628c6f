/*
 * Paged request for the caller's approvals, filtered by approval state and apply type, where -1 in
 * either field means all.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetMyApprovalsIn extends BaseListIN {
    /**
     * -1(全部)/0(待审核)/1(通过)/2(驳回)/5(操作删除)
     */
    public int ApprovalStates;
    /**
     * -1(全部)/0(请假申请)/1(补卡申请)/2(外出申请)/3(加班申请)/4(出差申请)
     */
    public int ApplyType;


}
