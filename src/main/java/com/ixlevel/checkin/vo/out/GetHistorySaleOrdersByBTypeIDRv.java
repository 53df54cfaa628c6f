/*
 * Paged list of CommonOrdersEntity rows that also carries the BTypeID, its BFullName and four
 * double totals alongside the list.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.vo.in.BaseListRV;

/*订货-历史单据-》历史列表返回类*/
public class GetHistorySaleOrdersByBTypeIDRv extends BaseListRV<CommonOrdersEntity> {

    public double APTotal;
    public double ARTotal;
    public String BFullName;
    public String BTypeID;
    public double YPTotal;
    public double YRTotal;

}
