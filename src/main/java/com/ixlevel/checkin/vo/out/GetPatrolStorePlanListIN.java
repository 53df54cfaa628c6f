package com.ixlevel.checkin.vo.out;

/**
 * 巡店单列表获取接口所需参数
 */
public class GetPatrolStorePlanListIN extends BaseListIN{
    /*
    * 巡店单状态筛选条件
    * 0：代表待我审批 1：待我执行 2 待我查看 3待我抄送 4我已完成 5到达审批 6离开审批
    * */
    public int PlanFilterType;
    //巡店单时间筛选条件
    public int PlanStateQueryType;
}
