/*
 * Request for an order number, sending the voucher type, the last order number or the current
 * date, and the order date.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetOrderNumberIn extends BaseIN {
    /**
     * 订单类型根据不同的订单传递不同的数值
     */
    public int VchType;
    /**
     * 当日期没有变化的时候传递上次的订单号，有变化的时候传当前日期
     */
    public String OrderNumber;
    /**
     * 订单日期如果订单日期选择左右滑动上次传递的订单日期，选定日期新日期传递当前选定日期
     */
    public String OrderDate;
}
