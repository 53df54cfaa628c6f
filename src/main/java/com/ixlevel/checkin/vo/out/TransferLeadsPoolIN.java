/*
 * Request carrying a lead ID, an accept flag that defaults to false, and a principal ID.
 */
package com.ixlevel.checkin.vo.out;

public class TransferLeadsPoolIN extends BaseIN {

    public int LeadsID;
    public boolean IsAccept;
    public int PrincipalEmpID;
}
