/*
 * Holds report submission counts and employee groups, either filled through setters or copied from
 * one of three return values. The StatisticRV constructor copies the three counts and the absent
 * list but leaves AllEmployees null; the monthly and weekly constructors also copy AllEmployees.
 * Lists are assigned by reference, so later changes to a return value's lists show up here too. A
 * null argument leaves every field at its default: zero counts and null lists.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.GetMonthlyReportStatisticsRv;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsRv;
import com.ixlevel.checkin.vo.in.StatisticRV;

import java.util.ArrayList;

/**
 * 报告提交统计
 */
public class Statistic {
    public int WholeCount;//应提交人数
    public int SentCount;//已提交人数
    public int AbsentCount;//未提交人数
    //所有员工
    public ArrayList<EmployeeGroup> AllEmployees;
    //未提交人员
    public ArrayList<EmployeeGroup> AbsentEmployees;

    public int getAbsentCount() {
        return AbsentCount;
    }

    public ArrayList<EmployeeGroup> getAbsentEmployees() {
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

    public void setAbsentCount(int absentCount) {
        AbsentCount = absentCount;
    }

    public void setAbsentEmployees(ArrayList<EmployeeGroup> absentEmployees) {
        AbsentEmployees = absentEmployees;
    }

    public void setAllEmployees(ArrayList<EmployeeGroup> allEmployees) {
        AllEmployees = allEmployees;
    }

    public void setSentCount(int sentCount) {
        SentCount = sentCount;
    }

    public void setWholeCount(int wholeCount) {
        WholeCount = wholeCount;
    }

    public Statistic(StatisticRV data){
        // A null argument is tolerated and gives the same state as the no-argument constructor.
        if(data != null){
            // The three counts are copied as given; nothing checks that SentCount plus AbsentCount
            // equals WholeCount.
            WholeCount = data.WholeCount;
            SentCount = data.SentCount;
            AbsentCount = data.AbsentCount;
            // AllEmployees is not assigned here, so an instance built from StatisticRV returns
            // null from getAllEmployees.
            AbsentEmployees = data.AbsentEmployees;
        }
    }

    public Statistic(GetMonthlyReportStatisticsRv data){
        if(data != null){
            WholeCount = data.WholeCount;
            SentCount = data.SentCount;
            AbsentCount = data.AbsentCount;
            AbsentEmployees = data.AbsentEmployees;
            AllEmployees = data.AllEmployees;
        }
    }

    public Statistic(GetWeeklyReportStatisticsRv data){
        if(data != null){
            WholeCount = data.WholeCount;
            SentCount = data.SentCount;
            AbsentCount = data.AbsentCount;
            AbsentEmployees = data.AbsentEmployees;
            AllEmployees = data.AllEmployees;
        }
    }

    /**
     * Leaves counts at zero and lists null, for filling through the setters.
     */
    public Statistic(){
    }

}
