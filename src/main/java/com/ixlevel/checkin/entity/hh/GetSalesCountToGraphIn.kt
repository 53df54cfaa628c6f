package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

/**
 * 获取员工销售数量统计表入参
 * Type 类型
 * BeginDate 开始日期
 * EndDate 截止日期
 */
data class GetSalesCountToGraphIn(
        var Type: Int = 0,
        var BeginDate: String = "",
        var EndDate: String = ""
) : BaseListIN()
