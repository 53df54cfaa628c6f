package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

/**
 *@description: 输入的Id
 */
data class BaseObjIdIN(val ID: String):BaseIN()
