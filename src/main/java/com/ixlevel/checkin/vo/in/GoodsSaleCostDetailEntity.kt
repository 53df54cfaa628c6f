package com.ixlevel.checkin.vo.`in`

/**
 * One line of a sale cost query. Qty and the numeric fields are non-null with no defaults, so
 * every instance must supply them; the strings may be null. Properties keep their capitalised
 * names as written.
 */
data class GoodsSaleCostDetailEntity(

        /**
         * 商品全名
         */
        var PFullName: String? = null,

        /**
         * 商品编号
         */
        var PTypeID: String? = null,

        /**
         * 商品代码
         */
        var PUserCode: String? = null,

        /**
         * 数量
         */
        var Qty: Double,

        /**
         * 折后单价（含税）
         */
        var DiscountPrice: Double,

        /**
         * 成本单价（含税）
         */
        var CostPrice: Double,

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
        var YhTotal: Double
)
