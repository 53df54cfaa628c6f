/*
 * List request for fast-moving consumer goods orders, filtered by query text and four int codes
 * for audit, permission, creation date and amount display.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取快消品订单列表
 * 入参
 */

public class GetFmcgOrdersListIN extends BaseListIN {
    public String Query;

    //审核状态筛选
    public int FmcgOrderAuditFilterType;

    //查看权限
    public int FmcgOrderPermissionFilterType;

    //最后创建日期
    public int FmcgOrderLastCreateDateType;

    //是否显示金额
    public int FmcgOrderAmountType;

}
