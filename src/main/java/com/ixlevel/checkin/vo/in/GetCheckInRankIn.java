/*
 * Paged request for the attendance ranking: SortType picks the ranking direction and a date range
 * bounds the data. Three ID lists narrow the results by group, check-in point type and employee,
 * and each field has a getter and setter that only read or assign it.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

public class GetCheckInRankIn extends BaseListIN {

    /**
     * 排名类型  Positive = 1 Negative = 2
     */
    public int SortType;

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
    public List<Integer> FilterGroupIDs;

    /**
     * 筛选要查看的考勤点类型 请参照GPSDataType枚举 非免费注册公司不需要传入此参数
     */
    public List<Integer> FilterGPSDataTypes;

    /**
     * 筛选要查看的员工ID 可放入当前用户of当前用户查看范围内的员工
     */
    public List<Integer> FilterEmployeeIDs;

    /**
     * SortType is a plain int, so values other than 1 and 2 are not rejected here, and the default
     * 0 matches neither.
     */
    public int getSortType() {
        return SortType;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }

    /**
     * Dates are held as unparsed strings, so neither the format nor the order of BeginDate and
     * EndDate is checked.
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
     * The list setters store the caller's own list reference, so later edits to that list show up
     * in this request.
     */
    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public List<Integer> getFilterGPSDataTypes() {
        return FilterGPSDataTypes;
    }

    public void setFilterGPSDataTypes(List<Integer> filterGPSDataTypes) {
        FilterGPSDataTypes = filterGPSDataTypes;
    }

    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }
}
