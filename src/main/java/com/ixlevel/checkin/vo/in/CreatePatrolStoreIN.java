package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.vo.out.BaseObjIN;

/**
 * 创建巡店
 */

public class CreatePatrolStoreIN extends BaseObjIN<PatrolStore> {
    /**
     * 移动方向
     */
    public double Course = -1;
    /**
     * 移动的速度
     */
    public double Speed;
    /**
     * Wifi开关
     */
    public boolean EnableWifi;
    /**
     * 网络类型（2G，3G，4G,Wifi）
     */
    public String NetworkStatus;
    /**
     * 电池剩余电量
     */
    public int BatteryLevel;


}
