/*
 * Request for attendance analysis: a date range plus three optional ID lists that filter by group,
 * check-in point type and employee. Each field is public and also has a getter and setter that
 * read or assign it directly, so callers may use either style.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetCheckInAnalysisIn extends BaseIN {

    /**
     * 开始日期
     */
    public String BeginDate;

    /**
     * 截止日期
     */
    public String EndDate;

    /**
     * 筛选要查看的组织机构组ID
     */
    public java.util.List<Integer> FilterGroupIDs;

    /**
     * 筛选要查看的考勤点类型 请参照GPSDataType枚举 非免费注册公司不需要传入此参数
     */
    public List<Integer> FilterGPSDataTypes;

    /**
     * 筛选要查看的员工ID 可放入当前用户of当前用户查看范围内的员工
     */
    public java.util.List<Integer> FilterEmployeeIDs;

    /**
     * The date getters return the strings exactly as given, and no parsing or ordering check
     * happens here.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * The list getters and setters pass the same List reference through, so changes made to a
     * returned list change this request.
     */
    public java.util.List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public void setFilterGroupIDs(java.util.List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public List<Integer> getFilterGPSDataTypes() {
        return FilterGPSDataTypes;
    }

    public void setFilterGPSDataTypes(List<Integer> filterGPSDataTypes) {
        FilterGPSDataTypes = filterGPSDataTypes;
    }

    public java.util.List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public void setFilterEmployeeIDs(java.util.List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }
}
