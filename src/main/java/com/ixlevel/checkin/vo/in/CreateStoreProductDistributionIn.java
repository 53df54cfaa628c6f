/*
 * Holds the distribution record in a plain Obj field rather than through BaseObjIN, alongside the
 * item ID and space usage.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.vo.out.BaseIN;

public class CreateStoreProductDistributionIn extends BaseIN {
    public StoreProductDistribution Obj;
    /**
     * 要添加到的巡店的ItemId
     */
    public int PatrolStoreItemID;
    /**
     * 客户端的数据库空间使用情况
     */
    public double SpaceUsage;
}
