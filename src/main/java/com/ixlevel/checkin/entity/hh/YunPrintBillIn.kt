/*
 * Carries a request to print one bill on a cloud printer: the printer ID, voucher type and code,
 * bill number, and optional template, report and customer fields.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class YunPrintBillIn(
        /**
         * 云打印机ID
         */
        val YunPrinterID: Int,
        /**
         * 凭证类型
         */
        val VchType: Int,
        /**
         * 凭证Code
         */
        val VchCode: Int,
        /**
         * 单号
         */
        val BillNumber: String,

        /**
         * 模板ID
         */
        val TemplateID: Int?,
        /**
         * 云打印凭证模板ID
         */
        val ReportID: String? = null,

        /**
         * 客户ID
         */
        val BTypeID: String?,
        /**
         * 客户名称
         */
        val BTypeName: String?
) : BaseIN() {

    /**
     * Short form for bills without a template or customer: TemplateID becomes 0, and ReportID,
     * BTypeID and BTypeName become empty strings rather than null.
     */
    constructor(YunPrinterID: Int, VchType: Int, VchCode: Int, BillNumber: String) :
            this(YunPrinterID, VchType, VchCode, BillNumber, 0, "", "", "")


    /**
     * Passes the template and customer values through unchanged, but sets ReportID to an empty
     * string instead of its null default.
     */
    constructor(YunPrinterID: Int, VchType: Int, VchCode: Int, BillNumber: String, TemplateID: Int?, BTypeID: String?, BTypeName: String?) :
            this(YunPrinterID, VchType, VchCode, BillNumber, TemplateID, "", BTypeID, BTypeName)
}
