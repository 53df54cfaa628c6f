package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

/***
 * 云打印机列表入参
 * */
data class GetYunPrinterListIn (var Type:Int):BaseIN()
