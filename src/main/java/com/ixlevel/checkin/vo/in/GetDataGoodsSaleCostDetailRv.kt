/*
 * Gson response for one voucher's goods cost detail, carrying GoodsSaleCostDetailEntity rows
 * through BaseListRV plus document-wide totals.
 */
package com.ixlevel.checkin.vo.`in`

import com.google.gson.annotations.SerializedName

data class GetDataGoodsSaleCostDetailRv(
    @SerializedName("DiscountTotal") var discountTotal:Double,      //整个单据已优惠抵消成本总额
    @SerializedName("CostTotal") var costTotal:Double,         //整个单据待抵消的成本总额
    @SerializedName("CostingAuth") var costingAuth:Int     //是否有查看抵消成本权限
):BaseListRV<GoodsSaleCostDetailEntity>(){
    /**
     * Named values for the costingAuth field.
     */
    companion object {
        const val DISABLE=0 //无权限
        const val ENABLE=1  //有权限
    }
}
