/*
 * Paged list of GiftDetailEntity plus an int PriceCheckAuth, defaulting to 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.GiftDetailEntity;

/**
 * 赠品明细返回
 */
public class GetGiftDetailRv extends BaseListRV<GiftDetailEntity> {
    public int PriceCheckAuth;
}
