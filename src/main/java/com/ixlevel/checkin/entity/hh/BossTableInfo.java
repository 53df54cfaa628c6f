/*
 * Summary row with a category label, an integer Orderid and an amount.
 */
package com.ixlevel.checkin.entity.hh;

public class BossTableInfo {


    //类别
    public String Item;

    public int Orderid;


    //金额（应收，应付，核销）
    public double Total;


}
