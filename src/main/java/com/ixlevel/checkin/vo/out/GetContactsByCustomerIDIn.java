package com.ixlevel.checkin.vo.out;

/**
 * 获取客户的所有联系人
 *
 * 入参：
 * CustomerID
 * QueryString
 */

public class GetContactsByCustomerIDIn extends BaseIN {
    /**
     * QueryString stays null when not set, which is different from an empty query.
     */
    public int CustomerID;
    public String QueryString;
}
