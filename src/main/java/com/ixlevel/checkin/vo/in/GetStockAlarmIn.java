package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 功　　能：获取库存预警数据列表
 */

public class GetStockAlarmIn extends BaseListIN {
    /**
     * Only 0 and 1 are described. Any other value is passed on unchecked.
     */
    public int AlarmType; //预警类型. 0积压 1缺货
    public String KTypeID; //仓库ID
    /**
     * Starts as this fixed string rather than null, so it is sent even when the caller never sets
     * it.
     */
    public String PTypeID="00000";
}
