package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseListRV

/**
 *根据员工账户参数，获取账户明细列表返回值
 */
data class GetETypeAccountRv(
        val ArTotalSum: Double,
        val ApTotalSum: Double,
        val YRTotalSum: Double,
        val YPTotalSum: Double,
        val AllTotalSum: Double
) : BaseListRV<StatisticEntity>()
