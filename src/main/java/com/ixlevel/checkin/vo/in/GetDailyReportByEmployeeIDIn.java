package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 *@desc 获取日报请求
 */
public class GetDailyReportByEmployeeIDIn extends BaseIN {

    /**
     *@desc 日期
     */
    public String DateTime;
}
