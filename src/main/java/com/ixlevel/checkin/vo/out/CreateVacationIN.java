package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.Employee;

import java.util.List;

/**
 * 创建请假单
 */
public class CreateVacationIN extends BaseIN {

    public int TypeID;// 请假类型

    /**
     * A single approver id is sent along with the CheckUsers list.
     */
    public int ApproverID;//审批人员工ID

    public String Reason;// 原因
    public List<Employee> CheckUsers;// 审批人
    public String BeginDate;// 开始YearMonthDay
    /**
     * BeginDays and EndDays are doubles, so fractions of a day can be sent.
     */
    public double BeginDays;//开始假期天数

    public String BeginTime;// 开始时间
    public String EndDate;// 结束YearMonthDay
    public double EndDays;//开始截止天数
    public String EndTime;// 结束时间

    /**
     * Days is sent as given. Nothing here computes it from the dates.
     */
    public double Days;//天数

}
