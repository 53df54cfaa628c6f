/*
 * Request for the custom field settings of one patrol item in a patrol; BusinessID is 0 for
 * orders, otherwise -1.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetPatrolStoreItemCustomFieldSettingsIn extends BaseIN {
    /**
     * 巡店id
     */
    public int PatrolStoreID;

    /**
     * 巡店项目id
     */
    public int PatrolStoreItemID;
    /**
     * 创建订单时用0  其它用-1
     */
    public int BusinessID;
}
