/*
 * List request for one customer's sales opportunities, chosen by CustomerID.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 按客户获取销售机会
 * 入参：CustomerID: 要获取的客户ID
 */

public class GetCustomerSalesChanceListIN extends BaseListIN {

    public int CustomerID;
}
