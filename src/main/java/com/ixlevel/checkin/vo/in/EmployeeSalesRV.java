/*
 * Return value bundling the sales-volume result and the sales-amount result.
 */
package com.ixlevel.checkin.vo.in;

public class EmployeeSalesRV extends BaseReturnValue {

    public EmployeeSalesVolume SalesVolumeList;

    public EmployeeSalesAmount SalesAmountList;
}
