/*
 * Holds one work reminder as the server returns it.
 */
package com.ixlevel.checkin.entity;

/**
 * 工作提醒: one entry of the GetMyTips list, shown by MessageFragment's list (content and time).
 */
public class MessageNotification {
    public int ID;
    public String Content;
    public String CreateDate;
}
