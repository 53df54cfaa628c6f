/*
 * Request with a string date range and an STypeID code. The code is a String even though its
 * listed values are numbers.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CommonIn extends BaseIN {
    /**
     * 搜索开始日期
     */
    public String BeginDate;

    /**
     * 搜索结束日期
     */
    public String EndDate;

    /**
     * 关系类型
     * 31 签到
     * 32 签退
     * 33 客户关系
     */
    public String STypeID;
}
