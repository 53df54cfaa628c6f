/*
 * Paged price management request for one product type ID and a status number.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetPriceManageIN extends BaseListIN {

    /**
     * 商品自动编号
     */
    public String PTypeID;

    /**
     * 状态编号
     */
    public int PSonnum;
}
