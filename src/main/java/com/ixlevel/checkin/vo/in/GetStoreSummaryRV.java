/*
 * Paged list of ProductSalesSummary rows taken from BaseListRV, plus one date's totals. The amount
 * is a BigDecimal, which keeps money exact instead of rounding as a double would.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.ProductSalesSummary;

import java.math.BigDecimal;

public class GetStoreSummaryRV extends BaseListRV<ProductSalesSummary> {

    /**
     * 统计的日期
     */
    public String Date;
    /**
     * 今日已巡店数量
     */
    public int PatrolStoreCount;
    /**
     * 总金额
     */
    public BigDecimal TotalAmount;
    /**
     * 销售开单门店数
     */
    public int FmcgOrderCount;
}
