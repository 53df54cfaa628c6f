/*
 * Paged request for the new-store ranking, carrying a date range, several ID filter lists, a list
 * of custom field filters, a sort mode and a zone level. The fields are public and are also
 * wrapped by getter and setter pairs that read and assign them directly, with no checks. Null
 * lists and out-of-range sort or level values therefore pass through unchanged to whatever
 * consumes the request.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

/**
 * Extends BaseListIN, and BeginDate and EndDate are stored exactly as given, with no parsing or
 * format check in this class.
 */
public class GetNewStoreRankIn extends BaseListIN {

    /**
    * 开始日期
     */
    public String BeginDate;

    /**
    * 结束日期
     */
    public String EndDate;

    /**
     * Custom field filters, one FilterCustomFieldItem each; the field stays null until something
     * assigns it.
     */
    public List<FilterCustomFieldItem> FilterCustomFieldItems;

    /**
     * 过滤门店分组数组
     */
    public List<Integer> FilterGroupIDs;

    /**
     * 过滤创建人ID数组
     */
    public List<Integer> FilterStoreCreatorIDs;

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
     * 排序（0为创建数量排行，1为平均创建数量排行）
     */
    public int SortType;

    /**
     * 1为省级，依此递推，
     * 10级之后都加10，到11开始往下减。
     * 11为区县，12为乡镇，
     * 13为村组，14为客户点
     * 查询两排,本身、下级 ，超过10的为超参数据，暂时没做分页
     */
    public int ZoneLevel;


    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * Returns the list reference held in the field, not a copy, so edits by the caller change this
     * request.
     */
    public List<FilterCustomFieldItem> getFilterCustomFieldItems() {
        return FilterCustomFieldItems;
    }

    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public List<Integer> getFilterStoreCreatorIDs() {
        return FilterStoreCreatorIDs;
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

    public int getSortType() {
        return SortType;
    }

    /**
     * No range check is made: any int set here, including 0 or a negative value, comes back as is.
     */
    public int getZoneLevel() {
        return ZoneLevel;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through this
     * request.
     */
    public void setFilterCustomFieldItems(List<FilterCustomFieldItem> filterCustomFieldItems) {
        FilterCustomFieldItems = filterCustomFieldItems;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public void setFilterStoreCreatorIDs(List<Integer> filterStoreCreatorIDs) {
        FilterStoreCreatorIDs = filterStoreCreatorIDs;
    }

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

    public void setZoneLevel(int zoneLevel) {
        ZoneLevel = zoneLevel;
    }
}
