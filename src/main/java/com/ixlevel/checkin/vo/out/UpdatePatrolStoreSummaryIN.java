/*
 * Request holding an item ID, summary text, a record ID and a schedule date string.
 */
package com.ixlevel.checkin.vo.out;

public class UpdatePatrolStoreSummaryIN extends BaseIN {
    public int PatrolStoreItemID;
    public String Summary;
    public int ID;
    public String ScheduleDate;
}
