/*
 * Describes one product by barcode, name, spec and unit; note and price default empty, and so does
 * the image list.
 */
package com.ixlevel.checkin.entity.hh

data class PTypeBaseInfo(
        val BarCode: String,//商品条码
        val PFullName: String,//商品名称
        val Standard: String,//规格
        val UnitName: String,//单位
        val Note: String = "",//备注
        val Price: String = "",
        val ImageList: List<OssImageInfo> = listOf()
)
