/*
 * Describes an image as either uploaded or pending; type records which state applies, and both
 * image fields are nullable.
 */
package com.ixlevel.checkin.entity

import com.ixlevel.checkin.vo.`in`.UploadAppendixEntity

data class AppendixEntity(
    val type: ImageType,
    val uploadedImg: UploadAppendixEntity?, //已上传图片
    val pendingImg: PendingUploadPictureEntity?, //待上传图片
) {
    enum class ImageType {
        PENDING, //待上传
        UPLOADED; //已上传
    }
}
