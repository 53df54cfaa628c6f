/*
 * Paged request for the patrol store count ranking, carrying a date range, employee, department
 * and patrol item ID filter lists, and a sort mode. The getters and setters read and assign the
 * public fields directly without checks, so both ways of access share one state.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

public class GetPatrolStoreCountRankIn extends BaseListIN {
    /**
    * 开始日期
     */
    public String BeginDate;
    /**
    * 结束日期
     */
    public String EndDate;
    /**
     * 过滤拜访员工ID，Employee
     */
    public List<Integer> FilterEmployeeIDs;

    /**
     * 过滤部门ID，EmployeeGroup
     */
    public List<Integer> FilterGroupIDs;

    /**
     * 过滤巡店项目ID，PatrolStoreItem
     */
    public List<Integer> FilterPatrolStoreItemIDs;
    /**
     * 排序（0为巡店次数排行，1为平均巡店次数排行）
     */
    public int SortType;

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * Returns the held list itself, which is null if it was never set.
     */
    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public List<Integer> getFilterPatrolStoreItemIDs() {
        return FilterPatrolStoreItemIDs;
    }

    /**
     * Any int is accepted; this class does not restrict the value to 0 or 1.
     */
    public int getSortType() {
        return SortType;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public void setFilterPatrolStoreItemIDs(List<Integer> filterPatrolStoreItemIDs) {
        FilterPatrolStoreItemIDs = filterPatrolStoreItemIDs;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }
}
