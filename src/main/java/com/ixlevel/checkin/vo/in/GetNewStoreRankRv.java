/*
 * Paged ranking of GetNewStoreRank rows, plus a separate top list of the same row type, an average
 * creation figure and the total number of stores created.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.GetNewStoreRank;

import java.util.List;

public class GetNewStoreRankRv extends BaseListRV<GetNewStoreRank> {
    /**
     * 前排列表（这一组和循环子级的数据是一致的，前端区分展示）
     * 本身 10级以下，显示本身，一直递归到最后一级
     * 本身 超过10级，显示本身，下级，一直显示到第11级（）
     */
    public List<GetNewStoreRank> TopTenList;

    /**
     * 平均创建数量排行
     */
    public double AverageNewStore;

    /**
     * 总的创建数量
     */
    public int NewStoreCount;

}
