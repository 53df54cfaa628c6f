/*
 * A `BaseIN` input that carries a list of these Erp/Share pairings and an optional `Vchtype`.
 */
package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseIN

class CreateMatchBillPtypeIn (
    var PTypeList: List<CreateMatchBillPTypeEntity>? = null,
    var Vchtype: Int? = null,
) : BaseIN() {
}
