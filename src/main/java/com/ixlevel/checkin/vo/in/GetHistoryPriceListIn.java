/*
 * Request naming one PTypeID string, one BTypeID string and a VchType int.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetHistoryPriceListIn extends BaseIN{
    //  商品ID
    public String PTypeID;

    //	销售商ID
    public String BTypeID;

    // 单据类型
    public int VchType;
}
