/*
 * Combined return value that bundles schedule content entries, patrol-store plans and one daily,
 * one weekly and one monthly report, so a single response carries all five parts. No field is
 * initialised, so any part left unassigned arrives as null, not as an empty list.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.entity.MyScheduleContent;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetNewScheduleAndPatrolStorePlanInfoRv extends BaseReturnValue {
    /**
     * 新日程返回参数
     */
    public List<MyScheduleContent> ContentList;

    /**
     * 巡店相关返回参数
     */
    public List<PatrolStorePlan> PatrolStorePlanList;

    /**
     * 工作报告接口返回参数
     */
    public DailyReport DailyReport;
    /**
     * Like DailyReport, each report field holds a single object, not a list.
     */
    public WeeklyReport WeeklyReport;
    public MonthlyReport MonthlyReport;
}
