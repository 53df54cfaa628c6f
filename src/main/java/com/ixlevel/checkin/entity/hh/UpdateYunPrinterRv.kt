/*
 * Holds the editable fields of one cloud printer record as mutable properties, in a BaseIN
 * subclass.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class UpdateYunPrinterRv(
        var ID: Int,
        var DiviceID: String,
        var CheckCode: String,
        var Remark: String,
        var IsDeleted: Int,
        var DiviceType: String,
        var StatusCode: Int,
        var Type: Int
) : BaseIN()
