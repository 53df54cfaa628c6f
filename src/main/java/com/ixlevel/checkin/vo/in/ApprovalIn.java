package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * ApprovalState runs from 1 to 4, meaning all, passed, rejected, then pending.
 */
public class ApprovalIn extends BaseListIN {

    /**
     * 单据编号
     */
    public String Number;

    /**
     * 全部1 已通过2 已驳回3 待审批4
     */
    public int ApprovalState;

    /**
     * 单据类型 为0时，获取当前数据库下所有单据类型
     */
    public int VchType;
}
