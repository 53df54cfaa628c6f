package com.ixlevel.checkin.vo.`in`

data class GetDataGoodsSaleCostRv  (
    var DiscountTotal:Double,   //待抵消成本总金额
    var CostTotal:Double,       //已优惠抵消成本总金额
    var CostRate:Double,        //成本占销售额比率
    var DiscountsRate:Double,   //赠品占销售额比率
    var CostingAuth:Int         //是否有查看抵消成本权限
): BaseListRV<GoodsSaleCostEntity>() {
    /**
     * Values for CostingAuth: DISABLE (0) means the offset-cost figures may not be shown, ENABLE
     * (1) means they may.
     */
    companion object {
        const val DISABLE=0 //无权限
        const val ENABLE=1  //有权限
    }
}
