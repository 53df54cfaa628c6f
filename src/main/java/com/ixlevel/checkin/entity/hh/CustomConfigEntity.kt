/*
 * Serializable Moshi-mapped configuration record with three nullable strings, two Int flags
 * defaulting to 0, a non-null TypeID and a read-only BasicTypeOther.
 */
package com.ixlevel.checkin.entity.hh

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CustomConfigEntity(
    var Content:String? = null,
    var DisplayCaption:String? = null,
    var ControlName:String? = null,

    var IsVisible:Int = 0,

    var IsRequired:Int = 0,


    var TypeID:String="",

    val BasicTypeOther:Int=0
) : Serializable {
    companion object{

        const val DISABLE = 0
        const val ENABLE = 1
    }
}
