/*
 * Request that wraps one FmcgSaleAmount through BaseObjIN and adds the same two extra fields that
 * CreateFmcgOrderIn carries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.vo.out.BaseObjIN;

public class CreateFmcgSaleAmountIn extends BaseObjIN<FmcgSaleAmount> {

    /**
     * 要添加到的巡店的ItemId
     */
    public int PatrolStoreItemID;
    /**
     * 客户端的数据库空间使用情况
     */
    public double SpaceUsage;
}
