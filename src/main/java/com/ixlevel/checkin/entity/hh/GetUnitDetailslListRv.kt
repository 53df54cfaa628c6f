/*
 * List result holding UnitDetailsEntity items plus a SumTotal double.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseListRV

data class GetUnitDetailslListRv(
        val SumTotal:Double
): BaseListRV<UnitDetailsEntity>(){
}
