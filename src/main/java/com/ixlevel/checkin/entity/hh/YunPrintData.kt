package com.ixlevel.checkin.entity.hh

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 云打印机列表数据
 *
 */
@Parcelize
data class YunPrintData(
        val CompanyID: Int = 0,
        val DiviceType: String?,
        val ID: Int = 0,
        val Remark: String?,
        val StatusCode: Int = 0,
        val StatusStr: String?,
        val Type: Int = 0
) : Parcelable
