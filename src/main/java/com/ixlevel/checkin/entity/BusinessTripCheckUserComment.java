/*
 * Serializable record of one check user's comment on a business trip, with date, text, employee
 * and State.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class BusinessTripCheckUserComment implements Serializable {
    private static final long serialVersionUID = 11659347232322587L;
    public int ID;//ID
    public String ApproveDate;//审核时间

    public String Comment;//审核意见内容

    public Employee Employee;
    public int State;
}
