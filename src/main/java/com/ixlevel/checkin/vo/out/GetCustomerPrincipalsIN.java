package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

/**
 * 获取客户的负责人
 * 入参
 * CustomerID：客户ID
 */

public class GetCustomerPrincipalsIN extends BaseReturnValue {
    /**
     * This extends BaseReturnValue, not BaseIN, so it carries the return-value fields and not the
     * request base fields.
     */
    public int CustomerID;
}
