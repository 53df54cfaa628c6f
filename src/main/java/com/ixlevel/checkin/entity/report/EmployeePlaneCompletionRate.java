/*
 * Per-employee plan completion row: completed, uncompleted and total counts, a completion rate,
 * and the employee's ID, name, photo and group name, each with a plain getter and setter.
 */
package com.ixlevel.checkin.entity.report;

/**
 * 描述：业务员完成率排行实体对象
 */

public class EmployeePlaneCompletionRate {

    /**
     *CompletedCount = 已完成数量
     CompletedRate = 完成率
     EmployeeID = 业务员ID
     EmployeeName = 业务员名称
     EmployeePhoto = 业务员头像
     GroupName = 业务组名称
     TotalCount = 计划总数量
     UnCompletedCount 未完成数量
     */
    public int CompletedCount;
    /**
     * Stored as supplied; nothing here derives it from CompletedCount and TotalCount, so setting
     * one without the others can leave them inconsistent.
     */
    public double CompletedRate;
    public int EmployeeID;
    public String EmployeeName;
    /**
     * Unlike the other fields this one is private, so it is read and written only through
     * getEmployeePhoto and setEmployeePhoto.
     */
    private String EmployeePhoto;
    public String GroupName;
    public int TotalCount;
    /**
     * Likewise kept independently of TotalCount minus CompletedCount.
     */
    public int UnCompletedCount;

    public int getCompletedCount() {
        return CompletedCount;
    }

    public double getCompletedRate() {
        return CompletedRate;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeePhoto() {
        return EmployeePhoto;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public int getUnCompletedCount() {
        return UnCompletedCount;
    }

    public void setCompletedCount(int completedCount) {
        CompletedCount = completedCount;
    }

    public void setCompletedRate(double completedRate) {
        CompletedRate = completedRate;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    /**
     * The only way to set the photo from outside the class.
     */
    public void setEmployeePhoto(String employeePhoto) {
        EmployeePhoto = employeePhoto;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public void setUnCompletedCount(int unCompletedCount) {
        UnCompletedCount = unCompletedCount;
    }
}
