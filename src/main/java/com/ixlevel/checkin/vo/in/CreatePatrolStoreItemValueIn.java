/*
 * Request carrying one patrol-store item value and the client's database space usage, on top of
 * BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.vo.out.BaseIN;

public class CreatePatrolStoreItemValueIn extends BaseIN {

    /**
     * 巡店上传的数据信息
     */
    public PatrolStoreItemValue Value;
    /**
     * 客户端的数据库空间使用情况
     */
    public double SpaceUsage;
}
