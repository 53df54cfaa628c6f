/*
 * Paged request for product count statistics: a date range plus ID lists and custom field items
 * that narrow the products, stores and staff counted. Every field is public and also has a getter
 * and setter, so callers may use either route to the same values. Lists are held by reference, so
 * a caller who changes a list after setting it changes the request too.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 商品统计
 */

public class GetProductCountAnalysisIn extends BaseListIN implements Serializable {
    //开始日期
    public String BeginDate;
    //结束日期
    public String EndDate;
    //负责人
    public List<Integer> FilterEmployeeIDs;
    //业务员分组
    public List<Integer> FilterGroupIDs;
    //商品类别
    public List<Integer> FilterProductCategoryIDs;
    //商品名称
    public List<Integer> FilterProductIDs;
    //客户分组
    public List<Integer> FilterStoreGroupIDs;
    //门店
    public List<Integer> FilterStoreIDs;
    //客户负责人
    public List<Integer> FilterStorePrincipalIDs;
    //客户规模分组
    public List<Integer> FilterStoreScaleIDs;
    //客户区域分组
    public List<Integer> FilterStoreZoneIDs;
    //商品筛选自定义

    public List<FilterCustomFieldItem> ProductFilterCustomFieldItems;
    //门店筛选自定义
    public List<FilterCustomFieldItem> StoreFilterCustomFieldItems;

    /**
     * Boxed Integer, so it can be left null when no zone level is chosen, unlike the int fields,
     * which fall back to 0.
     */
    public Integer ZoneLevel;
    /**
     * Plain int, so it reads 0 when the caller never sets it; nothing here tells 0 apart from an
     * unset value.
     */
    public int ProductDetailID;

    /**
     * Dates stay as raw strings; no format is checked or parsed in this class.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * List getters return the stored instance itself, which is null if the field was never set.
     */
    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public List<Integer> getFilterProductCategoryIDs() {
        return FilterProductCategoryIDs;
    }

    public List<Integer> getFilterProductIDs() {
        return FilterProductIDs;
    }

    public List<Integer> getFilterStoreGroupIDs() {
        return FilterStoreGroupIDs;
    }

    public List<Integer> getFilterStoreIDs() {
        return FilterStoreIDs;
    }

    public List<Integer> getFilterStorePrincipalIDs() {
        return FilterStorePrincipalIDs;
    }

    public List<Integer> getFilterStoreScaleIDs() {
        return FilterStoreScaleIDs;
    }

    public List<Integer> getFilterStoreZoneIDs() {
        return FilterStoreZoneIDs;
    }

    /**
     * Product and store custom field filters are separate lists, read back here unchanged.
     */
    public List<FilterCustomFieldItem> getProductFilterCustomFieldItems() {
        return ProductFilterCustomFieldItems;
    }

    public List<FilterCustomFieldItem> getStoreFilterCustomFieldItems() {
        return StoreFilterCustomFieldItems;
    }

    /**
     * Returns null when no level was set, so unboxing the result to int without a check throws
     * NullPointerException.
     */
    public Integer getZoneLevel() {
        return ZoneLevel;
    }

    public int getProductDetailID() {
        return ProductDetailID;
    }

    /**
     * Setters only assign the field; no copy, range check or null check is made.
     */
    public void setProductDetailID(int productDetailID) {
        ProductDetailID = productDetailID;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * An empty list and null are both stored as given; this class does not treat them differently.
     */
    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public void setFilterProductCategoryIDs(List<Integer> filterProductCategoryIDs) {
        FilterProductCategoryIDs = filterProductCategoryIDs;
    }

    public void setFilterProductIDs(List<Integer> filterProductIDs) {
        FilterProductIDs = filterProductIDs;
    }

    public void setFilterStoreGroupIDs(List<Integer> filterStoreGroupIDs) {
        FilterStoreGroupIDs = filterStoreGroupIDs;
    }

    public void setFilterStoreIDs(List<Integer> filterStoreIDs) {
        FilterStoreIDs = filterStoreIDs;
    }

    public void setFilterStorePrincipalIDs(List<Integer> filterStorePrincipalIDs) {
        FilterStorePrincipalIDs = filterStorePrincipalIDs;
    }

    public void setFilterStoreScaleIDs(List<Integer> filterStoreScaleIDs) {
        FilterStoreScaleIDs = filterStoreScaleIDs;
    }

    public void setFilterStoreZoneIDs(List<Integer> filterStoreZoneIDs) {
        FilterStoreZoneIDs = filterStoreZoneIDs;
    }

    public void setProductFilterCustomFieldItems(List<FilterCustomFieldItem> productFilterCustomFieldItems) {
        ProductFilterCustomFieldItems = productFilterCustomFieldItems;
    }

    public void setStoreFilterCustomFieldItems(List<FilterCustomFieldItem> storeFilterCustomFieldItems) {
        StoreFilterCustomFieldItems = storeFilterCustomFieldItems;
    }

    /**
     * Accepts null, which clears the zone level.
     */
    public void setZoneLevel(Integer zoneLevel) {
        ZoneLevel = zoneLevel;
    }
}
