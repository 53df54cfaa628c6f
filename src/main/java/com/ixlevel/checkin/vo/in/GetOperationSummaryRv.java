/*
 * Return value of summary figures, each a double: income, disbursement, account balance, the AR,
 * AP, YR and YP totals, stock total and quantity, and sales amount, profit and quantity.
 */
package com.ixlevel.checkin.vo.in;

public class GetOperationSummaryRv extends BaseReturnValue {
    public double Disburse;
    public double AccountBalance;
    public double InCome;
    public double APTotal;
    public double YPTotal;
    public double StockTotal;
    public double StockQty;
    public double SalePriceCount;
    public double SaleProfit;
    public double SaleCount;
    public double SaleQty;
    public double ARTotal;
    public double YRTotal;
}
