package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 获取客户快销订货单入参
 */
public class GetFmcgOrderHistoryByStoreIDIn extends BaseListIN {

    /**
     * 门店ID
     */
    public int StoreID;
}
