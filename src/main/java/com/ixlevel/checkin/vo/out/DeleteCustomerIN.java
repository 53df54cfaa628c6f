package com.ixlevel.checkin.vo.out;

/**
 * 删除客户
 * 入参
 *     公用属性名
 *     CustomerID
 */

public class DeleteCustomerIN  extends BaseIN{
    /**
     * Only a public field with no accessors; it defaults to 0 if not assigned.
     */
    public int CustomerID;
}
