/*
 * Per-employee patrol rank row holding avatar, employee and group IDs and names, and two visit
 * counts split into in-plan and not-in-plan patrols. All fields are public and each has a plain
 * getter and setter, so direct access and the accessors read and write the same storage.
 */
package com.ixlevel.checkin.entity.report;

/**
 * 描述：业务员店面巡查有效考量排行实体对象
 */

public class EmployeePatrolStoreCount {

    public String Avatar;
    public int EmployeeID;
    public String EmployeeName;
    public int EmployeeGroupID;
    public String GroupName;
    /**
     * The in-plan and not-in-plan counts are stored apart; no total is kept or computed here, so a
     * caller wanting one must add the two.
     */
    public int PatrolStoreInPlanCount;
    public int PatrolStoreNotInPlanCount;

    public String getAvatar() {
        return Avatar;
    }

    public int getEmployeeGroupID() {
        return EmployeeGroupID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getPatrolStoreInPlanCount() {
        return PatrolStoreInPlanCount;
    }

    public int getPatrolStoreNotInPlanCount() {
        return PatrolStoreNotInPlanCount;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setEmployeeGroupID(int employeeGroupID) {
        EmployeeGroupID = employeeGroupID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setPatrolStoreInPlanCount(int patrolStoreInPlanCount) {
        PatrolStoreInPlanCount = patrolStoreInPlanCount;
    }

    public void setPatrolStoreNotInPlanCount(int patrolStoreNotInPlanCount) {
        PatrolStoreNotInPlanCount = patrolStoreNotInPlanCount;
    }
}
