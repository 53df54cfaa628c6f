/*
 * Request for the custom field values recorded for one patrol item within one patrol.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetPatrolStoreItemCustomFieldValuesIn extends BaseIN {
    /**
     * 巡店id
     */
    public int PatrolStoreID;

    /**
     * 巡店项目id
     */
    public int PatrolStoreItemID;
}
