/*
 * Cost approval detail that extends the shared approval record with amount, theme, cost type ID
 * and name, and description.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.ApprovalRecordRV;

/**
 * 获取费用申请记录明细
 * 出参
 */

public class GetCostRecordDetailRv extends ApprovalRecordRV {
    public double Amount;
    public String CostTheme;
    public int CostTypeID;
    public String CostTypeName;
    public String Description;
}
