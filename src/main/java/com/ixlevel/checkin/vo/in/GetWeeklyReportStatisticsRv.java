/*
 * Weekly report statistics: counts of absent, sent and all employees. It also carries the absent
 * employees and all employees as lists of EmployeeGroup entries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;

public class GetWeeklyReportStatisticsRv extends BaseReturnValue {

    public int AbsentCount;
    public int SentCount;
    public int WholeCount;
    public ArrayList<EmployeeGroup> AbsentEmployees;
    public ArrayList<EmployeeGroup> AllEmployees;
}
