/*
 * A serializable record of one schedule entry, with public fields and no behavior. The constants 0
 * to 4 are declared here, but no field in this class is checked against them.
 */
package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

public class Schedule implements Serializable {
    public static final int Normal = 0;
    public static final int PatrolStorePlan = 1;
    public static final int PatrolStore = 2;
    public static final int Store = 3;
    public static final int CyclePatrolStorePlan = 4;

    /**
     * Kept at 1 so that Java serialization treats stored forms as compatible. Change it when the
     * fields change in a way that older data can't match.
     */
    private static final long serialVersionUID = 1L;
    public int ID;
    public int CompanyID;
    public String Name;
    public String Remark;
    public int Posetion;
    public String RemindMinutes;
    public String RemindDate;
    public String CreateDate;
    public String ScheduleDate;
    public long ScheduleDate_Minutes;
    public int State;
    public int ExpandID;
    public int ExpandType;
    public int CreatorID;
    public String Identifier;
    public boolean isShowDel;
}
