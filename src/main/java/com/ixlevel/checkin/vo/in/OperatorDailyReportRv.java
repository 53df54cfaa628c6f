/*
 * List result bound to BTypeDailyReport, adding a date, a name and eight double totals, and
 * holding its own rows in datas.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BTypeDailyReport;

import java.io.Serializable;
import java.util.ArrayList;

public class OperatorDailyReportRv extends BaseListRV<BTypeDailyReport> implements Serializable {
    public String Date;
    public String EFullName;
    public double ArTotalSum;
    public double ExchangeTotal;
    public double InTotal;
    public double OutTotal;
    public double SaleBackTotal;
    public double SaleTotal;
    public double YHTotal;
    public double YRTotal;
    /**
     * Declared as ArrayList, not List, so only that class or a subclass can be assigned.
     */
    public ArrayList<BTypeDailyReport> datas;
}
