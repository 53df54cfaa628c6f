/*
 * Request for price track history, filtered by two type IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 获取历史价格跟踪列表(商品明细)
 */
public class GetPriceTrackListIn extends BaseListIN {
    public String BTypeID;
    public String PTypeID;
}
