package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * 门店数量分布分析
 */
public class GetStoreQuantityDistributionIN extends BaseIN {

    /**
     * 当前查询区域级别，0：国家，1：省，2：市
     */
    public int DistrictLevel;
    /**
     * 当前查询区域名称，西安市，湖南省之类
     */
    public String DistrictName;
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
     * 新开店数量:0
     * 流失店数量:1
     * 启用店数量:2
     */
    public int StoreFilterType;
}
