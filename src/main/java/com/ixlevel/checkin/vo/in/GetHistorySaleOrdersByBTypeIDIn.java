/*
 * Paged request with begin and end date strings, a BTypeID string and a VChType int.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHistorySaleOrdersByBTypeIDIn extends BaseListIN {
    //	单据的开始日期
    public String BeginDate;
    //	单据的结束日期
    public String EndDate;
    //	客户ID
    public String BTypeID;
    //单据类型,BillType里面的值
    public int VChType;
}
