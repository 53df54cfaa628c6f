/*
 * List request that filters car-sale orders by a date range held as strings and by free search
 * text.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class CarSaleOrderListIn extends BaseListIN {
    /**
     * 搜索开始日期
     */
    public String BeginDate;

    /**
     * 搜索结束日期
     */
    public String EndDate;

    /**
     * 搜索内容
     */
    public String Filter;
}
