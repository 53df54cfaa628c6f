package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * ExpandType 0 means no linked record; otherwise ExpandID points at the linked record.
 */
public class UpdateScheduleExpandIDAndExpandTypeIN extends BaseIN {
    public int ScheduleID;

    public int ExpandID;//	Int	N	行程拓展id(e.g：客户id)
    public int ExpandType;//	Int	N	拓展id类型(	0：普通日程（不任何拓展引用） 1：拜访户记录 2：线下拜访
}
