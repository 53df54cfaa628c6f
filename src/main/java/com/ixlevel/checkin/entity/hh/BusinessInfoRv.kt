/*
 * Return value that adds three integer counts to BaseReturnValue: SumBusiness, NotBusiness and
 * Business.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

data class BusinessInfoRv(
        val SumBusiness:Int,
        val NotBusiness:Int,
        val Business:Int
)  : BaseReturnValue()
