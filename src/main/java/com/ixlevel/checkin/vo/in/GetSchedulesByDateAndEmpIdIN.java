package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * D S C：获取日程
 */

public class GetSchedulesByDateAndEmpIdIN extends BaseIN {
    /**
     * 日期
     */
    public String Date;
}
