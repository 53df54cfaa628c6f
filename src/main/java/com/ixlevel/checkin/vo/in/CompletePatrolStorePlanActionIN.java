/*
 * Request to complete one action of a plan, named by both IDs, with a time span and a summary.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CompletePatrolStorePlanActionIN extends BaseIN {
    public int PatrolStorePlanActionID;
    public int PatrolStorePlanID;
    /**
     * The dates travel as strings and are not parsed here.
     */
    public String BeginDate;
    public String EndDate;
    public String Summary;


}
