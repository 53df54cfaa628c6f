/*
 * Gson target for one unit's totals; BUserCode has no @SerializedName, so its JSON key must match
 * the property name exactly.
 */
package com.ixlevel.checkin.entity.hh

import com.google.gson.annotations.SerializedName

data class UnitDetailsEntity(
    val BUserCode:String,
    @SerializedName("BFullname") val bFullname:String,
    @SerializedName("BTypeID") val bTypeID:String,
    @SerializedName("Artotal") val artotal:Double,
    @SerializedName("Yartotal") val yartotal:Double,
    @SerializedName("Total") val total:Double
)
