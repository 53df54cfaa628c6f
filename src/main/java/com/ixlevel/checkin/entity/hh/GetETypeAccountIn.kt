package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

/**
 * 员工账户查询入参
 */
data class GetETypeAccountIn(val ETypeID: String, val BeginDate: String, val EndDate: String) :
    BaseListIN()
