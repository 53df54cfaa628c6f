/*
 * Reply pairing a sales chance list with all sales performance records and the one currently
 * selected.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesPerformance;

import java.util.ArrayList;

public class GetSalesPerformanceRV extends BaseListRV<SalesChance> {

    //销售业绩集合
    public ArrayList<SalesPerformance> SalesPerformances;
    //选中的销售业绩
    public SalesPerformance SelectedSalesPerformance;

}
