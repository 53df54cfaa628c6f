package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

/**
 * Query parameters used to list stores, with sorting and filtering options.
 */
public class GetStoresIN extends BaseListIN {
    public List<FilterCustomFieldItem> FilterCustomFieldItems;

    //    "Query": "门店", //QueryByStoreName = 1, // 按门店名称 2, // 按门店编码 3, // 按门店名称+编码
    public String Query;

    //    "Long": 120.511102,
    public double Long;

    //    "Lat": 114.512521, GPS
    public double Lat;

    //                         //OrderByDistance = 1, // 按距离 2, // 按票数
    //按拜访时间 4,//按最近拜访 5, // 按创建时间
    public int StoreSortType;

    //   UnVisitedInRange = 1,     // 140米范围内未拜访
    public int StoreFilterType;

    public List<Integer> FilterStoreGroupIDs;

    //    FilterStoreScaleIDs 规模编号
    public List<Integer> FilterStoreScaleIDs;

    //   FilterPrincipals 负责人（和老板）
    public List<Integer> FilterPrincipals;

    public List<Integer> FilterGroupIDs;

    public List<Integer> FilterStoreZoneIDs;


}
