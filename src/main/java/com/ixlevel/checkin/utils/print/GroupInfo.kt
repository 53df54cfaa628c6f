/*
 * A JSON model holding one required string property named FieldName.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupInfo(val FieldName: String)
