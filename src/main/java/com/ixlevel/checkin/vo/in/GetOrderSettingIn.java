/*
 * Request for order settings, given a customer ID, an order ID and a voucher type such as 251,
 * 12550 or 270.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetOrderSettingIn extends BaseIN {
    /**
     * 客户编号
     */
    public String BTypeID;
    /**
     * 订单id
     */
    public int PatrolStoreID;
    /**
     * 创建随货调拨单-251，或者车销-12550，或者更换导购单-270，编辑裸价订单时VchType传251
     */
    public int VChType;
}
