/*
 * Stock alarm list reply that also carries an int Count.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.StockAlarm;

/**
 * 功　　能：获取库存预警数据列表
 */

public class GetStockAlarmRv extends BaseListRV<StockAlarm>{
    public int Count;
}
