package com.ixlevel.checkin.entity.hh

/**
 * Total is held as given; nothing here derives it from Artotal and Yartotal.
 */
data class UnitDetailsEntity(
    val BUserCode:String,
    val BFullname:String,
    val BTypeID:String,
    val Artotal:Double,
    val Yartotal:Double,
    val Total:Double
)
