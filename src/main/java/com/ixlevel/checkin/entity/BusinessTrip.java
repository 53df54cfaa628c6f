package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.out.ApproveCommunication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one business trip as serializable data: dates as strings, day counts as doubles, state,
 * route, reason, employee, check-user comments and communications.
 */
public class BusinessTrip implements Serializable {
    private static final long serialVersionUID = -1498484310110355992L;
    public int ID;//ID

    public String CreateDate;//创建时间

    public String BeginDate;//出差开始时间
    public String EndDate;//出差结束时间
    /**
     * Doubles allow fractional counts; nothing here keeps Days consistent with the dates.
     */
    public double Days;//出差天数
    public double BeginDays;//出差天数上午或者下午
    public double EndDays;//出差天数上午或者下午

    public int State;//状态
    public String Departure;//出发地
    public String Destination;//目的地
    public String Reason;//事由

    public Employee Employee;//添加出差记录的员工

    public ArrayList<BusinessTripCheckUserComment> BusinessTripCheckUserComments;//审核意见集合

    public ArrayList<ApproveCommunication> ApproveCommunications;
}
