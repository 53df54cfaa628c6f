package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.Status;

/**
 * 功　　能：销售机会页斑马线数据
 */

public class GetSalesChanceHomeRV extends BaseListRV<Status>{
    /**
     * Single sales chance sent alongside the Status entries typed by BaseListRV.
     */
    public SalesChance SalesChance;
}
