/*
 * Request that wraps one Schedule object in its lowercase public schedule field.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.vo.in.Schedule;

/**
 * 获取日程所需参数
 */
public class GetScheduleIN extends BaseIN {
	public Schedule schedule;
}
