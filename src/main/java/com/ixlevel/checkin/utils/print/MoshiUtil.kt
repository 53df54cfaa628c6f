/*
 * Holds one shared Moshi instance with a BigDecimal adapter that reads and writes decimals as JSON
 * strings; parseJson decodes a JSON string into the requested class, returning null when the data
 * does not fit it.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object MoshiUtil {
    private val moshi = Moshi.Builder().add(BigDecimalAdapter).build()
    object BigDecimalAdapter {
        @FromJson
        fun fromJson(string: String) = BigDecimal(string)

        @ToJson
        fun toJson(value: BigDecimal) = value.toString()
    }

    @JvmStatic
    fun <T> parseJson(type: Class<T>, json: String): T? {
        return try {
            moshi.adapter(type).fromJson(json)
        } catch (e: JsonDataException) {
            null
        }
    }

}
