package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 *@desc 获取某日日报请求
 */
public class GetDailyReportListByEmployeeIDAndDateIn extends BaseIN {

    /**
     *@desc 日期
     */
    public String Date;
}
