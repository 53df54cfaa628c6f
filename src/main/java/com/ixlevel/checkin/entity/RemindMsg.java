package com.ixlevel.checkin.entity;

/**
 * 消息提醒的实体
 */

public class RemindMsg {
    /**
     * A message with the operator and related employee both shown by name and photo, so the list
     * needs no extra lookups.
     */
    public int ID;
    public int EmployeeID;//拥有该消息的员工
    public int OperatorEmpID;//操作者id
    public String OperatorEmpName;//操作者名字
    public String OperatorEmpPhoto;//操作者头像
    public int OperationType;//操作类型
    public String Operation;//操作类型的名字
    public int RelatedEmpID;//关联者id
    public String RelatedEmpName;//关联者名字
    public String RelatedEmpPhoto;//关联者头像
    public int Type;//消息类型
    /**
     * Which record RelatedID points at depends on Type.
     */
    public int RelatedID;//关联ID,主要用于查找销售订单明细，库存数等
    public String Description;//消息描述
    public String CreateDate;//创建日期

}
