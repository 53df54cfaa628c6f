package com.ixlevel.checkin.vo.`in`

/**
 * CostingAuth holds DISABLE or ENABLE from the companion below; the two totals cover the whole
 * voucher, not one page of entries.
 */
data class GetDataGoodsSaleCostDetailRv(
    var DiscountTotal:Double,      //整个单据已优惠抵消成本总额
    var CostTotal:Double,         //整个单据待抵消的成本总额
    var CostingAuth:Int     //是否有查看抵消成本权限
):BaseListRV<GoodsSaleCostDetailEntity>(){
    companion object {
        const val DISABLE=0 //无权限
        const val ENABLE=1  //有权限
    }
}
