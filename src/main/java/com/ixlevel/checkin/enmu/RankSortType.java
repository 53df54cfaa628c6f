package com.ixlevel.checkin.enmu;

/**
 * 排行榜-->排序类型
 * <p>
 * 由高到低
 * 由低到高
 */
public enum RankSortType {

    /**
     * RankDesc sorts from high to low, and RankAsc sorts from low to high.
     */
    RankDesc,
    RankAsc
}
