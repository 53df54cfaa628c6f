/*
 * Request for the store ranking by quantity or amount. It is paged through BaseListIN and
 * Serializable, so it can be written with Java serialization. It carries a date range, store,
 * employee, group and product filters, and a sort choice. The handler reads these through getters
 * that return the very list instances that were set. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding or removing a field changes it.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.io.Serializable;
import java.util.List;

/**
 * 获取门店量额排行榜
 */
public class GetStoreVolumeIn extends BaseListIN implements Serializable {

    /**
     * Both date bounds are unparsed strings. This class applies no format check and no ordering
     * between BeginDate and EndDate.
     */
    public String BeginDate;

    public String EndDate;

    /**
     * 门店所处的区域ID（可多选）
     */
    public List<Integer> FilterStoreZoneIDs;

    /**
     * 门店群组筛选（可多选）
     */
    public List<Integer> FilterStoreGroupIDs;

    /**
     * 门店规模筛选（可多选）
     */
    public List<Integer> FilterStoreScaleIDs;

    /**
     * 指定具体门店（可多选）
     */
    public List<Integer> FilterStoreIDs;

    /**
     * 门店自定义资料筛选
     */
    public List<FilterCustomFieldItem> FilterStoreCustomFieldItems;

    /**
     * 员工ID筛选（可多选）
     */
    public List<Integer> FilterEmployeeIDs;

    /**
     * 指定员工所属的部门或小组ID（可多选）
     */
    public List<Integer> FilterGroupIDs;

    /**
     * 商品ID筛选（可多选）
     */
    public List<Integer> FilterProductIDs;

    /**
     * 商品群组筛选（可多选）
     */
    public List<Integer> FilterProductGroupIDs;

    /**
     * 商品自定义资料筛选
     */
    public List<FilterCustomFieldItem> FilterProductCustomFieldItems;

    /**
     * An int, so a request that never sets it arrives as 0 and sorts by quantity. Only 0 and 1 are
     * described, and any other int is stored as given.
     */
    public int SortType; //排序方式 0：量 ，1：额

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * Getters hand out the stored list references directly. A caller that adds to or removes from
     * a returned list changes this request itself.
     */
    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public List<FilterCustomFieldItem> getFilterProductCustomFieldItems() {
        return FilterProductCustomFieldItems;
    }

    public List<Integer> getFilterProductGroupIDs() {
        return FilterProductGroupIDs;
    }

    public List<Integer> getFilterProductIDs() {
        return FilterProductIDs;
    }

    public List<FilterCustomFieldItem> getFilterStoreCustomFieldItems() {
        return FilterStoreCustomFieldItems;
    }

    public List<Integer> getFilterStoreGroupIDs() {
        return FilterStoreGroupIDs;
    }

    public List<Integer> getFilterStoreIDs() {
        return FilterStoreIDs;
    }

    public List<Integer> getFilterStoreScaleIDs() {
        return FilterStoreScaleIDs;
    }

    public List<Integer> getFilterStoreZoneIDs() {
        return FilterStoreZoneIDs;
    }

    public int getSortType() {
        return SortType;
    }

    /**
     * Setters neither copy nor validate. Passing null leaves the field null, exactly as if it had
     * never been set.
     */
    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public void setFilterProductCustomFieldItems(List<FilterCustomFieldItem> filterProductCustomFieldItems) {
        FilterProductCustomFieldItems = filterProductCustomFieldItems;
    }

    public void setFilterProductGroupIDs(List<Integer> filterProductGroupIDs) {
        FilterProductGroupIDs = filterProductGroupIDs;
    }

    public void setFilterProductIDs(List<Integer> filterProductIDs) {
        FilterProductIDs = filterProductIDs;
    }

    public void setFilterStoreCustomFieldItems(List<FilterCustomFieldItem> filterStoreCustomFieldItems) {
        FilterStoreCustomFieldItems = filterStoreCustomFieldItems;
    }

    public void setFilterStoreGroupIDs(List<Integer> filterStoreGroupIDs) {
        FilterStoreGroupIDs = filterStoreGroupIDs;
    }

    public void setFilterStoreIDs(List<Integer> filterStoreIDs) {
        FilterStoreIDs = filterStoreIDs;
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
