package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseListRV
import java.math.BigDecimal

/**
 * 根据商品 获取商品库存批次返回值
 */
data class GetGoodsStocksBatchRv(
        val PFullName: String,
        val KFullName: String,
        val PUserCode: String,
        val Qty: BigDecimal,
        val CostingAuth: Int
) : BaseListRV<GoodsStocksBatch>()
