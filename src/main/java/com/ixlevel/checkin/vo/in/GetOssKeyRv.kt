package com.ixlevel.checkin.vo.`in`

/**
 * 2.1获取阿里云图片秘钥接口返回值
 */
data class GetOssKeyRv(
    var SecurityToken: String? = null,
    var AccessKeyId: String? = null,
    var AccessKeySecret: String? = null
) : BaseReturnValue() {
}
