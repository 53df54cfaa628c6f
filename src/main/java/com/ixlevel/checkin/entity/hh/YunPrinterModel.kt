/*
 * Holds one printer record's identifiers, check code, status code and text, device type, remark
 * and type as an immutable Serializable value.
 */
package com.ixlevel.checkin.entity.hh

import java.io.Serializable

data class YunPrinterModel(
    val ID: Int,
    val CompanyID: Int,
    val DiviceID: String,
    val CheckCode: String,
    val StatusCode: Int,
    val StatusStr: String,
    val DiviceType: String,
    val Remark: String,
    val Type: Int
) : Serializable
