/*
 * Paged stock lookup by product and warehouse IDs, with stock, sort and filter type codes and a
 * name or code search.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetStockInfomationIn extends BaseListIN {
    public String PTypeID;
    public String FilterPTypeID;
    public int StockType;
    public int SortType;
    //库存显示方式, 默认值为0显示为有货库存, 1显示实时库存
    public int FilterType;
    public int DisplayStop;
    public String FilterNameOrCode;
    public String KTypeID;
}
