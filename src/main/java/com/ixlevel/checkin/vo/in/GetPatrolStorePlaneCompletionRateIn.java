/*
 * Request for the patrol plan completion rate report, carrying a date range, employee and
 * department ID filter lists, and a sort mode. Getter and setter pairs read and assign the public
 * fields directly.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetPatrolStorePlaneCompletionRateIn extends BaseIN {
    /**
    * 开始时间
     */
    public String BeginDate;
    /**
    * 结束时间
     */
    public String EndDate;
    /**
     * 员工ＩＤ
     */
    public List<Integer> FilterEmployeeIDs;
    /**
     * 部门ID
     */
    public List<Integer> FilterGroupIDs;
    /**
     * 排序（0为按计划完成率，1为完成的巡店计划数，3为未完成的巡店计划数）
     */
    public int SortType;

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    /**
     * Any int is returned as set; this class does not check it against the documented sort modes.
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
     * Stores the caller's list reference as is, so null or empty lists reach the consumer
     * unchanged.
     */
    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }
}
