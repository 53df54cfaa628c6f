/*
 * BaseListRV of BTypeMoneySummary adding an ETypeID string and a double ReturnMoneyTotal.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BTypeMoneySummary;

public class GetHandlerReturnedMoneyDetailRv extends BaseListRV<BTypeMoneySummary> {
    //客户名
    public String ETypeID;

    /**
     * 上缴汇总
     */
    public double ReturnMoneyTotal;
}
