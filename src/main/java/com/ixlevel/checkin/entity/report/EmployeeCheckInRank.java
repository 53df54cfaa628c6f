/*
 * Per-employee check-in rank row: avatar, employee and group IDs and names, and check-in and photo
 * upload counts. Every field is public and also has a plain getter and setter, so code may use
 * either path and always sees the same value.
 */
package com.ixlevel.checkin.entity.report;

/**
 * 描述：业务员考勤量排行实体对象
 */

public class EmployeeCheckInRank {
    /**
     * The string fields stay null and the int fields stay 0 until set.
     */
    public String Avatar;
    public int EmployeeID;
    public String EmployeeName;
    public int EmployeeGroupID;
    public String GroupName;
    /**
     * Check-in and photo counts are separate tallies; nothing here derives one from the other.
     */
    public int CheckInCount;
    public int UploadPhotoCount;

    public String getAvatar() {
        return Avatar;
    }

    public int getCheckInCount() {
        return CheckInCount;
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

    public int getUploadPhotoCount() {
        return UploadPhotoCount;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setCheckInCount(int checkInCount) {
        CheckInCount = checkInCount;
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

    public void setUploadPhotoCount(int uploadPhotoCount) {
        UploadPhotoCount = uploadPhotoCount;
    }
}
