package com.ixlevel.checkin.entity.report;

/**
 * 描述：店铺某某某订单列表对象
 */
public class OrderList {
    // OrderNumber	string	订单编号
    public String OrderNumber;
    // Qty	double	数量
    public double Qty;
    // UnitPrice	double	单价
    public double UnitPrice;
    // Amount	double	金额
    public double Amount;
    // Remark	string	备注
    public String Remark;
    //CreatorName	string	业务员姓名
    public String CreatorName;
    //CreatorID	int	业务员ID
    public int CreatorID;
}
