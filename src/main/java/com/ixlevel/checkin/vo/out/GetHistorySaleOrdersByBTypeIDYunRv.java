/*
 * Paged list of CommonOrdersEntity rows with the same identifiers and four totals as the other
 * history return value, plus an integer MoneyAuth field.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.vo.in.BaseListRV;

/*服务-历史单据-》历史列表返回类*/
public class GetHistorySaleOrdersByBTypeIDYunRv extends BaseListRV<CommonOrdersEntity> {

    public double APTotal;
    public double ARTotal;
    public String BFullName;
    public String BTypeID;
    public double YPTotal;
    public double YRTotal;
    public int MoneyAuth;

}
