package com.ixlevel.checkin.entity.report;

/**
 * 描述：考勤签到结果分析（图表）对象
 */

public class CheckInAnalysisGPSDataTime {
    /**
     * The date is kept as the server's string and one entry covers one day.
     */
    public String Date;//(string)	日期
    public int CheckInCount;//(int)	打卡总次数
}
