/*
 * Daily report statistics response with absent, sent and whole counts, plus lists of absent and
 * all employee groups.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

/**
 * 统计日报
 * 返回数据
 */

public class GetDailyReportStatisticsRv extends BaseReturnValue {
    public int AbsentCount;
    public List<EmployeeGroup> AbsentEmployees;
    public List<EmployeeGroup> AllEmployees;
    public int SentCount;
    public int WholeCount;
}
