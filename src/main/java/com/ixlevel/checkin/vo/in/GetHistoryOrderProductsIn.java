/*
 * Paged request carrying a bill type int plus BTypeID, KTypeID and begin and end date strings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHistoryOrderProductsIn extends BaseListIN {
    //单据类型
    public int VChType;
    //客户
    public String BTypeID;
    //仓库
    public String KTypeID;
    //开始日期
    public String BeginDate;
    //结束日期
    public String EndDate;
}
