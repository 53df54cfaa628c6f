/*
 * Request that pairs a PatrolStore with a repeat begin date and end date, both strings, plus the
 * Wifi switch state.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.vo.out.BaseIN;

public class CreateRepeatPatrolStoreIN extends BaseIN {

    public PatrolStore PatrolStore;

    /**
     * 重复的终止开始日期
     */
    public String RepeatBeginDate;

    /**
     * 重复的终止结束日期
     */
    public String RepeatEndDate;

    /**
     * Wifi开关
     */
    public boolean EnableWifi;
}
