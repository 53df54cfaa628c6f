/*
 * Gson target for one statistics row; each @SerializedName maps a capitalised JSON key such as
 * "Receivables" onto a camelCase property of this class.
 */
package com.ixlevel.checkin.entity.hh

import com.google.gson.annotations.SerializedName

data class StatisticEntity(
    @SerializedName("ETypeID") val eTypeID: String,
    @SerializedName("EFullName") val eFullName: String,
    @SerializedName("Receivables") val receivables: Double,
    @SerializedName("Payables") val payables: Double,
    @SerializedName("YReceivables") val yReceivables: Double,
    @SerializedName("YPayables") val yPayables: Double,
    @SerializedName("Total") val total: Double,
    @SerializedName("ESonnum") val eSonnum: Int
)
