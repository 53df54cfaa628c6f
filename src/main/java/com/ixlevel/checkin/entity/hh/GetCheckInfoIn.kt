package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

/**
 * Check query; Status -1 requests all states, and paging fields come from BaseListIN.
 */
data class GetCheckInfoIn(
    /**
     * 开始时间
     */
    val BeginDate: String,
    /**
     * 结束时间
     */
    val EndDate: String,
    /**
     * 盘点仓库
     */
    val BTypeID: String,
    /**
     * 单号
     */
    val Number: String,
    /**
     * 单据状态 -1是所有 0待审核 1 验收 2，出库
     */
    val Status: Int
) : BaseListIN()
