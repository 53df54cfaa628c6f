/*
 * Extends BaseListRV with HomeInfoEntity as its item type, adding a mutable Title and read-only
 * CostingAuth and SalePriceAuth.
 */
package com.ixlevel.checkin.newhh.data.model

import com.ixlevel.checkin.vo.`in`.BaseListRV

class HomeInfoRv(
    var Title: String,
    val CostingAuth: Int,
    val SalePriceAuth: Int
) :
    BaseListRV<HomeInfoEntity>()
