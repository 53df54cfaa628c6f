/*
 * Typed BaseListRV of HH_Stock adding an int NeedPJobManCode, 0 by default.
 */
package com.ixlevel.checkin.vo.in;

public class GetGoodStockInfoByPTypeIDRv extends BaseListRV<HH_Stock> {
    //仓库ID是否需要订货单流程号  0木有 1有
    public int NeedPJobManCode;
}
