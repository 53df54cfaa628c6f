/*
 * Paged price info rows with two flags: 1 allows price type updates, and 1 turns costing on.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PriceInfoModel;

public class GetPriceManageRV extends BaseListRV<PriceInfoModel> {

    /**
     * 更新价格体系权限(更新权限：0（不允许修改），1（允许修改））
     */
    public int UpdatePriceAuth;

    /**
     * 价格核算权限(价格核算权限 0：不开启核算；1：开启核算)
     */
    public int CostingAuth;
}
