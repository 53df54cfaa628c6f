/*
 * Response for attendance analysis with two result lists, one grouped by check-in point type and
 * one by year and month, and both stay null until set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.CheckInAnalysisGPSDataTime;
import com.ixlevel.checkin.entity.report.CheckInAnalysisGPSDataType;

import java.util.List;

public class GetCheckInAnalysisRv extends BaseReturnValue {

    /**
     * 按考勤点类型统计的考勤分析
     */
    public List<CheckInAnalysisGPSDataType> CheckInAnalysisType;

    /**
     * 按时间年月分析的考勤分析
     */
    public List<CheckInAnalysisGPSDataTime> CheckInAnalysisTime;
}
