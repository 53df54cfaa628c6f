/*
 * Carries monthly report statistics back to the caller: an absence count, a sent count and a whole
 * count, plus the absent employee groups and all employee groups as lists. Each field is public
 * and also has a plain getter and setter, so code may read or write either way and both reach the
 * same value.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;
import java.util.List;

public class GetMonthlyReportStatisticsRv extends BaseReturnValue {
    public int AbsentCount;
    public ArrayList<EmployeeGroup> AbsentEmployees;
    public ArrayList<EmployeeGroup> AllEmployees;
    public int SentCount;
    public int WholeCount;


    public int getAbsentCount() {
        return AbsentCount;
    }

    /**
     * Returns the stored ArrayList itself under the List type, so changes made through the
     * returned list reach this object.
     */
    public List<EmployeeGroup> getAbsentEmployees() {
        return AbsentEmployees;
    }

    public ArrayList<EmployeeGroup> getAllEmployees() {
        return AllEmployees;
    }

    public int getSentCount() {
        return SentCount;
    }

    public int getWholeCount() {
        return WholeCount;
    }

    public void setAbsentCount(int AbsentCount) {
        this.AbsentCount = AbsentCount;
    }

    public void setAbsentEmployees(ArrayList<EmployeeGroup> absentEmployees) {
        this.AbsentEmployees = absentEmployees;
    }

    public void setAllEmployees(ArrayList<EmployeeGroup> allEmployees) {
        this.AllEmployees = allEmployees;
    }

    public void setSentCount(int SentCount) {
        this.SentCount = SentCount;
    }

    public void setWholeCount(int WholeCount) {
        this.WholeCount = WholeCount;
    }
}
