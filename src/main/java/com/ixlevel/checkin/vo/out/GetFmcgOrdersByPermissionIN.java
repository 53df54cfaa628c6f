/*
 * List request for fast-moving consumer goods orders, filtered by date range, query text, lists of
 * employee, group, store, product and custom field IDs, and two int filter types. Every field is
 * public and has a getter and setter that store or return the argument as is. List setters
 * therefore keep the caller's list object rather than a copy, and later changes to that list show
 * through. The two filter types also take Integer overloads.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;

import java.util.List;

/**
 * 获取快消品订单列表
 * 入参
 */

public class GetFmcgOrdersByPermissionIN extends BaseListIN {

    /**
     * Dates are plain strings; no format is checked here.
     */
    public String BeginDate;
    public String EndDate;
    public String QueryString;
    /**
     * Each list stays null until set, which is a different value from an empty list.
     */
    public List<Integer> FilterEmployeeIDs;
    public List<Integer> FilterGroupIDs;

    public List<Integer> FilterStoreGroupIDs;
    public List<Integer> FilterStoreZoneIDs;
    public List<Integer> FilterStoreScaleIDs;


    public List<Integer> FilterProductCategoryIDs;
    public List<Integer> FilterStoreIDs;
    public List<Integer> FilterProductIDs;

    /**
     * The two filter types are int codes that default to 0 when never set.
     */
    public int FmcgOrderPermissionFilterType;
    public int FmcgOrderStateFilterType;

    /**
     * Custom field filters for stores and for products are held as separate lists of
     * FilterCustomFieldItem.
     */
    public List<FilterCustomFieldItem> StoreFilterCustomFieldItems;
    public List<FilterCustomFieldItem> ProductFilterCustomFieldItems;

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

    public String getQueryString() {
        return QueryString;
    }

    public void setQueryString(String queryString) {
        QueryString = queryString;
    }

    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public List<Integer> getFilterStoreGroupIDs() {
        return FilterStoreGroupIDs;
    }

    public void setFilterStoreGroupIDs(List<Integer> filterStoreGroupIDs) {
        FilterStoreGroupIDs = filterStoreGroupIDs;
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

    public List<Integer> getFilterProductCategoryIDs() {
        return FilterProductCategoryIDs;
    }

    public void setFilterProductCategoryIDs(List<Integer> filterProductCategoryIDs) {
        FilterProductCategoryIDs = filterProductCategoryIDs;
    }

    public List<Integer> getFilterStoreIDs() {
        return FilterStoreIDs;
    }

    public void setFilterStoreIDs(List<Integer> filterStoreIDs) {
        FilterStoreIDs = filterStoreIDs;
    }

    public List<Integer> getFilterProductIDs() {
        return FilterProductIDs;
    }

    public void setFilterProductIDs(List<Integer> filterProductIDs) {
        FilterProductIDs = filterProductIDs;
    }

    public int getFmcgOrderPermissionFilterType() {
        return FmcgOrderPermissionFilterType;
    }

    public void setFmcgOrderPermissionFilterType(int fmcgOrderPermissionFilterType) {
        FmcgOrderPermissionFilterType = fmcgOrderPermissionFilterType;
    }

    public int getFmcgOrderStateFilterType() {
        return FmcgOrderStateFilterType;
    }

    public void setFmcgOrderStateFilterType(int fmcgOrderStateFilterType) {
        FmcgOrderStateFilterType = fmcgOrderStateFilterType;
    }

    public List<FilterCustomFieldItem> getStoreFilterCustomFieldItems() {
        return StoreFilterCustomFieldItems;
    }

    public void setStoreFilterCustomFieldItems(List<FilterCustomFieldItem> storeFilterCustomFieldItems) {
        StoreFilterCustomFieldItems = storeFilterCustomFieldItems;
    }

    public List<FilterCustomFieldItem> getProductFilterCustomFieldItems() {
        return ProductFilterCustomFieldItems;
    }

    public void setProductFilterCustomFieldItems(List<FilterCustomFieldItem> productFilterCustomFieldItems) {
        ProductFilterCustomFieldItems = productFilterCustomFieldItems;
    }

    /**
     * In this Integer overload the argument is auto-unboxed, so passing null throws
     * NullPointerException instead of leaving the field at 0. The static type picks the overload:
     * setFmcgOrderPermissionFilterType(2) uses the int version, a variable declared Integer
     * holding 2 uses this one, and both store 2. A literal null compiles only against this
     * overload and then throws.
     */
    public void setFmcgOrderPermissionFilterType(Integer fmcgOrderPermissionFilterType) {
        FmcgOrderPermissionFilterType = fmcgOrderPermissionFilterType;
    }

    /**
     * Follows the same unboxing rule as the permission overload: null throws NullPointerException,
     * and any non-null Integer is stored as its int value.
     */
    public void setFmcgOrderStateFilterType(Integer fmcgOrderStateFilterType) {
        FmcgOrderStateFilterType = fmcgOrderStateFilterType;
    }
}
