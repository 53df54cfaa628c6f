package com.ixlevel.checkin.vo.out;

/**
 * 获取客户的业务记录
 * 入参：CustomerID: 要获取的客户ID
 *       LastItemID：起始ID
 */

public class GetCustomerHomeIN extends BaseIN {
    /**
     * Both read 0 when unset, so LastItemID 0 is the default start.
     */
    public int CustomerID;
    public int LastItemID;

}
