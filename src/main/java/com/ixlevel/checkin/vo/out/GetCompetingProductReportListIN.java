/*
 * List request selecting competing product reports by store and patrol-store IDs.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取门店竞品报告列表
 * 获取指定门店的竞品报告列表
 *
 */

public class GetCompetingProductReportListIN extends BaseListIN {

    public int PatrolStoreID;
    public int StoreID;
}
