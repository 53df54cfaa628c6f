/*
 * Holds one voucher row of a sale cost query, with customer, employee and warehouse names and IDs,
 * voucher identity and cost totals, read from JSON through Gson. The voucher type, voucher code
 * and money fields are non-null with no defaults, so building an instance in code needs all of
 * them, while the strings default to null.
 */
package com.ixlevel.checkin.vo.`in`

import com.google.gson.annotations.SerializedName

/**
 * BTypeID, ETypeID, KTypeID and FtTotal carry no SerializedName, so under Gson's default naming
 * their JSON keys are the property names as written.
 */
data class GoodsSaleCostEntity(

        /**
         * 客户名称
         */
        @SerializedName("BFullName") var bFullName: String? = null,

        /**
         * 客户编号
         */
        var BTypeID: String? = null,

        /**
         * 员工名称
         */
        @SerializedName("EFullName") var eFullName: String? = null,

        /**
         * 员工编号
         */
        var ETypeID: String? = null,

        /**
         * 仓库名称
         */
        @SerializedName("KFullName") var kFullName: String? = null,

        /**
         * 仓库编号
         */
        var KTypeID: String? = null,

        /**
         * 日期
         */
        @SerializedName("Date") var date: String? = null,

        /**
         * 单据编号
         */
        @SerializedName("Number") var number: String? = null,

        /**
         * 单据类型
         */
        @SerializedName("VchType") var vchType: Int,

        /**
         * 单据代码
         */
        @SerializedName("VchCode") var vchCode: Int,

        /**
         * 单据类型名称
         */
        @SerializedName("VchTypeName") var vchTypeName: String? = null,

        /**
         * 折后金额
         */
        @SerializedName("DiscountTotal") var discountTotal: Double,

        /**
         * 成本金额
         */
        @SerializedName("CostTotal") var costTotal: Double,

        /**
         * 成本率
         */
        @SerializedName("CostRate") var costRate: Double,

        /**
         * 折扣率
         */
        @SerializedName("DiscountsRate") var discountsRate: Double,

        /**
         * 费用分摊
         */
        @SerializedName("FeeTotal") var feeTotal: Double,

        /**
         * 单据变动费用分摊
         */
        var FtTotal: Double,

        /**
         * 优惠金额分摊
         */
        @SerializedName("YhTotal") var yhTotal: Double,

        /**
         * 颜色属性，如果是T则单据可以点击，如果是F则单据不可以点击
         */
        @SerializedName("RowFontColor") var rowFontColor: String? = null
) {
    /**
     * Callers compare rowFontColor against these two values, and a null or any other string
     * matches neither.
     */
    companion object {
        //可以点击
        const val ENABLE = "T"

        //不可以点击
        const val DISABLE = "F"
    }
}
