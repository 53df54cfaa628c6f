package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

/**
 * 推荐图片路径返回值
 */
data class GetRecommendImagePathRv(val ImagePath: String? = null) : BaseReturnValue()
