package com.ixlevel.checkin.entity.hh;

public class HandlerReturnMoney {

    //部门ID
    public String DTypeID ;
    //父ID
    public String ParID ;
    //业务员名称
    public String EFullName ;
    //业务员ID
    public String ETypeID ;
    //简拼码
    public String EUserCode ;
    //业务员分层数
    public int ESonNum ;

    //应收账款
    public double ARBalance;
    //应付账款
    public double APBalance ;
    //销售金额
    public double SaleTotal ;

    //本次欠款
    public double AR_Total ;
    //本次应付
    public double AP_Total ;
    //客户退款
    public double DFTotal ;

    //上次应收余额
    public double YARBalance ;
    //上次应付余额
    public double YAPBalance ;

    //客户款
    public double CashTotal ;
    //银行
    public double BankTotal ;
}
