/*
 * Holds one message notice for an employee with its type, related record ID, description and
 * creation date.
 */
package com.ixlevel.checkin.entity;

/**
 *
 * 消息提醒的实体
 */

public class RemindMessaage {
    public int ID;
    public int EmployeeID;
    public int Type;//消息类型
    public int RelatedID;//关联ID,主要用于查找销售订单明细，库存数等
    public String Description;//消息描述
    public String CreateDate;//创建日期
}
