/*
 * Request holding one lead's fields plus a list of group IDs; unset ints stay 0 and GroupIDs stays
 * null.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class LeadsIN extends BaseIN {

    public int ID;
    public String Name;
    public int StateType;
    public String TelNumber;
    public String CompanyName;
    public int SourceType;
    public String Remark;
    public int PrincipalEmployeeID;
    public ArrayList<Integer> GroupIDs;
}
