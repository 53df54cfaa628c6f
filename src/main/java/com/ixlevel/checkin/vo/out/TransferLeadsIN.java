/*
 * Request extending BaseIdIN rather than BaseIN, with a lead ID and a principal employee ID.
 */
package com.ixlevel.checkin.vo.out;

public class TransferLeadsIN extends BaseIdIN {
    public int LeadsID;
    public int PrincipalEmpID;
}
