/*
 * Records one repeat occurrence of a patrol plan: its plan and principal, action date, summary,
 * planned and patrolled store counts, type and repeat date range.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class PatrolStorePlanRepeatAction implements Serializable {

    private static final long serialVersionUID = 1L;
    public int ID;
    public int CompanyID;
    public int PatrolStorePlanID;
    public int PrincipleID;
    public String ActionDate;
    public String Summary;
    public int PlanStoreCount;
    public int PatroledCount;
    public int Type;
    public String RepeatBeginDate;
    public String RepeatEndDate;
}
