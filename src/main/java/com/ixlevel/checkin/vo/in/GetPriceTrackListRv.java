package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PriceTrack;

/**
 * 获取历史价格跟踪列表(商品明细)
 */
public class GetPriceTrackListRv extends BaseListRV<PriceTrack> {
    //有无进货权限
    public int SaleOrderAuth;
    //有无成本权限
    public int CostingAuth;
}
