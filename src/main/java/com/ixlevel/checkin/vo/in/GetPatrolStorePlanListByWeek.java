package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Description: 按周获取计划的Input
 */
public class GetPatrolStorePlanListByWeek extends BaseIN {
    /**
     * 计划责任人
     */
    public List<Integer> PrincipalIds;

    /**
     * 查询的开始时间
     */
    public String BeginDate;
    /**
     * 查询的结束时间
     */
    public String EndDate;

    /**
     * 查询状态类别：
     * 0-非逾期及已完成
     * 1-已完成
     * 2-逾期未完成
     * 3-全部（PC专用，传了此状态，查询逾期状态一起输出）
     */
    public int StateType;


    /**
     * 计划过滤类型
     * 0:我负责的
     * 1:我创建的
     */
    public int PlanFilterType;


}
