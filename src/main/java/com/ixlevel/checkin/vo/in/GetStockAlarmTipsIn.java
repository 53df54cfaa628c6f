/*
 * Request for stock alarm counts by warehouse ID, which starts as an empty string, not null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 功　　能：获取库存预警数量
 */

public class GetStockAlarmTipsIn extends BaseIN {
    public String KTypeID = "";//仓库Id
}
