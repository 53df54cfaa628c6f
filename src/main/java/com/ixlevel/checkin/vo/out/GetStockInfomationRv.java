/*
 * Paged list of PTypeStockInfo rows, plus separate Qty, Totoal and Kind values and a CostingAuth
 * integer.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.hh.PTypeStockInfo;
import com.ixlevel.checkin.vo.in.BaseListRV;

public class GetStockInfomationRv extends BaseListRV<PTypeStockInfo> {
    public double Qty;
    public double Totoal;
    public int Kind;
    public int CostingAuth;
}
