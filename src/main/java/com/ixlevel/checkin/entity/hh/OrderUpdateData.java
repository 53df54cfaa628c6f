/*
 * Collects the editable header values of an order update and a list of Account entries. Every
 * field is public and has no initializer.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;
import java.util.List;

public class OrderUpdateData implements Serializable{
    public String ETypeID;   //业务员
    public String ETypeName; //业务员名字
    public String zy;  //摘要
    public double yh;  //优惠
    public String createTime; //制单日期
    public String sm;   //说明
    public List<Account> accounts;  //账目
    public String deliveryTime; //交货期限

    /**
     * The explicit empty constructor leaves every field at its Java default, so accounts starts
     * null.
     */
    public OrderUpdateData() {
    }
}
