/*
 * A result holding headcount statistics: three counts and two EmployeeGroup lists. They can be
 * read through the public fields or through the getter and setter pairs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;

public class StatisticRV extends BaseReturnValue {
    /**
     * No rule ties the counts together, and each setter stores whatever it is given.
     */
    public int WholeCount;
    public int SentCount;
    public int AbsentCount;
    public ArrayList<EmployeeGroup> AbsentEmployees;
    /**
     * AllEmployees has no getter or setter, so code that uses accessors sees only the other four
     * values.
     */
    public ArrayList<EmployeeGroup> AllEmployees;

    public int getAbsentCount() {
        return AbsentCount;
    }

    public ArrayList<EmployeeGroup> getAbsentEmployees() {
        return AbsentEmployees;
    }

    public int getSentCount() {
        return SentCount;
    }

    public int getWholeCount() {
        return WholeCount;
    }

    public void setAbsentCount(int absentCount) {
        AbsentCount = absentCount;
    }

    public void setAbsentEmployees(ArrayList<EmployeeGroup> absentEmployees) {
        AbsentEmployees = absentEmployees;
    }

    public void setSentCount(int sentCount) {
        SentCount = sentCount;
    }

    public void setWholeCount(int wholeCount) {
        WholeCount = wholeCount;
    }
}
