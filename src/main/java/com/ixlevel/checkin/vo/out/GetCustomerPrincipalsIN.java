package com.ixlevel.checkin.vo.out;

/**
 * 获取客户的负责人
 * 入参
 * CustomerID：客户ID
 */

public class GetCustomerPrincipalsIN extends BaseIN {
    /**
     * This extends BaseIN, so it carries the request base fields.
     */
    public int CustomerID;
}
