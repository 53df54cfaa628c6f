/*
 * Paged sales ranking request: date range, an int ranking type code, and a separate string Type.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetSalesRankingIn extends BaseListIN{
    public String BeginDate;
    public String EndDate;
    public int RankingType;//排行类型，0-客户排行，1-商品排行，2-客户负责人排行，3-门店负责人排行，4-销售员排行，5-配送员排行，6-门店分组排行，7-商品分组排行，8-仓库排行，9-结算方式排行
    public String Type;
}
