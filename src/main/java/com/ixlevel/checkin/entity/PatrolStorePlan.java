/*
 * Carries a store patrol plan: its owner, state, dates, counts of planned and patrolled stores,
 * the items to check, the stores covered, its repeat actions and linked flow. A few lower-case
 * fields (isNull, beginDay, endDay and the two position values) sit alongside the plan data.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.fmcg.Store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡店计划
 */

public class PatrolStorePlan implements Serializable {

    private static final long serialVersionUID = 3351834085110287812L;
    public int ID;
    public int CompanyID;
    public int CreatorID;
    public int State; // 状态
    public int PrincipleID;
    public String PrincipleName;
    public String PrincipleAvatar;
    public String Title; // 巡店计划标题
    public String Description; // 巡店详述
    public String BeginDate; // 巡店开始日期
    public String EndDate; // 巡店结束日期
    public String CreateTime; // 创建时间
    public String CompleteTime; // 完成时间
    public boolean IsDeleted; // 是否已删除
    public int PlanStoreCount; // 计划巡店数量
    public int PatroledCount; // 已巡店数量
    public String RepeatDeadLine; //截止时间种类
    public int RepeatDay; //重复天数(0 = 不重复)
    public String Summary; //完成小结
    public List<PatrolStoreItem> PatrolStoreItems; // 巡店项目列表
    public ArrayList<Store> StoreList; // 巡店计划包含的所有店
    public ArrayList<PatrolStorePlanRepeatAction> PatrolStorePlanRepeatActionList; //添加了巡店计划后的
    /**
     * Holds the flow object itself, while PatrolStorePlanFlowID holds its ID; nothing here keeps
     * the two in step.
     */
    public PatrolStorePlanFlow PatrolStorePlanFlow;
    public int PatrolStorePlanFlowID; // 巡店计划流程ID

    public boolean isNull;

    public int beginDay;

    public int endDay;

    public int Posetion;//巡店计划的位置条目

    public int endPosetion;//巡店计划的位置条目


}
