/*
 * List response of SalesCountEntity items with an added SalesPower integer.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.entity.SalesCountEntity
import com.ixlevel.checkin.vo.`in`.BaseListRV

data class SalesTrendModel(
        val SalesPower: Int
) : BaseListRV<SalesCountEntity>()
