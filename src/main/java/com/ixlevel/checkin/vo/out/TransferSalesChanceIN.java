/*
 * Request extending BaseIdIN with a sales chance ID and a principal employee ID.
 */
package com.ixlevel.checkin.vo.out;

public class TransferSalesChanceIN extends BaseIdIN {
    public int SalesChanceID;
    public int PrincipalEmpID;
}
