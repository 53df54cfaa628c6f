/*
 * Serializable leave request record: dates and times as strings, day counts as doubles, requester,
 * approver and leave type, plus the list of per-reviewer check entries and the approval
 * communications.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.out.ApproveCommunication;

import java.io.Serializable;
import java.util.ArrayList;

public class VacationRecord implements Serializable {
    private static final long serialVersionUID = 4579813801783341243L;

    public String BeginDate; // 开始日期
    public String CheckDateTime; // 审核日期
    public String Comment; // 备注
    public String CreateDateTime; // 创建日期
    /**
     * Days, BeginDays and EndDays are doubles, so fractional days fit; nothing here derives them
     * from the date strings.
     */
    public double Days;
    public String EndDate; // 结束日期
    public int ID;
    public String Reason; // 原因
    public int State; // 状态
    public Employee Approver; // 审核人
    public Employee Employee;
    public VacationType Type;

    public ArrayList<VacationRecordCheckUser> VacationRecordCheckUsers;

    public ArrayList<ApproveCommunication> ApproveCommunications;

    public String BeginTime;

    public String EndTime;

    public double BeginDays;

    public double EndDays;
}
