package com.ixlevel.checkin.entity

//oss
data class OssImgEntity(
    val imgUrl: String? = null,
    val imgName: String? = null,
)
