/*
 * Paged request with begin and end date strings and an ETypeID string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHandlerReturnedMoneyDetailIn extends BaseListIN {
    //单据的开始日期
    public String BeginDate;

    //单据的结束日期
    public String EndDate;

    //客户ID
    public String ETypeID;
}
