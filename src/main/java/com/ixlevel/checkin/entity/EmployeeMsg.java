package com.ixlevel.checkin.entity;

/**
 * 员工消息
 */
public class EmployeeMsg {
    /**
     * ID （int） 主键
     */
    public int ID;
    /**
     * EmployeeID （int）员工主键
     */
    public int EmployeeID;
    /**
     * NewAnnounce （bool）新通知公告
     */
    public boolean NewAnnounce;
    /**
     * NewGroupAnnounce （bool）新群组通知公告
     */
    public boolean NewGroupAnnounce;
    /**
     * NewDailyReport （bool）新工作日报
     */
    public boolean NewDailyReport;
}
