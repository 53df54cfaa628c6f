package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseListIN

/**
 * 1:1获取成本页面商品成本毛利的详细数据
 */

data class GetDataGoodsSaleCostDetailIn (
    val VchType : Int,
    val VchCode : Int
):BaseListIN()
