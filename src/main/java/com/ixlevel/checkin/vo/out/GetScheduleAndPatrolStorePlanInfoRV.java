package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.Schedule;

import java.util.ArrayList;

/**
 * 巡店console返回参数
 */
public class GetScheduleAndPatrolStorePlanInfoRV extends BaseReturnValue {
	/**
	 * 巡店相关返回参数
	 */
	public ArrayList<PatrolStorePlan> PatrolStorePlanList;
	/**
	 * 日程安排返回参数
	 */
	public ArrayList<Schedule> ScheduleList;

}
