/*
 * Sales count list reply with totals for money, gross profit, its rate and quantity, plus two
 * permission ints.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.SalesCountEntity;

public class GetSalesCountRv extends BaseListRV<SalesCountEntity>{
    public double MoneyTotal;//合计销售额
    public double MaoriTotal;//合计毛利
    public double MaoriRateTotal;//合计毛利率
    public double NumTotal;//合计数量
    public int CostingAuth;//查看成本权限,0-不可查看,1-可查看
    public int SalesPower;
}
