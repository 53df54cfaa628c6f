package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.Schedule;

/**
 * 新日程: one schedule entry of GetNewScheduleAndPatrolStorePlanInfo, with the schedule's fields
 * (name, time, remind, state, and what it expands to).
 */
public class MyScheduleContent extends Schedule {
}
