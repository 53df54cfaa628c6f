/*
 * A store's name, ID, contact name, phone and most recent follow-up date string.
 */
package com.ixlevel.checkin.entity.report;

public class UnPatrolStore {
    public String RecentFollowUpDate ;
    public String  StoreName ;
    public String ContactName;
    public String   Tel ;
    public int   StoreID ;
}
