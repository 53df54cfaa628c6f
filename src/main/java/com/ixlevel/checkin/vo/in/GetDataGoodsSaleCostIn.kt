package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseListIN

/**
 *1:1获取成本页面商品成本毛利数据
 */
data class GetDataGoodsSaleCostIn (
    val BTypeID : String,//客户ID
    val KTypeID : String,//仓库ID
    val ETypeID : String,//业务员ID
    val DTypeID : String,//客户等级ID
    val PTypeID : String,//品牌ID

    val BeginDate : String,//开始日期，yyyy-MM-dd格式
    val EndDate : String//结束日期，yyyy-MM-dd格式

):BaseListIN(){


}
