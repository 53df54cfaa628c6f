package com.ixlevel.checkin.vo.`in`

/**
 * One voucher of a sale cost query. VchType, VchCode and the money and rate fields have no
 * defaults and must be given; the name, ID, date and number strings default to null.
 */
data class GoodsSaleCostEntity(

        /**
         * 客户名称
         */
        var BFullName: String? = null,

        /**
         * 客户编号
         */
        var BTypeID: String? = null,

        /**
         * 员工名称
         */
        var EFullName: String? = null,

        /**
         * 员工编号
         */
        var ETypeID: String? = null,

        /**
         * 仓库名称
         */
        var KFullName: String? = null,

        /**
         * 仓库编号
         */
        var KTypeID: String? = null,

        /**
         * 日期
         */
        var Date: String? = null,

        /**
         * 单据编号
         */
        var Number: String? = null,

        /**
         * 单据类型
         */
        var VchType: Int,

        /**
         * 单据代码
         */
        var VchCode: Int,

        /**
         * 单据类型名称
         */
        var VchTypeName: String? = null,

        /**
         * 折后金额
         */
        var DiscountTotal: Double,

        /**
         * 成本金额
         */
        var CostTotal: Double,

        /**
         * 成本率
         */
        var CostRate: Double,

        /**
         * 折扣率
         */
        var DiscountsRate: Double,

        /**
         * 费用分摊
         */
        var FeeTotal: Double,

        /**
         * 单据变动费用分摊
         */
        var FtTotal: Double,

        /**
         * 优惠金额分摊
         */
        var YhTotal: Double,

        /**
         * 颜色属性，如果是T则单据可以点击，如果是F则单据不可以点击
         */
        var RowFontColor: String? = null
) {
    /**
     * RowFontColor is compared against these values to decide whether a row can be clicked; any
     * other value, including null, matches neither constant.
     */
    companion object {
        //可以点击
        const val ENABLE = "T"

        //不可以点击
        const val DISABLE = "F"
    }
}
