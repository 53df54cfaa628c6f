package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Description: 按计划ID获取巡店项目
 */
public class GetPatrolStoreItemsByPlanIDIn extends BaseIN {
    /**
     * 计划ID
     */
    public int PatrolStorePlanID;
}
