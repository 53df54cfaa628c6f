/*
 * Sales ranking list reply with total quantity, total amount and two 0 or 1 permission flags.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.SalesRankingEntity;

public class GetSalesRankingRv extends BaseListRV<SalesRankingEntity> {
    public int PriceCheckAuth;//查看进货价权限,0-不可查看,1-可查看
    public int CostAuth;//查看成本权限,0-不可查看,1-可查看
    public double SalesNum;//总数量
    public double SalesTotal;//总金额
}
