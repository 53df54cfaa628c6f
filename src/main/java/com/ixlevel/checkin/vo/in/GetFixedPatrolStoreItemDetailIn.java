package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 获取固定陈列单据或抄表单据详情 入参
 */
public class GetFixedPatrolStoreItemDetailIn extends BaseIN{
       //巡店计划门店ID
       public int PatrolStoreID;
       //巡店单据ID
       public int PatrolStoreItemID;
}
