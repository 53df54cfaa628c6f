package com.ixlevel.checkin.entity.hh

// 打印单和打印记录从服务器获取的数据
data class YunPrintInfoModel(
    val BillNumber: String,
    val CreateTime: String,
    val DbName: String,
    val EmployeeName: String,
    val ID: Int,
    val PrintNumber: String,
    val PrintQty: Int,
    val PrintStatus: String,
    val PrintTime: String,
    val VchCode: Int,
    val VchType: Int,
    val YunPrinterID: Int,
    // 可以为空
    val BTypeID: String?,
    val BTypeName: String?,
    val YunPrintDetials: List<YunPrintDetials>
)
