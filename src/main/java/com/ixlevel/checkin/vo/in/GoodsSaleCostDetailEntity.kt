package com.ixlevel.checkin.vo.`in`

import com.google.gson.annotations.SerializedName

/**
 * One line of a sale cost query. Qty and the numeric fields are non-null with no defaults, so
 * every instance must supply them; the strings may be null. The JSON keys keep their capitalised
 * names as written.
 */
data class GoodsSaleCostDetailEntity(

        /**
         * 商品全名
         */
        @SerializedName("PFullName") var pFullName: String? = null,

        /**
         * 商品编号
         */
        @SerializedName("PTypeID") var pTypeID: String? = null,

        /**
         * 商品代码
         */
        @SerializedName("PUserCode") var pUserCode: String? = null,

        /**
         * 数量
         */
        @SerializedName("Qty") var qty: Double,

        /**
         * 折后单价（含税）
         */
        @SerializedName("DiscountPrice") var discountPrice: Double,

        /**
         * 成本单价（含税）
         */
        @SerializedName("CostPrice") var costPrice: Double,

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
        var DiscountsRate: Double,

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
        @SerializedName("YhTotal") var yhTotal: Double
)
