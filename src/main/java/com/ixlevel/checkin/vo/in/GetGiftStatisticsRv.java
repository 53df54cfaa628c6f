/*
 * Paged PTypeGiftEntity list adding PriceCheckAuth and double totals CostMoney and TotalQuantity.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PTypeGiftEntity;

/**
 * 赠品统计返回
 */
public class GetGiftStatisticsRv extends BaseListRV<PTypeGiftEntity> {
    public int PriceCheckAuth;
    public double CostMoney;
    public double TotalQuantity;
}
