/*
 * Holds a single image URL, which stays empty when none is given.
 */
package com.ixlevel.checkin.entity.hh

data class OssImageInfo(
        val OssUrl: String = ""
)
