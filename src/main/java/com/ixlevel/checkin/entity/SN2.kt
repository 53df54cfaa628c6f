package com.ixlevel.checkin.entity

/**
 * 二次扫码参数
 */
data class SN2(var SNNo2: String = "")
