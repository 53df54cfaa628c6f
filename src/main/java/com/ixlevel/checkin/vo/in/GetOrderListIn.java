/*
 * Paged order list request filtered by bill type, date range, bill code and draft flag, where
 * BillType 0 and Draft 0 or -1 mean no filter on that field.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetOrderListIn extends BaseListIN {
    /**
     * 0 全部
     * 1 新销货订单
     * 2 订单退货
     */
    public int BillType;
    public String BeginDate;
    public String EndDate;
    /**
     * 单据号码
     */
    public String BillCode;
    /**
     * 草稿单 0或者-1 全部；1草稿
     */
    public int Draft;
}
