/*
 * Mutable request data for a bill picture share, where every field has a default so callers can
 * set any subset.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

/**
 * 图片分享单据请求入参
 */
data class GetPictureShareBillIn(
        var VchCode: Int = 0,
        var VchType: Int = 0,
        var ErpBillCode: String = "",
        var TemplateType: Int = 0,
        var TemplateID: Int = 0,
        var ReportID: String? = null
) : BaseIN() {
    /**
     * Accepts only the first four fields, so TemplateID becomes 0 and ReportID null.
     */
    constructor(
            VchCode: Int = 0,
            VchType: Int = 0,
            ErpBillCode: String = "",
            TemplateType: Int = 0
    ) : this(VchCode, VchType, ErpBillCode, TemplateType, 0, null)
}
