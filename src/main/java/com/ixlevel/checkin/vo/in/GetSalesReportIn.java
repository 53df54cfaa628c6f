/*
 * Request for a sales report: a date range and filter lists over staff, groups, products, stores,
 * scales and zones, plus product and store custom field items. It extends BaseIN rather than
 * BaseListIN, unlike GetProductCountAnalysisIn. Fields are public and mirrored by plain getters
 * and setters, so both routes reach the same values.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetSalesReportIn extends BaseIN {
    /**
     * Dates are kept as unparsed strings; this class checks neither their format nor that
     * BeginDate comes before EndDate.
     */
    public String BeginDate;
    public String EndDate;

    public List<Integer> FilterEmployeeIDs;

    public List<Integer> FilterGroupIDs;

    /**
     * Here the product custom field list is named FilterProductCustomFieldItems, whereas
     * GetProductCountAnalysisIn calls it ProductFilterCustomFieldItems, so code copying between
     * the two must map the names by hand.
     */
    public List<FilterCustomFieldItem> FilterProductCustomFieldItems;

    public List<Integer> FilterProductGroupIDs;

    public List<Integer> FilterProductIDs;

    public List<FilterCustomFieldItem> FilterStoreCustomFieldItems;

    public List<Integer> FilterStoreGroupIDs;

    public List<Integer> FilterStoreIDs;

    public List<Integer> FilterStoreScaleIDs;

    public List<Integer> FilterStoreZoneIDs;

    /**
     * Returns BeginDate exactly as stored, which may be null.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * List getters hand back the stored list itself, or null if never set.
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

    /**
     * Setters assign without copying or validating, so a list shared with the caller stays shared.
     */
    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Null and empty lists are stored alike; this class gives them no different meaning.
     */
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
}
