/*
 * Request holding one sales chance: stage, customer, amount, deadline string, source, remark, type
 * and group IDs; unset ints stay 0 and GroupIDs stays null.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class SalesChanceIN extends BaseIN {

    public int ID;
    public String Name;
    public int SalesStageType;
    public int CustomerID;
    public double Amount;
    public String DeadLine;
    public int SourceType;
    public String Remark;
    public int SalesChanceType;
    public ArrayList<Integer> GroupIDs;
}
