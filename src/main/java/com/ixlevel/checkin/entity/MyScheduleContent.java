package com.ixlevel.checkin.entity;

/**
 * 新日程: one schedule entry of GetNewScheduleAndPatrolStorePlanInfo. No screen reads its members
 * yet.
 */
public class MyScheduleContent {
}
