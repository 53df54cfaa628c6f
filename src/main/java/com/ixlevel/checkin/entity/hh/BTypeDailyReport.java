/*
 * Serializable daily summary row for one trading unit, holding its sales, return, purchase,
 * exchange and spending amounts along with its balance and receivables.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class BTypeDailyReport implements Serializable{


    public String BFullName;

    public String BUserCode;

    //销售金额
    public double SaleTotal;


    //退货金额
    public double SaleBackTotal;


    //采购金额
    public double InTotal;


    //换货金额
    public double ExchangeTotal;


    //支出金额
    public double OutTotal;

    public double YHTotal;


    //余额
    public double YRTotal;

    //应收账款
    public double ArTotalSum;

    //单次编码
    public String BTypeID;
}
