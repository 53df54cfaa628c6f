/*
 * Paged request for business-unit account information, with type, parent and unit filters and an
 * OrderType code that picks one of ten sort orders.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 往来单位信息 入参bean
 *
 */

public class GetBTypeAccountIn extends BaseListIN {
    public int TypeID;
    public String ParentID;
    public String BTypeID;
    public int FilterType;
    public int OrderType;//排序规则，1 按名称大小写，2按名称小写，3按名称大小写，4按名称小写，5按剩余欠款大小，6按剩余欠款小大，7按预收款大小，8按预收款小大，9按预付款大小，10按预付款小大
}
