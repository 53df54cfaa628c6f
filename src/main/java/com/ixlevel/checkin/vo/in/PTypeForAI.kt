/*
 * Holds one product row with quantity and price as BigDecimal; every property has a default, so it
 * can be built with no arguments.
 */
package com.ixlevel.checkin.vo.`in`

import java.io.Serializable
import java.math.BigDecimal

data class PTypeForAI(
    var OrderID: Int = 0,
    var FullName: String? = null,
    var UserCode: String? = null,
    var Standard: String? = null,
    var BarCode: String? = null,
    var Unit: String? = null,
    var Qty: BigDecimal? = null,
    var Price: BigDecimal? = null,
    var Remark: String? = null,

) : Serializable
