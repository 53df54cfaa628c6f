/*
 * Extends GetSaleOrderDetialRv with the outgoing and incoming warehouse, the department and
 * integer permission flags. Nothing here computes or checks them, so flags that are not set stay
 * 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.GetSaleOrderDetialRv;

public class SameAllocationRv extends GetSaleOrderDetialRv {
    // 调出仓库名称
    public String K2Name;
    // 调入仓库ID
    public String KTypeID2;
    // 部门id
    public String DeptID;
    // 部门名称
    public String DeptName;
    //统计数量
    public double StatisticalQty;

    /*同步售价权限*/
    public int PriceCostingAuth;

    /*允许修改配置*/
    public int ModifyAuth;

    /*是否允许退货*/
    public int IsReject;

    /*是否允许修改*/
    public int CanReject;

    public int RedLimit;
}
