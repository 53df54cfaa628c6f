/*
 * BaseReturnValue subclass carrying the initial and the newly loaded image paths, both nullable.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

data class GetBillImageShareRv(// 初始路径
    var ImagePath:String? = null,
    // 加载新路径
    var LoadImagePath:String? = null
) : BaseReturnValue()
