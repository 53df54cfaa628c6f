/*
 * Gson response for the cost and gross-margin summary page: capitalized JSON keys fill camel-case
 * fields, and GoodsSaleCostEntity rows come through BaseListRV.
 */
package com.ixlevel.checkin.vo.`in`

import com.google.gson.annotations.SerializedName

data class GetDataGoodsSaleCostRv  (
    @SerializedName("DiscountTotal") var discountTotal:Double,   //待抵消成本总金额
    @SerializedName("CostTotal") var costTotal:Double,       //已优惠抵消成本总金额
    @SerializedName("CostRate") var costRate:Double,        //成本占销售额比率
    @SerializedName("DiscountsRate") var discountsRate:Double,   //赠品占销售额比率
    @SerializedName("CostingAuth") var costingAuth:Int         //是否有查看抵消成本权限
): BaseListRV<GoodsSaleCostEntity>() {
    /**
     * Named values for the costingAuth field.
     */
    companion object {
        const val DISABLE=0 //无权限
        const val ENABLE=1  //有权限
    }
}
