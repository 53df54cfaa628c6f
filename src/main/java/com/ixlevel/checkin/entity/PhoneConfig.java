/*
 * Returns the phone-side configuration in one response object that extends BaseReturnValue. It
 * holds today's check-in and check-out records, an MD5 string and a monitor rule. It also holds
 * employee lists for cost, order and business trip checks, group lists and the cost, visiting,
 * customer, GPS and vacation type lists. Custom fields, personal information and the range and
 * daily check points complete it. The class has no logic: most fields have plain getters and
 * setters over public fields, and some are reached only as public fields.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.CustomFields;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

public class PhoneConfig extends BaseReturnValue {
    public AttendanceRecord TodayCheckInRecord;//签到信息
    /**
     * Each record stays null unless it is set or filled in when the response is built.
     */
    public AttendanceRecord TodayCheckOutRecord;

    /**
     * Carried as plain text; nothing in this class computes or checks it.
     */
    public String MD5;
    public MonitorRule MonitorRule;

    /**
     * CostCheckUsers, FmcgOrderCheckUsers, BusinessTripCheckUsers, CostTypes and CustomerCategorys
     * have no accessors and are read through the public fields.
     */
    public ArrayList<Employee> CostCheckUsers;

    public ArrayList<Employee> FmcgOrderCheckUsers;

    public ArrayList<Employee> BusinessTripCheckUsers;
    /**
     * EmployeeGroups and AllGroups are separate lists of the same element type; nothing here
     * relates one to the other.
     */
    public ArrayList<EmployeeGroup> EmployeeGroups;//群组信息
    public ArrayList<EmployeeGroup> AllGroups;//群组信息
    public ArrayList<CostType> CostTypes;//费用类型
    public ArrayList<VisitingType> VisitingTypes;
    public CustomFields CustomFields;//自定义字段
    public ArrayList<CustomerCategory> CustomerCategorys;//客户类别
    public ArrayList<GpsDataType> GpsDataTypes;//提交位置（半小时一次）
    public ArrayList<VacationType> VacationTypes;
    public Employee PersonalInfomation;//个人信息
    public AttendancePoint AttendancePoint;//范围打卡
    public DailyPoint DailyPoint;//每日打卡

    public ArrayList<EmployeeGroup> getEmployeeGroups() {
        return EmployeeGroups;
    }

    public ArrayList<EmployeeGroup> getAllGroups() {
        return AllGroups;
    }


    public ArrayList<VisitingType> getVisitingTypes() {
        return VisitingTypes;
    }


    /**
     * The type is written in full because the field shares the simple name CustomFields, and in
     * expression context that name would mean the field, not the type.
     */
    public com.ixlevel.checkin.vo.CustomFields getCustomFields() {
        return CustomFields;
    }

    public ArrayList<GpsDataType> getGpsDataTypes() {
        return GpsDataTypes;
    }

    public ArrayList<VacationType> getVacationTypes() {
        return VacationTypes;
    }

    public Employee getPersonalInfomation() {
        return PersonalInfomation;
    }

    public com.ixlevel.checkin.entity.AttendancePoint getAttendancePoint() {
        return AttendancePoint;
    }

    public DailyPoint getDailyPoint() {
        return DailyPoint;
    }


    public AttendanceRecord getTodayCheckInRecord() {
        return TodayCheckInRecord;
    }

    public AttendanceRecord getTodayCheckOutRecord() {
        return TodayCheckOutRecord;
    }

    public String getMD5() {
        return MD5;
    }

    public MonitorRule getMonitorRule() {
        return MonitorRule;
    }

    public void setTodayCheckInRecord(AttendanceRecord todayCheckInRecord) {
        TodayCheckInRecord = todayCheckInRecord;
    }

    public void setTodayCheckOutRecord(AttendanceRecord todayCheckOutRecord) {
        TodayCheckOutRecord = todayCheckOutRecord;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public void setMonitorRule(MonitorRule monitorRule) {
        MonitorRule = monitorRule;
    }

    public void setVisitingTypes(ArrayList<VisitingType> visitingTypes) {
        VisitingTypes = visitingTypes;
    }

    public void setEmployeeGroups(ArrayList<EmployeeGroup> employeeGroups) {
        EmployeeGroups = employeeGroups;
    }

    public void setAllGroups(ArrayList<EmployeeGroup> allGroups) {
        AllGroups = allGroups;
    }

    public void setCustomFields(com.ixlevel.checkin.vo.CustomFields customFields) {
        CustomFields = customFields;
    }

    public void setGpsDataTypes(ArrayList<GpsDataType> gpsDataTypes) {
        GpsDataTypes = gpsDataTypes;
    }

    public void setVacationTypes(ArrayList<VacationType> vacationTypes) {
        VacationTypes = vacationTypes;
    }

    public void setAttendancePoint(com.ixlevel.checkin.entity.AttendancePoint attendancePoint) {
        AttendancePoint = attendancePoint;
    }

    public void setPersonalInfomation(Employee personalInfomation) {
        PersonalInfomation = personalInfomation;
    }

    public void setDailyPoint(DailyPoint dailyPoint) {
        DailyPoint = dailyPoint;
    }
}
