package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIdIN;

/**
 * 获取快销订货单详情入参
 */
public class GetFmcgOrderIn extends BaseIdIN {

    /**
     * 巡店单据ID
     */
    public int PatrolStoreItemID;
}
