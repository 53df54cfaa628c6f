/*
 * Adds begin and end date strings and an ATypeID filter to BaseListIN.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

data class GetDlyMemoIn(
    val BeginDate:String,
    val EndDate:String,
    /**
    0  按微信支付-1支付宝-2现金-3银行卡-4其他
     */
    val ATypeID:String):BaseListIN()
