/*
 * Paged request, extending BaseListIN and marked Serializable, that carries a sort code, begin and
 * end date strings, eight lists of integer ids and two lists of custom field filter items. Every
 * field is public and also has a plain getter and setter that read or replace the field itself, so
 * a list handed to a setter is stored as the same reference and later changes to it show through.
 * Fields start at Java defaults: SortType is 0 and every list and date is null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, all non-transient fields here form its Java serialized state; BaseListIN's
 * own fields are included only if BaseListIN is itself Serializable.
 */
public class GetEmployeeSalesIn extends BaseListIN implements Serializable {
    /**
     * 0销售量递减，1销售量递增，2销售额递减，3销售额递增
     */
    public int SortType;
    /**
     * Dates are kept as raw strings; nothing here checks their format or that BeginDate comes
     * before EndDate.
     */
    public String BeginDate;
    public String EndDate;
    /**
     * An unset filter list stays null, which is distinct from an empty list, and the getters
     * return that null as is.
     */
    public List<Integer> FilterGroupIDs;
    public List<Integer> FilterEmployeeIDs;
    public List<Integer> FilterProductGroupIDs;
    public List<Integer> FilterProductIDs;
    public List<Integer> FilterStoreGroupIDs;
    public List<Integer> FilterStoreIDs;
    public List<Integer> FilterStoreZoneIDs;
    public List<Integer> FilterStoreScaleIDs;

    /**
     * 商品自定义筛选
     */
    public List<FilterCustomFieldItem> FilterProductCustomFieldItems;
    /**
     * 客户自定义筛选
     */
    public List<FilterCustomFieldItem> FilterStoreCustomFieldItems;

    public int getSortType() {
        return SortType;
    }

    /**
     * Any int is stored; values outside the documented 0 to 3 are not rejected here.
     */
    public void setSortType(int sortType) {
        SortType = sortType;
    }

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
     * Returns the stored list itself, not a copy, so edits made through it change this request.
     */
    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    /**
     * Stores the given reference as is; passing null puts the field back to its default.
     */
    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    public List<Integer> getFilterProductGroupIDs() {
        return FilterProductGroupIDs;
    }

    public void setFilterProductGroupIDs(List<Integer> filterProductGroupIDs) {
        FilterProductGroupIDs = filterProductGroupIDs;
    }

    public List<Integer> getFilterProductIDs() {
        return FilterProductIDs;
    }

    public void setFilterProductIDs(List<Integer> filterProductIDs) {
        FilterProductIDs = filterProductIDs;
    }

    public List<Integer> getFilterStoreGroupIDs() {
        return FilterStoreGroupIDs;
    }

    public void setFilterStoreGroupIDs(List<Integer> filterStoreGroupIDs) {
        FilterStoreGroupIDs = filterStoreGroupIDs;
    }

    public List<Integer> getFilterStoreIDs() {
        return FilterStoreIDs;
    }

    public void setFilterStoreIDs(List<Integer> filterStoreIDs) {
        FilterStoreIDs = filterStoreIDs;
    }

    public List<Integer> getFilterStoreZoneIDs() {
        return FilterStoreZoneIDs;
    }

    public void setFilterStoreZoneIDs(List<Integer> filterStoreZoneIDs) {
        FilterStoreZoneIDs = filterStoreZoneIDs;
    }

    public List<Integer> getFilterStoreScaleIDs() {
        return FilterStoreScaleIDs;
    }

    public void setFilterStoreScaleIDs(List<Integer> filterStoreScaleIDs) {
        FilterStoreScaleIDs = filterStoreScaleIDs;
    }

    public List<FilterCustomFieldItem> getFilterProductCustomFieldItems() {
        return FilterProductCustomFieldItems;
    }

    public void setFilterProductCustomFieldItems(List<FilterCustomFieldItem> filterProductCustomFieldItems) {
        FilterProductCustomFieldItems = filterProductCustomFieldItems;
    }

    public List<FilterCustomFieldItem> getFilterStoreCustomFieldItems() {
        return FilterStoreCustomFieldItems;
    }

    public void setFilterStoreCustomFieldItems(List<FilterCustomFieldItem> filterStoreCustomFieldItems) {
        FilterStoreCustomFieldItems = filterStoreCustomFieldItems;
    }
}
