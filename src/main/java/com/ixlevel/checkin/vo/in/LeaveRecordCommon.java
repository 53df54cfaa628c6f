package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

/**
 * Leave, overtime or trip record. Days is a double, so it can hold fractional days.
 */
public class LeaveRecordCommon implements Serializable{
    public int ID;
    public int ApprovalItemID;//审批模块​ 2：请假 4：加班 5：出差
    public double Days;//时长​
    public String TypeName;//类型
    public String BeginDate;//开始时间
    public String EndDate;//结束时间
}
