/*
 * Request body for the store-count analysis. A caller fills the store filter lists, an optional
 * zone level and a date range, and the request handler reads them back through the getters. Those
 * getters return the same list objects that were set, not copies. Every field is also public, so a
 * direct write and a setter call have the same effect.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetStoreCountAnalysisIn extends BaseIN {
    /**
     * Any filter list may be left null. Nothing in this class replaces null with an empty list, so
     * readers must handle both null and empty.
     */
    public List<FilterCustomFieldItem> FilterCustomFieldItems;
    public List<Integer> FilterStoreCreatorIDs;
    public List<Integer> FilterStoreGroupIDs;
    public List<Integer> FilterStorePrincipalIDs;
    public List<Integer> FilterStoreScaleIDs;
    public List<Integer> FilterStoreZoneIDs;
    /**
     * Boxed Integer, so an unset zone level stays null instead of becoming 0.
     */
    public Integer ZoneLevel;//区域层级
    /**
     * Both dates are plain strings with no parsing or format check here. They are stored
     * independently, so nothing in this class keeps BeginDate from falling after EndDate.
     */
    public String BeginDate;
    public String EndDate;

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public List<FilterCustomFieldItem> getFilterCustomFieldItems() {
        return FilterCustomFieldItems;
    }

    public List<Integer> getFilterStoreCreatorIDs() {
        return FilterStoreCreatorIDs;
    }

    public List<Integer> getFilterStoreGroupIDs() {
        return FilterStoreGroupIDs;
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

    public Integer getZoneLevel() {
        return ZoneLevel;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setFilterCustomFieldItems(List<FilterCustomFieldItem> filterCustomFieldItems) {
        FilterCustomFieldItems = filterCustomFieldItems;
    }

    public void setFilterStoreCreatorIDs(List<Integer> filterStoreCreatorIDs) {
        FilterStoreCreatorIDs = filterStoreCreatorIDs;
    }

    public void setFilterStoreGroupIDs(List<Integer> filterStoreGroupIDs) {
        FilterStoreGroupIDs = filterStoreGroupIDs;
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

    public void setZoneLevel(Integer zoneLevel) {
        ZoneLevel = zoneLevel;
    }
}
