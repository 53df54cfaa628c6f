/*
 * Serializable record of an uploaded picture with its image id, name, vchCode and vchType, plus a
 * mutable loadPic flag that later code can change.
 */
package com.ixlevel.checkin.entity

import java.io.Serializable

data class UploadedPictureEntity(
    val imgId: Int,
    val name: String? = null,
    val vchCode: Int,
    val vchType: Int,
    var loadPic: Boolean = false
) : Serializable {
    /**
     * The secondary constructors set name to an empty string rather than the primary constructor's
     * null default.
     */
    constructor(imgId: Int, vchCode: Int, vchType: Int, loadPic: Boolean) : this(
        imgId,
        "",
        vchCode,
        vchType,
        loadPic
    )

    /**
     * This constructor also sets loadPic to false.
     */
    constructor(imgId: Int, vchCode: Int, vchType: Int) : this(
        imgId,
        "",
        vchCode,
        vchType,
        false
    )
}
