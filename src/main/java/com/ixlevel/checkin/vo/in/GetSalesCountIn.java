package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * The ID filters are strings and stay null when unset. Type and SortType are ints and default to
 * 0.
 */
public class GetSalesCountIn extends BaseListIN {
    public int Type;//单据类型
    public int SortType;//报表分组类型
    public String BeginDate;//开始日期
    public String EndDate;//结束日期
    public String DTypeID;//部门ID
    public String KTypeID;//仓库ID
    public String PTypeID;//商品ID
    public String ETypeID;//职员ID
    public String BTypeID;//往来单位ID
}
