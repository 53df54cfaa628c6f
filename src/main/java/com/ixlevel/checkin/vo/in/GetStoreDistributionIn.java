package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.monitor.LatLng;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * 门店分布分析
 */
public class GetStoreDistributionIn extends BaseIN {

    /**
     * 筛选自定义字段
     */
    public List<FilterCustomFieldItem> FilterCustomFieldItems;
    /**
     * 筛选机构ID
     */
    public List<Integer> FilterGroupIDs;
    /**
     * 筛选负责人
     */
    public List<Integer> FilterPrincipals;
    /**
     * 筛选门店群组
     */
    public List<Integer> FilterStoreGroupIDs;
    /**
     * 筛选门店规模
     */
    public List<Integer> FilterStoreScaleIDs;
    /**
     * 筛选门店区域
     */
    public List<Integer> FilterStoreZoneIDs;
    /**
     * 门店过滤方式
     *卖场分销查询分布经销数:0
     * 仅查分布经销数为0的卖场:1
     * 仅查分布经销数不为0的卖场:2
     */
    public int StoreFilterType;
    /**
     * 西南角LatLng
     */
    public LatLng SouthWestLatLng;
    /**
     * 东北角LatLng
     */
    public LatLng NorthEastLatLng;
}
