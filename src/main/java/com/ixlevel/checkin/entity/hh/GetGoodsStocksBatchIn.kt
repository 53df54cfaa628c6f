package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

/**
 * 根据商品 获取商品库存批次请求入参
 */
data class GetGoodsStocksBatchIn(val KTypeID: String, val PTypeID: String, val BTypeID: String ="") : BaseIN()
