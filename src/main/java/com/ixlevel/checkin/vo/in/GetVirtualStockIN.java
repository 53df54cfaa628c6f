package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 当前商品虚库入参
 */

public class GetVirtualStockIN extends BaseIN {
    /**
     * 商品ID
     */
    public String PTypeID;
    /**
     * 仓库ID
     */
    public String KTypeID;
}
