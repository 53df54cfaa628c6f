/*
 * Reply of four int counts, each 0 until the sender sets it.
 */
package com.ixlevel.checkin.vo.in;

/**
 * 功　　能：获取库存预警数量
 */

public class GetStockAlarmTipsRv extends BaseReturnValue {
    public int WarnUpCount;
    public int WarnDownCount;
    public int NegativeCount;
    public int BaoZhiQiCount;
}
