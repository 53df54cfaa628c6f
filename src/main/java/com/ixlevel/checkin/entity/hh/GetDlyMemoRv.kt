/*
 * BaseListRV typed to GetDlyMemoEntity, plus one exact BigDecimal Before amount.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseListRV
import java.math.BigDecimal

data class GetDlyMemoRv(
    /**
     * 原来的资金
     */
    val Before: BigDecimal
) : BaseListRV<GetDlyMemoEntity>()
