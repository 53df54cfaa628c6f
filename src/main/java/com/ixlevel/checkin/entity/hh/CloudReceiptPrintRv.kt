package com.ixlevel.checkin.entity.hh

// 打印机返回的状态
data class CloudReceiptPrintRv(
    val return_code: Int = 0,
    val return_msg: String? = null,
    val return_data: String? = null,   // Json string
    val printer_state: List<Any>? = null
)
