/*
 * Paged request for the patrol coverage ranking of stores, carrying a date range, custom field
 * filters, employee ID filters, store group, scale and zone ID filters, and a sort mode of 0 for
 * coverage rate or 1 for total patrols. Getter and setter pairs read and assign the public fields
 * directly, with no copies or validation.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

public class GetPatrolStoreCoverageScaleRankIn extends BaseListIN {
    /**
    * 开始日期
     */
    public String BeginDate;
    /**
    * 结束日期
     */
    public String EndDate;
    /**
     * 自定义过滤条件
     */
    public List<FilterCustomFieldItem> FilterCustomFieldItems;

    /**
     * 过滤拜访员工ID，Employee
     */
    public List<Integer> FilterEmployeeIDs;

    /**
     * 过滤拜访门店分组ID，StoreGroup
     */
    public List<Integer> FilterStoreGroupIDs;

    /**
     * 过滤拜访门店规模ID
     */
    public List<Integer> FilterStoreScaleIDs;

    /**
     * 过滤拜访门店片区ID
     */
    public List<Integer> FilterStoreZoneIDs;

    /**
     * 排序（0为覆盖率排行，1为巡店总数排行）
     */
    public int SortType;

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * Returns the stored list reference of FilterCustomFieldItem entries, which is null until set.
     */
    public List<FilterCustomFieldItem> getFilterCustomFieldItems() {
        return FilterCustomFieldItems;
    }

    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public List<Integer> getFilterStoreGroupIDs() {
        return FilterStoreGroupIDs;
    }

    public List<Integer> getFilterStoreScaleIDs() {
        return FilterStoreScaleIDs;
    }

    public List<Integer> getFilterStoreZoneIDs() {
        return FilterStoreZoneIDs;
    }

    /**
     * Returns whatever int was set; values other than 0 and 1 are not rejected here.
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
     * Assigns the given list reference, so later edits by the caller are seen through this
     * request.
     */
    public void setFilterCustomFieldItems(List<FilterCustomFieldItem> filterCustomFieldItems) {
        FilterCustomFieldItems = filterCustomFieldItems;
    }

    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    /**
     * The store group, scale and zone setters all follow the same pattern of direct assignment of
     * the caller's list.
     */
    public void setFilterStoreGroupIDs(List<Integer> filterStoreGroupIDs) {
        FilterStoreGroupIDs = filterStoreGroupIDs;
    }

    public void setFilterStoreScaleIDs(List<Integer> filterStoreScaleIDs) {
        FilterStoreScaleIDs = filterStoreScaleIDs;
    }

    public void setFilterStoreZoneIDs(List<Integer> filterStoreZoneIDs) {
        FilterStoreZoneIDs = filterStoreZoneIDs;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }
}
